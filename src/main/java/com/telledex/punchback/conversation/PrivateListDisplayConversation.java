/*
 * Shows the private contact list stored in SmsDatabase and lets the user add numbers from contacts
 * or the call log, write messages, toggle, delete or call an entry, move matching system SMS into
 * the private store, or attach a picture to an entry. Each change writes through the database and
 * then calls reloadList and updateCountView, which swap in a fresh cursor and count. Receivers,
 * the orientation listener and the idle-timeout alarm are set up in onResume and torn down in
 * onPause. The screen-off receiver instead lives from onCreate to onDestroy. Back or home keys, a
 * sharp tilt, the exit menu and any child result of 100 all set result 100 and finish, so a chain
 * of these activities closes together.
 */
package com.telledex.punchback.conversation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telledex.punchback.alarm.AlarmScheduler;
import com.telledex.punchback.blockingops.CallLogDisplay;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.MessageUtil;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.instruction.GuidePrivateSmsWnd;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.setup.ConfigurationPrivateSms;
import com.telledex.punchback.sms.SMSEdit;
import com.telledex.punchback.sms.SmsDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PrivateListDisplayConversation extends ListActivity implements SensorEventListener {

	private static final String simpleName = PrivateListDisplayConversation.class.getSimpleName();
	
	/**
	 * Loaded once in onCreate but read again in every onResume, so settings changed in
	 * ConfigurationPrivateSms apply on return to this list.
	 */
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;	
	
    SmsDatabase db;
	/**
	 * Row cursors for the long-pressed list item. They are kept in fields only so onDestroy can
	 * close them.
	 */
	private Cursor selectedItemCursor;	
	private Cursor contextCursor;
	/**
	 * Backs the current list adapter. It is replaced, and the old one closed, on every reloadList.
	 */
	private Cursor listCursor;
	private IntentFilter timeoutWarningFilter;
	private BroadcastReceiver timeoutWarningReceiver;
	private SensorManager sensorManager;	
    Handler handler;	
	
	private Sensor sensor;
	
	/**
	 * Parsed from the "idletimeout" preference. Zero, which is also the value when the text is not
	 * a number, turns the idle alarm off everywhere in this class.
	 */
	private int idleTimeout;
	/**
	 * When true, onDestroy clears the inbox through the database before closing it.
	 */
	private Boolean exitDelete = false;
	/**
	 * Gates onSensorChanged. With it off, orientation events arrive but are ignored.
	 */
	private Boolean sneakUpGuard = false;
	
	/**
	 * Zero means no baseline sample has been taken yet. The lastX/Y/Z fields hold the orientation
	 * at the previous accepted sample.
	 */
	private long lastSensorTime = 0;
	private int lastZ = 0;
	private int lastX = 0;
	private int lastY = 0;
	private int deltaX = 0;
	private int deltaY = 0;
	private int deltaZ = 0;
	private String password = "";
	private Boolean passwordEnabled = false;
	private Boolean passwordVerified = false;
	private boolean timeoutWarningEnabled = false;
	
	private BroadcastReceiver timeoutReceiver;
	private BroadcastReceiver newMsgReceiver;
	private IntentFilter timeoutFilter;
	private IntentFilter newMsgFilter;
	
	/**
	 * Number of the row last chosen from the context menu. It outlives the menu because the photo
	 * picker result and dialog 5 arrive later and still need it.
	 */
	private String selectedNumber = "";	
	
	/**
	 * Filled by updateContactIds with entries whose contact id could be found.
	 */
	ArrayList pendingContacts = null;

	ProgressDialog progressDialog;	

	/**
	 * True once onPause has cancelled the idle alarm, so onDestroy does not cancel it a second
	 * time.
	 */
	private boolean alarmPaused = false;
	
	private IntentFilter screenOffFilter;	
	/**
	 * Unlike the other receivers, this one is registered in onCreate and unregistered in
	 * onDestroy, so it still fires while the activity is paused.
	 */
	public BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MODE_MULTI_PROCESS makes the preferences reload from disk on each getSharedPreferences
        // call, so values written by another process are seen.
        prefs = this.getApplicationContext().getSharedPreferences("blocker_preference", MODE_MULTI_PROCESS);
    	prefsEditor = prefs.edit();        
        
        setContentView(LayoutRes.private_list);
        
        db = new SmsDatabase(this);
        
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// May be null on devices without this sensor. Every register and unregister below checks
		// for that.
		sensor = sensorManager.getDefaultSensor(
				Sensor.TYPE_ORIENTATION);
		                
		registerForContextMenu(getListView());	
	
		// The receivers are only built here. Registration waits for onResume so they run only
		// while the list is in the foreground.
		timeoutWarningReceiver = new ProfileDialogOkListener(this);
		timeoutWarningFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUTWARNING");					
		
	    timeoutReceiver = new ProfileDialogCancelListener(this);
		timeoutFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUT");			
		
		newMsgReceiver = new NewMessageReceiver(this);
		newMsgFilter = new IntentFilter("com.telledex.punchback.newmsg");		
		
        handler = new PrivateListHandler(this);	        
		
		View mailIcon = (View) findViewById(IdRes.mail_icon);
		mailIcon.setOnClickListener(new OpenDialogListener(this));
		
		updateCountView();
	    
	    pendingContacts = new ArrayList();	 
	    
	    // One-time pass to fill in missing contact ids. The cursor is moved to its first row and
	    // the database closed before any thread sees it.
	    boolean contactidUpdated = prefs.getBoolean("contact_id_updated", false);
	    if (!contactidUpdated) {
	    	 db.open();	
	    	 Cursor checkCursor = db.queryPrivateList();
	    	 if (checkCursor != null) {
	    		 checkCursor.moveToFirst();
	    	 }
	    	 db.close();
	    	 if ( (checkCursor != null) && (checkCursor.getCount() > 0)) {
		    	 // A non-empty cursor goes to CursorLoadThread instead of being closed here. An
		    	 // empty one is closed at once.
		    	 CursorLoadThread loadThread = new CursorLoadThread(this, checkCursor);
		    	 loadThread.start();
	    	 } else if (checkCursor != null) {
	    		 checkCursor.close();
	    	 }
	    }
	    
    	screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);	   
    	this.registerReceiver(screenOffReceiver, screenOffFilter);	    	    
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// The default is "10". Text such as "abc" fails to parse and gives 0, which disables the
    	// alarm below.
    	String timeout = prefs.getString("idletimeout", "10");
    	try {
    		idleTimeout = Integer.parseInt(timeout);
    	} catch (NumberFormatException nfe) {
    		idleTimeout = 0;
    	}
    	exitDelete = prefs.getBoolean("exitdelete", false);
    	sneakUpGuard = prefs.getBoolean("sneakupguard", false);
    	
    	password = prefs.getString("currpassword", null);
    	passwordEnabled = prefs.getBoolean("enablepassword", false);
    	passwordVerified = prefs.getBoolean("passwordverified", false);    	
    	
    	timeoutWarningEnabled = prefs.getBoolean("time_out_warning", false);
    	
		// Reloaded on every resume so changes made in child activities show up.
		reloadList();
    	
		// Rescheduled on each resume because onPause cancels it. Clearing alarmPaused lets
		// onDestroy know it must cancel the alarm itself.
		if (idleTimeout != 0) {
			AlarmScheduler.scheduleMessageTimeout(this, null,
					idleTimeout);
			alarmPaused = false;
		}
		
    	registerReceiver(timeoutReceiver,	timeoutFilter);	
    	// The warning receiver is registered only when the flag is set. onPause tests the same
    	// field, so registration and unregistration stay paired.
    	if (timeoutWarningEnabled) {
    		registerReceiver(timeoutWarningReceiver,	timeoutWarningFilter);	
    	}
    	registerReceiver(newMsgReceiver, newMsgFilter);
    	    	
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// Set true while this list is in the foreground and back to false in onPause.
		prefsEditor.putBoolean("no_new_msg_notif", true);
		prefsEditor.apply();		    	
    }    

    @Override
	protected void onPause() {
		super.onPause();

		// Cancels the alarm scheduled in onResume and records it, so onDestroy skips a second
		// cancel.
		if (idleTimeout != 0) {
			AlarmScheduler.cancelMessageTimeout(this, null);
			alarmPaused = true;
		}

		// Undoes the registrations made in onResume.
		if (timeoutReceiver != null) {
			this.unregisterReceiver(timeoutReceiver);	
		}
		if (timeoutWarningReceiver != null) {
			if (timeoutWarningEnabled) this.unregisterReceiver(timeoutWarningReceiver);	
		}
		if (newMsgReceiver != null) {
			this.unregisterReceiver(newMsgReceiver);
		}
		
		if (sensorManager != null) {
			if (sensor != null) {
				sensorManager.unregisterListener(this, sensor);
			}
		}	
		
		prefsEditor.putBoolean("no_new_msg_notif", false);
		prefsEditor.apply();		
	}	
    
    @Override
    protected void onDestroy() {   
    	super.onDestroy();
    	
    	// Both branches close the database. The first also wipes the inbox when exit-delete is on.
    	if (exitDelete && (db != null)) {
    	   	db.open();     
    		db.clearInbox();  
    		db.close();
    	} else if (db != null) {
    		db.close();
    	}
		
		if (idleTimeout != 0) {
			// Cancels only if the alarm is still live, that is, onPause did not already cancel it.
			if (!alarmPaused) {
				AlarmScheduler.cancelMessageTimeout(this, null);
			}
		}		
		
		if (sensorManager != null) {
			if (sensor != null) {
				sensorManager.unregisterListener(this, sensor);
			}
		}   	

    	if (screenOffReceiver != null) {
    		this.unregisterReceiver(screenOffReceiver);
    	}    	
    	
    	// Closes every cursor still owned by this activity.
    	if (listCursor != null) {
    		listCursor.close();
    	}
    	
    	if (contextCursor != null) {
    		contextCursor.close();
    	}
    	
    	if (selectedItemCursor != null) {
    		selectedItemCursor.close();
    	}
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
    
    /**
     * Builds the adapter on a fresh query before closing the old cursor, so the list never points
     * at a closed cursor while the adapter is being swapped.
     */
    final void reloadList() {
		db.open();
		Cursor oldCursor = listCursor;
		listCursor = db.queryPrivateList();
		PrivateListAdapter listAdapter = new PrivateListAdapter(this,
				listCursor);
		setListAdapter(listAdapter);
		if (oldCursor != null) {
			oldCursor.close();
		}
		db.close();		
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    
	    // Item ids 1, 3, 5, 6, 10 and 11 are the cases dispatched in onMenuItemSelected.
	    MenuItem miAdd = menu.add(0, 1, 0, StringIds.menu_add);
	    miAdd.setIcon(DrawableRes.ic_menu_add);
	    
	    MenuItem miExit = menu.add(0, 5, 0, StringIds.menu_exit);
	    miExit.setIcon(DrawableRes.ic_menu_exit);	    
	    
	    MenuItem miDeleteAll = menu.add(0, 6, 0, StringIds.menu_delete_all);
	    miDeleteAll.setIcon(DrawableRes.ic_menu_delete);

	    
	    MenuItem miNew = menu.add(0, 3, 0, StringIds.menu_new_message);
	    miNew.setIcon(DrawableRes.ic_menu_compose);	    	    
	    
	    MenuItem miSettings = menu.add(0, 10, 0, StringIds.menu_settings);
	    miSettings.setIcon(DrawableRes.ic_menu_settings);
	    
	    MenuItem miHelp = menu.add(0, 11, 0, StringIds.menu_help);
	    miHelp.setIcon(DrawableRes.ic_menu_help);	    
	    

	    return true;
	}
	
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = true;
    	Intent intent;
        switch (item.getItemId()) {
            case 1:
           	 	// Shows the add-contact chooser (dialog 1) and returns early without calling
           	 	// super. The count's return value is discarded.
           	 	db.open();
           	 	db.countPrivateList();           	 
        	 	showDialog(1);
        	 	db.close();
        	 	return result;     
           	case 3:
        		// Opens a blank composer. Empty extras mean no recipient is preselected.
        		intent = new Intent(this, SMSEdit.class);
        		intent.putExtra("privatenumber", "");
        		intent.putExtra("privatecallerid", "");
        		intent.putExtra("passmsg", "");             		
        		startActivityForResult(intent, 1);    
        		break;
        	case 5:
        		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        		setResult(100);
        		finish();
        		break;
        	case 6:
        		showDialog(6);
        		break;
        	case 10:
        		intent = new Intent(this, ConfigurationPrivateSms.class);                       
                startActivity(intent);        		
        		break;        	
           	case 11:
               	intent = new Intent(this, GuidePrivateSmsWnd.class);              
                startActivity(intent);                
        		break;           		
        	default:
             	break;
        }
        // All cases except 1 reach super, whose result is returned.
        result = super.onMenuItemSelected(featureId, item);
        return result;
    }	
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
    		ContextMenu.ContextMenuInfo mi) { 
        super.onCreateContextMenu(menu, v, mi);
		AdapterView.AdapterContextMenuInfo adapterMi 
		= (AdapterView.AdapterContextMenuInfo) mi;

		// When no row is found, inboxFwd keeps its default of 1 and the "disable" wording is
		// shown.
		contextCursor = (Cursor) getListView().getItemAtPosition(
				adapterMi.position);
		int inboxFwd = 1;
		if (contextCursor != null) {
			int inboxFwdIndex = contextCursor.getColumnIndex("enabled");
			inboxFwd = contextCursor.getInt(inboxFwdIndex);
		}
		
		// the same item toggles between disabling and enabling
		if (inboxFwd == 1) {
			menu.add(0, 4, 0, StringIds.option_disable);
		} else {
			menu.add(0, 4, 0, StringIds.option_enable);
		}
		// Ids 2, 4, 7, 9, 12 and 17, together with 4 above, are dispatched in
		// onContextItemSelected.
		menu.add(0, 2, 0, StringIds.option_delete);
		menu.add(0, 7, 0, StringIds.option_send_message);
		menu.add(0, 9, 0, StringIds.option_call);
		menu.add(0, 12, 0, StringIds.option_move_sms);	
		menu.add(0, 17, 0, StringIds.option_contact_icon);
	}
	

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// If the position yields no row, nothing is done and false is returned.
		selectedItemCursor = (Cursor) getListView().getItemAtPosition(
				info.position);		

		if (selectedItemCursor != null) {
			int nameIndex = selectedItemCursor.getColumnIndex("privatenumber"); 			
			int nameIndex2 = selectedItemCursor.getColumnIndex("privatecallerid");
			int inboxFwdIndex = selectedItemCursor.getColumnIndex("enabled"); 			
			
			String name = selectedItemCursor.getString(nameIndex);
			String name2 = selectedItemCursor.getString(nameIndex2);
			int inboxFwd = selectedItemCursor.getInt(inboxFwdIndex);
			// Saved in a field because the photo result and dialog 5 use it after this method
			// returns.
			selectedNumber = name;
			
			switch (item.getItemId()) {
			case 2:	
				String confirmText;
				confirmText = getResources().getString(StringIds.delete_conversation_confirm, selectedNumber);									
				// Built and shown on the spot rather than as a managed dialog, so the text always
				// names the number just chosen.
				AlertDialog deleteConfirmDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(StringIds.delete_title)
				.setMessage(confirmText)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.yes,
						new DeleteConversationListener(this, selectedNumber))
				.show();				
				break;
				
			case 4:
	       	 	db.open();
	       	 	// Flips the flag: 1 becomes 0, and any other value (0, or for example 2) becomes
	       	 	// 1.
	       	 	db.setPrivateEnabled(name, inboxFwd == 1 ? 0 : 1);	       	 
				reloadList();
				db.close();
				break;
				
			case 7:
				Intent intent = new Intent(this, SMSEdit.class);
        		intent.putExtra("privatenumber", name);
        		intent.putExtra("privatecallerid", name2);  
        		intent.putExtra("passmsg", "");        		
        		startActivityForResult(intent, 1);   				
				break;
				
			case 9:
				// Dials the stored number directly with ACTION_CALL in a new task.
				Intent smsIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + name));
				smsIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, name);
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(smsIntent);				
				break;
			case 12:
				moveSmsToPrivate(name);
				break;
			case 17:
				// Asks a picker for a square crop of 68 by 68 pixels. With return-data true, the
				// bitmap comes back in the "data" extra that onActivityResult case 6 reads.
				Intent photoPickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoPickIntent.setType("image/*");
				photoPickIntent.putExtra("crop", "true");
				photoPickIntent.putExtra("aspectX", 1);
				photoPickIntent.putExtra("aspectY", 1);
				photoPickIntent.putExtra("outputX", 68);
				photoPickIntent.putExtra("outputY", 68);
				photoPickIntent.putExtra("return-data", true);
				startActivityForResult(photoPickIntent, 6);
				break;
			}
			// Reached only when a row was found. Otherwise result stays false.
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}    
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Cursor myCursor = (Cursor) getListView().getItemAtPosition(position);
		// A null or empty cursor makes the click a no-op.
		if ( (myCursor !=null) && (myCursor.getCount() > 0))  {
	    	int nameColumn = myCursor.getColumnIndex("privatenumber");
	    	int nameColumn2 = myCursor.getColumnIndex("privatecallerid");		
	        int contactIdColumn = myCursor.getColumnIndex("contactid");			
			
	    	String phoneNumber = myCursor.getString(nameColumn);
	    	String callerId = myCursor.getString(nameColumn2);			       	
			
	        long contactId = myCursor.getLong(contactIdColumn);			
			
			
			String showString = callerId;
			// A missing caller id is sent as an empty string, so ConversationThread always
			// receives a non-null "callerid".
			if (showString == null) showString = "";
			
			Intent i;
 
		    i  = new Intent(this, ConversationThread.class);
		    i.putExtra("showsingleuser", true);
	        i.putExtra("phonenumber", phoneNumber);
	        i.putExtra("callerid", showString);
	        i.putExtra("contactid", contactId);
	        // Request code 8 has no case below. Only a result of 100 from this thread matters, and
	        // it closes this list too.
	        startActivityForResult(i, 8);
	                
	    }
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Checked before the request code and the data, so result 100 from any child unwinds
		// through this activity as well.
		if (resultCode == 100) {
			setResult(100);
			finish();
			return;
		}		
        // Cancelled picks and results without an intent are ignored.
        if ((data != null) && (resultCode == android.app.Activity.RESULT_OK)) {
            switch (requestCode) {
                case 1:
            		int sdkVersion = DeviceUtil.getSdkVersion();            	
	        		Uri contactSelected = data.getData();
	        		Cursor cursor = null;
	        		try {
		            	cursor = getContentResolver().query(contactSelected, null, null, null, null);

				        String number = null;
				        String name = null;
				        long contactId = 0;
	        			
		            	int number_column = 0;
		            	int name_column = 0;				        	

	        			if (cursor != null) {
	        				// Chooses column names by platform: DONUT and earlier read "number",
	        				// later versions read "data1". Both use "display_name". Only the first
	        				// row is used.
	        				if (sdkVersion <= Build.VERSION_CODES.DONUT) {
			        			number_column = cursor.getColumnIndex("number");
			        			name_column = cursor.getColumnIndex("display_name");
	        				} else {
			        			number_column = cursor.getColumnIndex("data1");
			        			name_column = cursor.getColumnIndex("display_name");
	        				}
	        			}
	        			
	        			if (cursor != null) {
	        				if (cursor.moveToFirst()) {	                			
	                			number = cursor.getString(number_column);		        				
	                			name = cursor.getString(name_column);							            		
	        				}
	        			}		
	        			if (number != null) {
	    	        		// Whitespace-only numbers are skipped. A blank name is replaced by a
	    	        		// lookup of the contact's display name.
	    	        		if (number.trim().length() > 0) {
    	        			    String addThis= name;
	                			if ( (name == null) || (name.trim().length() == 0)) {
	                				addThis = CallBlockUtils.getContactDisplayName(number, this);
	                			}
	                			contactId = CallBlockUtils.findContactIdByNumber(this, number);
    	        			    String tmpNumber = number;
	    	        			if (number == null) {
	        		                tmpNumber = "N/A";
	        		        	}    	        			    
        	        			db.open();
        	        			// After the insert, both the count label and the list are
        	        			// refreshed from the database.
        	        			db.addPrivateNumber(tmpNumber, addThis, 0, contactId, 0);
        	    		        db.close();
        	    		        updateCountView();
        						reloadList();
	    	        		}
	        			}	                			
	                		
			            if (cursor != null) {
			            	cursor.close();
			            }
		            } catch (Exception ex) {
		            	if (cursor != null) {
		            		cursor.close();
		            	}
		            	
		            }					
	        		
	           	 	break;
            	
            case 2:
            	// The call log picker (request code 2) returns the number and name as extras, not
            	// as a URI. The rest follows the same path as case 1.
            	Bundle extras = data.getExtras();
	        	String callerNumber = extras.getString("number");
	        	String callerName = extras.getString("name");
	        	long contactId = 0;
	        	if (callerNumber != null) {
	        		if (callerNumber.trim().length() > 0) {
	        			if ( (callerName == null) || (callerName.trim().length() == 0)) {
	        				callerName = CallBlockUtils.getContactDisplayName(callerNumber, this);
	        			}
	        			contactId = CallBlockUtils.findContactIdByNumber(this, callerNumber);
	        			db.open();
	        			db.addPrivateNumber(callerNumber, callerName, 0, contactId, 0);
	    		        db.close();
	    		        updateCountView();
						reloadList();
	        		}
	        	}           	
            	break;
            case 6: 	
            	// The cropped bitmap comes back under the "data" extra requested in context item
            	// 17.
            	Bitmap photo = data.getParcelableExtra("data");
            	if (photo != null) {
            		boolean media_mounted = Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState());    		
            		// The picture is written only when external storage is mounted. Otherwise the
            		// handler gets 810.
            		if (media_mounted && (Environment.getExternalStorageDirectory() != null)) {
						//save to sdcard
            				if (photo != null) {
            							try {
            								File photoDir = new File(Environment.getExternalStorageDirectory() + "/com.telledex.punchback/");
            								// mkdir creates only this one level, directly under
            								// the storage root.
            								if (!photoDir.exists()) photoDir.mkdir();
            						    	// The file is named after selectedNumber, set when the
            						    	// context menu was used. A later picture for the same
            						    	// number overwrites it, because FileOutputStream
            						    	// truncates.
            						    	String filename = Environment.getExternalStorageDirectory() + "/com.telledex.punchback/" + selectedNumber;
            						    	File file = new File(filename);
            						    	file.createNewFile();
            								OutputStream outStream =  new FileOutputStream(file); 
            								// The finally block closes the stream even if compress
            								// or flush throws. The outer catch then sends 810
            								// instead of 800.
            								try {
            									photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            									outStream.flush();
            								} finally {
            									outStream.close();
            								}
            								handler.sendEmptyMessage(800);
            							} catch (Exception ex) {
            								handler.sendEmptyMessage(810);
            							}   		
            				}  
            		} else {
            			handler.sendEmptyMessage(810);
            		}
            	}
            	break;
            default:
            	break;
            }
        }
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		
		// Managed dialogs are created once per id and reused by later showDialog calls. Values
		// read here, such as selectedNumber in case 5 and idleTimeout in case 9, are therefore
		// those current at first creation.
		switch (id) {
		case 1:
            dialog = new AlertDialog.Builder(this)
                .setTitle(StringIds.add_contact_title)
                .setItems(ArrayRes.add_contact_options, new ConversationMenuListener(this))                
                .create();
            break;
		case 6:
			 dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.ic_dialog)
				.setTitle(StringIds.delete_title)			
				.setMessage(StringIds.delete_all_confirm)
				.setPositiveButton(android.R.string.yes, new ClearAllListener(this))
				.setNegativeButton(android.R.string.cancel, new IgnoreDialogListener(this)).create();
			break;   		
		case 2:
			LayoutInflater factory = LayoutInflater.from(this);
			// The inflated view is handed to AddContactListener so the OK button can read what was
			// typed into it.
			final View addNumberView = factory.inflate(LayoutRes.additem2, null);
			dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.ic_dialog)
					.setTitle(StringIds.add_number_title).setView(addNumberView).setPositiveButton(
				android.R.string.ok, new AddContactListener(this, addNumberView)).setNegativeButton(
				android.R.string.cancel, new CancelDialogListener(this)).create();
			break;		
		
		case 3:
			dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.ic_dialog)
				.setTitle(StringIds.add_number_title)
				.setMessage(StringIds.number_required_message)
				.setPositiveButton(android.R.string.ok, new NeutralDialogListener(this)).create();
			break;
		case 4:
			 dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.ic_dialog)
				.setTitle(StringIds.notice_title)
				.setMessage(StringIds.notice_message)
				.setPositiveButton(android.R.string.ok, new NeutralDialogListener(this)).create();
			break;				
		case 5: 
			String confirmText = getResources().getString(StringIds.delete_conversation_confirm, selectedNumber);				
			 dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.ic_dialog)
				.setTitle(StringIds.delete_title)			
				.setMessage(confirmText)
				.setPositiveButton(android.R.string.yes, new DismissDialogListener(this))
				.setNegativeButton(android.R.string.cancel, new ConfirmDialogListener(this)).create();
			break;				
		case 7: 		
	 	    // Non-cancellable and indeterminate. It is kept in the progressDialog field as well as
	 	    // returned.
	 	    progressDialog = new ProgressDialog(this);
 		    progressDialog.setTitle(StringUtil.getString(StringIds.progress_title));
 		    progressDialog.setMessage(StringUtil.getString(StringIds.progress_message));
 		    progressDialog.setIndeterminate(true);
 		    progressDialog.setCancelable(false); 
 		    dialog = progressDialog;
 		    break;	
		case 8:
			dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.ic_dialog)
			.setTitle(StringIds.proceed_title)
			.setMessage(StringIds.proceed_message)
			.setPositiveButton(android.R.string.ok, new SkipDialogListener(this))
			.setNegativeButton(StringIds.skip, new DisableTipClickListener(this)).create();
		    break;				  
		    
		case 9:
			String timeoutText = "";
			// "30" is used unless idleTimeout exceeds 1. For example, 1 gives "30" and 10 gives
			// "60".
			String timeout = "30";
			if (idleTimeout > 1) {
				timeout = "60";
			}
			timeoutText = getResources()
					.getString(StringIds.timeout_warning_message, timeout);                	
			dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.ic_dialog)
			.setTitle(StringIds.timeout_warning_title)
			.setMessage(timeoutText)
			.setPositiveButton(android.R.string.ok, new DismissClickListener(this))
			.create();		
			// Keeps the warning up until OK is pressed, rather than letting a stray touch dismiss
			// it.
			dialog.setCanceledOnTouchOutside(false);
			break;			
		default:
			// Unknown ids yield null, so showDialog with such an id shows nothing.
			dialog = null;
		}

		return dialog;
	}
	
    public final void pickFromContacts() {
    	CallBlockUtils.pickContact(this);
    }

    public final void pickFromCallLog() {
    	Intent myIntent = new Intent(this, CallLogDisplay.class);
		// Request code 2 is handled by case 2 of onActivityResult, which reads "number" and "name"
		// extras.
		startActivityForResult(myIntent, 2);   		
    }	    
    
    

	@Override
	public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (sneakUpGuard) {
		long thisSensorTime = SystemClock.uptimeMillis();
		// For this sensor, values[0] is azimuth, values[1] pitch and values[2] roll, in degrees.
		// Only pitch and roll are tested below.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// The first event only records a baseline. No movement is judged until a later sample
			// exists.
			if (lastSensorTime == 0) {
				
				lastSensorTime = thisSensorTime;
				lastX = (int) event.values[0];
				lastY = (int) event.values[1];
				lastZ = (int) event.values[2];
			} else {
				float[] delta = new float[3];
				// Events less than a second after the last accepted sample are dropped. Each
				// accepted sample becomes the new baseline, so only the change between consecutive
				// accepted samples counts.
				if ((thisSensorTime - lastSensorTime) > 1000) {
					lastSensorTime = thisSensorTime;
					delta[0] = (event.values[0] - lastX);
					deltaX = (int) delta[0];
					lastX = (int) event.values[0];
					delta[1] = (event.values[1] - lastY);
					deltaY = (int) delta[1];
					lastY = (int) event.values[1];
					delta[2] = (event.values[2] - lastZ);
					deltaZ = (int) delta[2];
					lastZ = (int) event.values[2];					
					// a sudden tilt closes the private list
					if ( (Math.abs(deltaZ) > 40) || (Math.abs(deltaY) > 40) )  {
						deltaZ = 0;
						deltaX = 0;
						deltaY = 0;
						setResult(100);
						finish();
					}
				}

			}
		}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Action 0 is ACTION_DOWN. Back or home on key-down ends the list with result 100, and the
		// event is consumed.
		if ( ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == 0) )   ||
				((event.getKeyCode() == KeyEvent.KEYCODE_HOME) && (event.getAction() == 0) ) )  {
			setResult(100);
			finish();
			return true;				
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void moveSmsToPrivate(String number) {
		boolean isDialable= false;
		
		// Phone numbers lose separators; for example, "(555) 123-4567" becomes "5551234567". Email
		// addresses are kept as they are.
		if (!MessageUtil.isEmailAddress(number)) {
			number = PhoneNumberUtils.stripSeparators(number);
        }
        
        isDialable = true;
		// isDialable stays true only if every character is dialable, which includes an empty
		// string. An address with a letter turns it false.
		for (int i = 0, len = number.length(); i < len; i++) {
		    char c = number.charAt(i);
		    if (!PhoneNumberUtils.isReallyDialable(c)) {
		    	isDialable = false;
		        break;
		    }
		} 		

		// Reads the whole system SMS store, newest first, and walks it row by row.
		Cursor cur = getContentResolver().query(Uri.parse("content://sms"), null, 
				null, null, "date DESC");	
		
		if (cur != null) {
			if (cur.getCount() <= 0) {
			} else {
				int cnt = cur.getCount();
				cur.moveToFirst();			
				String address = "";
				
				db.open();
				
				Cursor checkList = db.findPrivateListEntry(number, isDialable);	
				
				// Falls back to the default caller id string unless the private list has an entry
				// for this number.
				String callerId = getString(StringIds.default_caller_id);				
				if ( (checkList != null) && (checkList.getCount() > 0) ) {
					int callerIdIndex = checkList.getColumnIndex("privatecallerid");
					callerId = checkList.getString(callerIdIndex);
				}	
				
				int column0Index = cur.getColumnIndex("address");
				int column1Index = cur.getColumnIndex("_id");
				int column2Index = cur.getColumnIndex("type");
				int column3Index = cur.getColumnIndex("body");
				int column4Index = cur.getColumnIndex("date");
				int type = 0;
				String body = "";
				long smsTime = 0;
				
				CallBlockUtils.getCurrentTimeString();			
				
				for (int i=0; i<cnt; i++) {
					address = cur.getString(column0Index);
					long id = cur.getLong(column1Index);
					type = 0;
					body = cur.getString(column3Index);
					smsTime = cur.getLong(column4Index);
					try {
						// A type that fails to parse stays 0, and such a row is neither copied nor
						// deleted.
						String typeString = cur.getString(column2Index);
						type = Integer.parseInt(typeString);
					} catch (Exception ex) {
						
					}
					// Dialable numbers are matched with PhoneNumberUtils.compare, which tolerates
					// formatting differences. Anything else must match the address exactly,
					// ignoring case.
					if (   ((isDialable) && PhoneNumberUtils.compare(address, number))  
							|| (!isDialable) && (address != null) && (address.compareToIgnoreCase(number) == 0)) {
						// type 1 is received, type 2 is sent
						if (type == 1) {
							db.addConversationMessage(number, callerId, smsTime, body, 1, 1, 0);
						} else if (type == 2) {
							db.addConversationMessage(number, callerId, smsTime, body, 2, 1, 0);
						}						
						if (type == 1 || type == 2) {
							deleteSmsById(id);
						}
					} 
					try {
						// Stops as soon as the cursor cannot advance, even before cnt rows are
						// read.
						if (!cur.moveToNext()) {
							break;
						}
					} catch (Exception ex) {
					}
				}						
				
				db.close();
				// Refreshes the list only when at least one SMS row existed. With an empty store,
				// nothing is opened or reloaded.
				reloadList();
				if (checkList != null) checkList.close();					
			}			
		}   
		
		if (cur != null) cur.close();
	}   
    
    /**
     * Returns the number of rows deleted, or 0 if the provider throws.
     */
    private int deleteSmsById(long id) {
    	int success = 0;
    	try {
    		success = getContentResolver().delete(
    				Uri.parse("content://sms"),
    				"_id = " + id, null);
    	} catch (Exception e) {

    	}
    	return success;
    }

    final void updateCountView() {
		// Opens the database, shows the private list count in the label, then closes it.
		TextView countView = (TextView) findViewById(IdRes.count_view);		
		db.open();
		int numContacts = db.countPrivateList();
		countView.setText(getResources().getString(StringIds.private_count, numContacts));		
		db.close();
    }
    
    /** Looks up contact ids for private numbers stored without one. */
    static void updateContactIds(PrivateListDisplayConversation conversation, Cursor cursor) {
    	conversation.handler.sendEmptyMessage(811);
    	// Cleared first, so the list holds only the results of this run.
    	conversation.pendingContacts.clear();
    	if ((cursor != null) && (cursor.getCount() > 0)) {
    		cursor.moveToFirst();
    		for (int i = 0; i < cursor.getCount(); i++) {
    			String number = cursor.getString(cursor.getColumnIndex("privatenumber"));
    			// Only rows stored with a contact id of 0 are looked up. A lookup that also
    			// returns 0 adds nothing.
    			if (cursor.getLong(cursor.getColumnIndex("contactid")) == 0) {
    				long contactId = CallBlockUtils.findContactIdByNumber(conversation, number);
    				if (contactId != 0) {
    					PendingContact entry = new PendingContact(conversation, number, contactId);
    					conversation.pendingContacts.add(entry);
    				}
    			}
    			if (!cursor.moveToNext()) {
    				break;
    			}
    		}
    		if (cursor != null) {
    			cursor.close();
    		}
    		conversation.handler.sendEmptyMessage(812);
    		return;
    	}
    	conversation.handler.sendEmptyMessage(812);
    	if (cursor != null) {
    		cursor.close();
    	}
    }
    
}
