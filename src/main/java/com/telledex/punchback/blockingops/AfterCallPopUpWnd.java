/*
 * Shows a title-less, full-width pop-up after a call with the caller's number and caller ID, plus
 * ignore, safe-list and block buttons. onCreate reads the stored default call and message options,
 * fills the views from the launching intent's "number" and "callerid" extras, and wires the
 * controls. All three buttons share one AfterCallButtonListener and the remember check box gets an
 * AfterCallPopupToggleListener, both built with this activity. The package-private fields (number,
 * callerId, the two default options, database, prefsEditor) can be reached from other classes in
 * this package.
 */
package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class AfterCallPopUpWnd extends Activity {

	private TextView numberView, callerIdView;
	private CheckBox rememberCheckBox;
	private ImageView callerImage;
	Button blockButton;
	
	Button ignoreButton, safeListButton;
	private Bundle extras;
	String number;
	String callerId;
	String defaultCallOption;
	String defaultMsgOption;
	BlockerDatabase database;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The no-title feature has to be requested before setContentView; Android throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.after_call_popup);
        
        // Applied after the content is set, so the window spans the screen width but is only as
        // tall as its content, appearing as a strip rather than full screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        // MODE_MULTI_PROCESS makes the preferences file be rechecked on disk, so values written by
        // another process are seen here.
        prefs = this.getApplicationContext().getSharedPreferences("blocker_preference",
    			Context.MODE_MULTI_PROCESS);
        prefsEditor = prefs.edit();
        // Both options fall back to "noaction" when nothing has been stored yet.
        defaultCallOption = prefs.getString("popup_default_call_option", "noaction");
        defaultMsgOption = prefs.getString("popup_default_msg_option", "noaction");       
        
        numberView = (TextView) findViewById(IdRes.popup_number);
        callerIdView = (TextView) findViewById(IdRes.popup_caller_id);
        ignoreButton = (Button) findViewById(IdRes.popup_ignore_button);
        safeListButton = (Button) findViewById(IdRes.popup_safe_list_button);
        blockButton = (Button) findViewById(IdRes.popup_block_button);
        callerImage = (ImageView) findViewById(IdRes.popup_caller_image);
        // If the launch mode is direct safe list, change the button to Safe list it only
        if(App.getInstance().isSafeListOnly()) {
        	ignoreButton.setVisibility(View.GONE);	// Hide the Ignore button
        	safeListButton.setText("Safe list it");
        	callerImage.setImageResource(DrawableRes.safe_list_icon);
        }
        
        rememberCheckBox = (CheckBox) findViewById(IdRes.popup_remember_checkbox);
        
        extras = getIntent().getExtras();
        
        // Without extras, number and callerId stay null and the two text views keep whatever text
        // the layout gives them.
        if (extras != null) {
        	number = extras.getString("number");
        	callerId = extras.getString("callerid");
        	// A missing, empty or whitespace-only caller ID is shown as "Unknown"; for example " "
        	// trims to length 0.
        	if (callerId == null || callerId.trim().length() == 0)
        		callerId = "Unknown";

        	numberView.setText(number);
        	callerIdView.setText(callerId);
        	
        }
        
        // The database helper is only constructed here and is not opened in this method.
        database = new BlockerDatabase(this);
        
        // A single listener instance is registered on all three buttons.
        AfterCallButtonListener listener = new AfterCallButtonListener(this);

        ignoreButton.setOnClickListener(listener);
        safeListButton.setOnClickListener(listener);
        blockButton.setOnClickListener(listener);
        
        rememberCheckBox.setOnCheckedChangeListener(new AfterCallPopupToggleListener(this));
        
    }

}
