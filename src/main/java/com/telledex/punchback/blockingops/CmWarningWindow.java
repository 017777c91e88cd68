/*
 * Shows a title-less, full-width window with OK, Cancel and Later buttons, all wired to one
 * CmWarningClickListener built with this activity. The preferences and their editor are opened on
 * "blocker_preference" in multi-process mode and held in package-private fields, so other classes
 * in this package can reach them.
 */
package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class CmWarningWindow extends Activity {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Button okButton, cancelButton, laterButton;
	
	private static final String TAG = CmWarningWindow.class.getSimpleName();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutRes.cm_warning_window);
        
        // Full width, but only as tall as its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        // Get singleton SharedPreferences and create a new Editor for it
        prefs = this.getApplicationContext().getSharedPreferences("blocker_preference",
    			Context.MODE_MULTI_PROCESS);
        prefsEditor = prefs.edit();
        
        okButton = (Button) findViewById(IdRes.cm_warning_ok);
        cancelButton = (Button) findViewById(IdRes.cm_warning_cancel);
        laterButton = (Button) findViewById(IdRes.cm_warning_later);
        
        // CmWarningWindow.this is the same object as this here; one instance serves all three
        // buttons.
        CmWarningClickListener listener = new CmWarningClickListener(CmWarningWindow.this);
        
        okButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        laterButton.setOnClickListener(listener);
        

        
    }
    

}
