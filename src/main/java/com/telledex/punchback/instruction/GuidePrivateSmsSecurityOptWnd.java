/*
 * Shows a title-less screen listing ten security and message-handling options for the private SMS
 * feature, and builds the confirmation and password dialogs those options lead to. onCreate fills
 * the items list with SecurityOptionItem rows, each given a title, a summary and a key string.
 * initListView then hands that list to a PrivateSmsSecurityAdapter and attaches
 * PrivateSmsSecurityItemClickListener to the ListView. onCreateDialog maps numeric ids 1 to 24 to
 * AlertDialogs whose button listeners all receive this activity. Android calls onCreateDialog for
 * an id passed to showDialog and reuses the built dialog on later requests for that id.
 */
package com.telledex.punchback.instruction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.StringUtil;

import java.util.ArrayList;

public class GuidePrivateSmsSecurityOptWnd extends Activity{
	/**
	 * Raw list of SecurityOptionItem objects; the order of the add calls in onCreate is the order
	 * in which the items reach the adapter.
	 */
	private ArrayList items;
	/**
	 * Opened in onCreate from the "blocker_preference" file, so it is null before onCreate runs.
	 */
	SharedPreferences preferences;
	/**
	 * A single editor taken once from preferences and kept for the activity's lifetime; changes
	 * made through it persist only once commit or apply is called on it.
	 */
	SharedPreferences.Editor preferencesEditor;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// requestWindowFeature has to come before setContentView or Android throws, and the
    	// content view has to be set before any findViewById call below can find the views.
    	setContentView(LayoutRes.guide_security_options);
        
    	items = new ArrayList();
		// The application context is used, so the handle is not tied to this activity.
		// MODE_MULTI_PROCESS makes a later getSharedPreferences call reload the file if another
		// process changed it.
		preferences = getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		preferencesEditor = preferences.edit();
		
		TextView headerView = (TextView)findViewById(IdRes.security_header);
		TextView instructionView = (TextView)findViewById(IdRes.security_instruction);
		// Both texts are set from string resource ids through setText(int), not from literals.
		headerView.setText(StringIds.security_guide_header);
		instructionView.setText(StringIds.security_guide_instruction);
		
    	// Each item gets this activity, a title and summary resolved by StringUtil.getString3 from
    	// string ids, and a fixed key literal such as "enablepassword". The four built first are
    	// password, remote clear, idle timeout and sneak-up guard.
    	SecurityOptionItem passwordItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.password_option_title), StringUtil.getString3(StringIds.password_option_summary), "enablepassword");    	
    	SecurityOptionItem remoteClearItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.remote_clear_option_title), StringUtil.getString3(StringIds.remote_clear_option_summary), "remote_clear");
    	SecurityOptionItem idleTimeoutItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.idle_timeout_option_title), StringUtil.getString3(StringIds.idle_timeout_option_summary), "idletimeoutenabled");
    	SecurityOptionItem sneakupItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.sneak_up_guard_option_title), StringUtil.getString3(StringIds.sneak_up_guard_option_summary), "sneakupguard");
    	
    	SecurityOptionItem inboxNotificationItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.inbox_notification_option_title), StringUtil.getString3(StringIds.inbox_notification_option_summary), "sms_inbox_notification");
    	SecurityOptionItem vibrateItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.vibrate_option_title), StringUtil.getString3(StringIds.vibrate_option_summary), "sms_vibrate");
    	SecurityOptionItem ledItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.led_option_title), StringUtil.getString3(StringIds.led_option_summary), "sms_led");
    	SecurityOptionItem widgetItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.widget_option_title), StringUtil.getString3(StringIds.widget_option_summary), "sms_widget");
     	
    	// The two message-moving options use the keys "move_oldmsg" and "move_msgsent".
    	SecurityOptionItem moveOldMsgItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.move_old_msg_option_title), StringUtil.getString3(StringIds.move_old_msg_option_summary), "move_oldmsg");
    	SecurityOptionItem moveSentMsgItem = new SecurityOptionItem(this, StringUtil.getString3(StringIds.move_sent_msg_option_title), StringUtil.getString3(StringIds.move_sent_msg_option_summary), "move_msgsent");
    	
      	// Added in three groups of four, four and two, so the adapter receives password first and
      	// sent-message moving last.
      	items.add(passwordItem);
      	items.add(remoteClearItem);
      	items.add(idleTimeoutItem);
      	items.add(sneakupItem);
      	
      	items.add(inboxNotificationItem);
      	items.add(vibrateItem);
      	items.add(ledItem);
      	items.add(widgetItem);
      	
      	items.add(moveOldMsgItem);
      	items.add(moveSentMsgItem);
      	
      	// Runs only after all ten items are in the list, so the adapter is created from the
      	// complete set.
      	initListView();
      	
      	Button closeButton = (Button)this.findViewById(IdRes.security_close_button);
		// The close listener is given this activity rather than the button, so whatever it does
		// acts on the activity.
		closeButton.setOnClickListener(new SecurityOptCloseListener(this));
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Builds the adapter with this activity passed twice, once as the context and once as a
     * separate argument, and wires it to the list view. The click listener is attached before the
     * adapter is set, and both are in place before the screen first shows because this runs inside
     * onCreate.
     */
    final void initListView()
    {
		PrivateSmsSecurityAdapter adapter = new PrivateSmsSecurityAdapter(this, items, this);

		ListView lv = (ListView)findViewById(IdRes.security_option_list);
		lv.setOnItemClickListener(new PrivateSmsSecurityItemClickListener(this));
		lv.setAdapter(adapter);    
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	// Stays null for any id outside 1 to 24, and that null is what gets returned.
    	AlertDialog dialog = null;
    	switch (id){
    	case 1: // set password
            // factory is declared in this case, but its scope spans the whole switch. Cases 3, 6
            // and 9 assign it again because jumping straight to them skips this initializer, and
            // Java would reject reading it there unassigned.
            LayoutInflater factory = LayoutInflater.from(this);
            // The inflated view goes to both button listeners so they read the same input fields
            // the user typed into. A null parent is passed because the dialog, set up with
            // setView, hosts the view.
            final View textEntryView = factory.inflate(LayoutRes.set_password_dialog, null);
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.set_password_title)
            .setView(textEntryView)
            .setPositiveButton(android.R.string.ok, new PasswordSetListener(this, textEntryView))
            .setNegativeButton(android.R.string.cancel, 
                    new PasswordDisableListener(this, textEntryView))                            
            .create();
    		break;
    	case 2: // confirm enabling the password
            // The positive button uses a custom label resource; both listeners get only the
            // activity, not any input view.
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.password_prompt_title)
            .setMessage(StringIds.password_prompt_message)
            .setPositiveButton(StringIds.password_prompt_button, new PasswordDialogOpenListener(this))
            .setNegativeButton(android.R.string.cancel, 
                    new PasswordOffListener(this))
            .create();
    		break;
    	case 3: // verify password
            factory = LayoutInflater.from(this);
            // A separate layout from the set-password dialog. Its single inflated instance goes to
            // both SmsPasswordVerifyListener and PasswordFieldClearListener.
            final View pswdVerifyEntryView = factory.inflate(LayoutRes.verify_password_dialog, null);
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.verify_password_title)
            .setView(pswdVerifyEntryView)
            .setPositiveButton(android.R.string.ok, new SmsPasswordVerifyListener(this, pswdVerifyEntryView))
            .setNegativeButton(android.R.string.cancel, 
                    new PasswordFieldClearListener(this, pswdVerifyEntryView))                            
            .create();
    		break;
    	case 4: // confirm disabling the password
            // Shares title, message and button label with case 2, but OK runs
            // SmsPasswordPromptListener and cancel runs NoOpCancelListener.
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.password_prompt_title)
    		.setMessage(StringIds.password_prompt_message)
            .setPositiveButton(StringIds.password_prompt_button, new SmsPasswordPromptListener(this))
            .setNegativeButton(android.R.string.cancel, 
            		new NoOpCancelListener(this))
            .create();
    		break;
    	case 5: // wrong password
            // Only an OK button exists, so SecurityOptPasswordCheckListener is the only listener
            // this dialog can trigger. Dismissing it with the back key runs no button listener.
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage(StringIds.wrong_password_message)
            .setPositiveButton(android.R.string.ok, new SecurityOptPasswordCheckListener(this))
            .create();
    		break;      
    	case 6: // set new password
            factory = LayoutInflater.from(this);
            // Same layout as case 1 but a fresh inflation with different listeners, so this
            // set-password flow can differ from case 1 on both OK and cancel.
            final View newTextEntryView = factory.inflate(LayoutRes.set_password_dialog, null);
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.set_password_title)
            .setView(newTextEntryView)
            .setPositiveButton(android.R.string.ok, new SmsPasswordSetListener(this, newTextEntryView))
            .setNegativeButton(android.R.string.cancel, 
                    new SmsPasswordClearListener(this, newTextEntryView))                            
            .create();
    		break;
    	case 7: // remote clear enabled
            // From here to case 24 every dialog is a one-button confirmation: title, message, icon
            // and an OK listener named after the state change it applies.
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.remote_clear_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new RemoteClearEnableListener(this))
            .create();
    		break;
    	case 8: // remote clear disabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.remote_clear_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new RemoteClearDisableListener(this))
            .create();
            break;
    	case 9: // idle timeout setting
            factory = LayoutInflater.from(this);
            // The inflated view reaches only IdleTimeoutSetListener; cancel goes to
            // NoOpDismissListener, which gets just the activity.
            final View idleTimeoutDialogView = factory.inflate(LayoutRes.idle_timeout_dialog, null);
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.idle_timeout_title)
            .setView(idleTimeoutDialogView)
            .setPositiveButton(android.R.string.ok, new IdleTimeoutSetListener(this, idleTimeoutDialogView))
            .setNegativeButton(android.R.string.cancel, 
            		new NoOpDismissListener(this))                            
            .create();
            break;
    	case 10: // sneak-up guard disabled
            // Enable and disable ids do not follow one order: 7 enables and 8 disables, but 10
            // disables and 11 enables, and 14/15 and 19/20 also put disable first. A caller must
            // pick the id by the action wanted, not by position in a pair.
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.sneak_up_guard_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new SneakUpGuardDisableListener(this))
            .create();
            break;	
    	case 11: // sneak-up guard enabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.sneak_up_guard_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new SneakUpGuardEnableListener(this))
            .create();
            break;
    	case 12: // inbox notification enabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.inbox_notification_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new InboxNotificationEnableListener(this))
            .create();
            break;
    	case 13: // inbox notification disabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.inbox_notification_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new InboxNotificationDisableListener(this))
            .create();
            break;	
    	case 14: // vibrate disabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.vibrate_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new VibrateDisableListener(this))
            .create();
            break;
    	case 15: // vibrate enabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.vibrate_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new VibrateEnableListener(this))
            .create();
            break;	
    	case 16: // LED enabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.led_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new LedEnableListener(this))
            .create();
            break;
    	case 17: // LED disabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.led_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new LedDisableListener(this))
            .create();
            break;	
    	case 18: // widget enabled
            // Uses its own title resource, widget_enable_title, instead of confirm_title, and no
            // widget-disable case exists in this switch.
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.widget_enable_title)
            .setMessage(StringIds.widget_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new WidgetEnableListener(this))
            .create();
            break;

    	case 19: // moving old messages disabled
            // Cases 19 and 21 share move_msg_disable_message; only their OK listeners tell
            // old-message and sent-message moving apart.
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.move_msg_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new MoveOldMsgDisableListener(this))
            .create();
            break;
    	case 20: // moving old messages enabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.move_old_msg_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new MoveOldMsgEnableListener(this))
            .create();
            break;	
    	case 21: // moving sent messages disabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.move_msg_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new MoveSentMsgDisableListener(this))
            .create();
            break;
    	case 22: // moving sent messages enabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.move_sent_msg_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new MoveSentMsgEnableListener(this))
            .create();
            break;	
    	case 23: // icon hiding disabled
            // Icon hiding has a pair of dialogs here, 23 and 24, but no row among the ten items
            // built in onCreate.
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.icon_hide_disable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new HideIconDisableListener(this))
            .create();
            break;
    	case 24: // icon hiding enabled
            dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.confirm_title)
            .setMessage(StringIds.icon_hide_enable_message)
            .setIcon(DrawableRes.dialog_icon)
            .setPositiveButton(android.R.string.ok, new HideIconEnableListener(this))
            .create();
            break;	
    	}
        return dialog;
    }
}
