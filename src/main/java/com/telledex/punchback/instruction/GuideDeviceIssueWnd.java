/*
 * Lists device-specific troubleshooting topics and builds their follow-up dialogs. onCreate
 * creates up to nine entries from string resources, leaving out the last two when the hide_icon
 * preference is true. setupList then binds them through DeviceIssueAdapter and
 * DeviceIssueItemClickListener. onCreateDialog maps numeric ids to alerts about private calls,
 * unknown calls and unknown messages. Ids 1, 4 and 8 ask a yes or no question whose listeners
 * receive a preferences editor. Ids 2, 3, 5, 6, 9 and 10 show a result with one OK button that
 * leads to a dismiss, recheck, retest, rescan or reload listener.
 */
package com.telledex.punchback.instruction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.StringUtil;

import java.util.ArrayList;

public class GuideDeviceIssueWnd extends Activity {

	/**
	 * Raw list of DeviceIssueItem entries, filled once in onCreate and handed to the adapter in
	 * setupList, in display order.
	 */
	private ArrayList items ;
	SharedPreferences preferences;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.listWindow);
        
        items = new ArrayList();
        // Same preference file and multi-process mode as the about window; here it supplies
        // hide_icon and the editors for the dialogs.
        preferences = getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        // Load items
        DeviceIssueItem item1 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle1), StringUtil.getString(StringIds.deviceIssueText1));
        DeviceIssueItem item2 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle2), StringUtil.getString(StringIds.deviceIssueText2));
        DeviceIssueItem item3 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle3), StringUtil.getString(StringIds.deviceIssueText3));
        DeviceIssueItem item4 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle4), StringUtil.getString(StringIds.deviceIssueText4));
        DeviceIssueItem item5 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle5), StringUtil.getString(StringIds.deviceIssueText5));
        DeviceIssueItem item6 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle6), StringUtil.getString(StringIds.deviceIssueText6));
        DeviceIssueItem item7 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle7), StringUtil.getString(StringIds.deviceIssueText7));
        DeviceIssueItem item8 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle8), StringUtil.getString(StringIds.deviceIssueText8));
        DeviceIssueItem item9 = new DeviceIssueItem(this, StringUtil.getString(StringIds.deviceIssueTitle9), StringUtil.getString(StringIds.deviceIssueText9));
        
        // Defaults to false when the key is absent, so all nine entries are shown unless the flag
        // has been stored as true.
        boolean isHideIcon = preferences.getBoolean("hide_icon", false);
        
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        items.add(item7);
        // Example: with hide_icon true the list holds seven entries, items 1 to 7; with it false
        // or missing, it holds nine.
        if (!isHideIcon) {
        	items.add(item8);
        	items.add(item9); // These items only applicable when icon is not hidden
        }
        // Runs only after items is complete, because the adapter is built over the list as it
        // stands at this point.
        setupList();
        
		Button button = (Button) findViewById(IdRes.setupButton);
		// Unlike in the about window, the setup button stays visible here and gets its own
		// listener.
		button.setOnClickListener(new GuideDeviceIssueSetupListener(this));
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    /**
     * Each call creates a new DeviceIssueAdapter over the current items and sets the list's click
     * listener and adapter again.
     */
    final void setupList() {	
         
         DeviceIssueAdapter adp = new DeviceIssueAdapter(this, items, this);
         // Set the ListView adapter
         ListView list = (ListView)findViewById(IdRes.itemList);
         list.setOnItemClickListener(new DeviceIssueItemClickListener(this));
         list.setAdapter(adp);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
	    AlertDialog dialog;
	    // A fresh editor for each dialog created; the question dialogs pass it to their listeners,
	    // and any change those listeners make persists only once the editor is committed or
	    // applied.
	    SharedPreferences.Editor preferencesEditor = preferences.edit();	    
	    
	    switch(id) {
	    
	        // Private calls question: yes goes to the voicemail-off listener and no goes to the
	        // voicemail-on listener, both sharing the editor above.
	        case 1:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.privateCallsDialogTitle)
	            .setMessage(StringIds.privateCallsDialogMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.yes, new PrivateCallsVoiceMailOffListener(this, preferencesEditor))
	            .setNegativeButton(android.R.string.no, new PrivateCallsVoiceMailOnListener(this, preferencesEditor)).create();
	        break;
	        
	        // Ids 2 and 3 share a title and differ only in their message and in which dismiss
	        // listener handles OK.
	        case 2:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.privateCallsResultTitle)
	            .setMessage(StringIds.privateCallsFirstResultMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.ok, new DismissFirstListener(this)).create();
	        break;
	        case 3:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.privateCallsResultTitle)
	            .setMessage(StringIds.privateCallsSecondResultMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.ok, new DismissSecondListener(this)).create();
	        break;
	        // Unknown calls question, built the same way as id 1 but with its own strings and
	        // listeners.
	        case 4:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.unknownCallsDialogTitle)
	            .setMessage(StringIds.unknownCallsDialogMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.yes, new UnknownCallsVoiceMailOffListener(this, preferencesEditor))
	            .setNegativeButton(android.R.string.no, new UnknownCallsVoiceMailOnListener(this, preferencesEditor)).create();
	        break;
	        // Ids 5 and 6 are the two unknown calls results; OK leads to the recheck listener here
	        // and to the retest listener in id 6.
	        case 5:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.unknownCallsResultTitle)
	            .setMessage(StringIds.unknownCallsFirstResultMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.ok, new GuideDeviceIssueRecheckListener(this)).create();
	        break;
	        case 6:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.unknownCallsResultTitle)
	            .setMessage(StringIds.unknownCallsSecondResultMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.ok, new GuideDeviceIssueRetestListener(this)).create();
	        break;
	        // There is no case 7, so id 7 falls to the default and gets null; the unknown messages
	        // flow uses ids 8, 9 and 10.
	        case 8:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.unknownMessagesDialogTitle)
	            .setMessage(StringIds.unknownMessagesDialogMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.yes, new UnknownMessagesSaveListener(this, preferencesEditor))
	            .setNegativeButton(android.R.string.no, new UnknownMessagesNoSaveListener(this, preferencesEditor)).create();
	        break;
	        // Ids 9 and 10 are the unknown messages results; OK hands off to the rescan listener
	        // here and to the reload listener in id 10.
	        case 9:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.unknownMessagesResultTitle)
	            .setMessage(StringIds.unknownMessagesFirstResultMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.ok, new GuideDeviceIssueRescanListener(this)).create();
	        break;
	        case 10:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle(StringIds.unknownMessagesResultTitle)
	            .setMessage(StringIds.unknownMessagesSecondResultMessage)
	            .setIcon(DrawableRes.alertIcon)
	            .setPositiveButton(android.R.string.ok, new GuideDeviceIssueReloadListener(this)).create();
	        break;
	        
        // Any id not listed above returns null, so the Activity has no dialog to show for it.
        default:
        	dialog = null;
            break;
	    
	    }
	    return dialog;
	}
}
