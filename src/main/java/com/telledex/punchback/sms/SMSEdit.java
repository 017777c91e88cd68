/*
 * Lets the user compose or edit an outgoing message: recipient number, caller id, body and a
 * timeout. These are prefilled from intent extras and can be refilled from a contact pick or the
 * call log. sendMessage strips separators from the number, may prefix the body with a
 * "d/<timeout>/ " header, and records the message through saveDraft as a conversation or outbox
 * row. It then sends the message and finishes. Leaving any other way while saved is false makes
 * onDestroy store the body as a "DRAFT:" record through the same saveDraft path. The idle alarm,
 * the receivers and the orientation check follow the same lifecycle as in SMSDisplay.
 */
package com.telledex.punchback.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telledex.punchback.alarm.AlarmScheduler;
import com.telledex.punchback.blockingops.CallLogDisplay;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

import java.util.Calendar;

/**
 * Listens to the orientation sensor and passes itself to every button, dialog and broadcast
 * listener it creates.
 */
public class SMSEdit extends Activity implements SensorEventListener {

	    /**
	     * Opened in onResume and closed in onPause; saveDraft and the draft path in onDestroy also
	     * open it for their own writes.
	     */
	    private SmsDatabase store;

	    EditText privateNumberField;
	    EditText callerIdField;
	    private EditText passMsgField;
	    private EditText timeoutField;

	    String privateNumber = "";
	    String privateCallerId = "";
	    private String passMsg = "";
	    /**
	     * False means onDestroy writes the body as a draft. onCreate sets it false on both paths,
	     * and only a successful send in sendMessage or the Cancel menu item set it true.
	     */
	    private Boolean saved = true;
	    /**
	     * Shown in timeoutField; sendMessage reads the field, not this value.
	     */
	    private int timeout = 0;
	    /**
	     * From the "rowid" extra, 0 when absent; non-zero makes saveDraft update that conversation
	     * row instead of adding one.
	     */
	    private long rowId = 0;
	    private Bundle extras;
	    private SharedPreferences prefs;
	    private SharedPreferences.Editor prefsEditor;
	    private int idleTimeout = 0;
	    
	    private Button searchButton;
	    private Button contactsButton;
	    private Button sendButton;
	    private int year;
	    private int month;
	    private int day;
	    private int hour;
	    private int minute;
	    /**
	     * Formatted once in onCreate, so each outbox row written by this screen carries the time
	     * the screen opened, not the time of the save.
	     */
	    private String timestamp;
	    private SmsManager smsManager;
	    
	    private BroadcastReceiver timeoutReceiver;
	    private BroadcastReceiver warningReceiver;
	    private IntentFilter timeoutFilter;
	    private IntentFilter screenOffFilter;
	    private IntentFilter warningFilter;
	    
	    private SensorManager sensorManager;
        private Sensor orientationSensor;
            
        private long lastSensorTime = 0;
        private int lastZ = 0;
        private int lastX = 0;
        private int lastY = 0;
        private int deltaX = 0;
        private int deltaY = 0;
        private int deltaZ = 0;
        private boolean sneakUpGuard = false;
        /**
         * Same meaning as in SMSDisplay: true after onPause cancelled the idle alarm, so onDestroy
         * skips a second cancel.
         */
        private boolean alarmSet = false;
        
        /**
         * Registered in onCreate and removed in onDestroy, covering the whole life of the
         * activity.
         */
        public BroadcastReceiver screenOffReceiver = new ScreenOffEditReceiver(this);
	    
	    private static final String TAG = SMSEdit.class.getSimpleName();

	    @Override
	    protected void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        
	        prefs = this.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
	        prefsEditor = prefs.edit();
	        store = new SmsDatabase(this);
	        setContentView(LayoutRes.sms_edit);
	        privateNumberField = (EditText) findViewById(IdRes.edit_number);
	        callerIdField = (EditText) findViewById(IdRes.edit_caller_id);
	        passMsgField = (EditText) findViewById(IdRes.edit_message);
	        passMsgField.setFocusable(true);
            passMsgField.setFocusableInTouchMode(true);
            // The body field takes focus so typing starts there.
            passMsgField.requestFocus();
	        timeoutField = (EditText) findViewById(IdRes.edit_timeout);
	        
	        // Read the message fields passed in the extras
	        
	        Intent intent=getIntent();
	        if (intent != null) {
	        	extras = intent.getExtras();
	        	if (extras != null) {
	        		privateNumber = extras.getString("privatenumber");
	        		privateCallerId = extras.getString("privatecallerid");
	        		// A missing caller id or body becomes "" so the later compareTo and setText
	        		// calls get a string; the number is taken as it is.
	        		if (privateCallerId == null) {
	        			privateCallerId = "";
	        		}
	        		passMsg = extras.getString("passmsg");
	        		if (passMsg == null) {
	        			passMsg = "";
	        		}
	        		timeout = extras.getInt("timeout");
	        		// getLong yields 0 when "rowid" is absent, which saveDraft treats as a new
	        		// message.
	        		rowId = extras.getLong("rowid");
	        	}
	        }
	        
	        searchButton = (Button) findViewById(IdRes.edit_search);
	        searchButton.setOnClickListener(new EditShowDialogListener(this));
	        sendButton = (Button) findViewById(IdRes.edit_send);
	        sendButton.setOnClickListener(new EditSaveClickListener(this));
	        contactsButton = (Button) findViewById(IdRes.edit_contacts);
	        contactsButton.setOnClickListener(new EditFinishClickListener(this));

	        searchButton.setText("Search");
            privateNumberField.setText(privateNumber);
            callerIdField.setText(privateCallerId);
            // Both branches leave saved false, so even an unchanged prefilled body is stored as a
            // draft when the screen is left without sending.
            if (passMsg.compareTo("") == 0) {
            	saved = false;
            } else {
            	passMsgField.setText(passMsg);
            	saved = false;
            }
            // Shows "0" when no timeout extra came in; sendMessage treats "0" like an empty field
            // and adds no header.
            timeoutField.setText(String.valueOf(timeout));
	    	
	    	// Get the current date and time
	    	
	    	Calendar calendar = Calendar.getInstance();
	    	year = calendar.get(Calendar.YEAR);
	    	month = calendar.get(Calendar.MONTH);
	    	day = calendar.get(Calendar.DAY_OF_MONTH);
	    	hour = calendar.get(Calendar.HOUR_OF_DAY);
	    	minute = calendar.get(Calendar.MINUTE);
	    	
	    	// Build the timestamp string used for outbox messages
	    	
	    	timestamp = (month+1) + "-" + day + "-" + year + " " + padTwoDigits(hour) + ":" + padTwoDigits(minute);
	        
	    	// Allocate SMS manager
	    	
	    	smsManager = SmsManager.getDefault();
	    	
	    	// Set up the broadcast receiver for idle timeout
	    	
            timeoutReceiver = new EditTimeoutReceiver(this);
            timeoutFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUT");
            warningReceiver = new EditWarningReceiver(this);
            warningFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUTWARNING");
            
            // Defaults to "10"; unparsable text gives 0 and turns the idle alarm off.
            String timeout = prefs.getString("idletimeout", "10");
            try {
            	idleTimeout = Integer.parseInt(timeout);
            } catch (NumberFormatException e) {
            	idleTimeout = 0;
            }
            screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, screenOffFilter);

            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sneakUpGuard = prefs.getBoolean("sneakupguard", false);
            
	    }
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    }
	    
		@Override
		protected void onPause() {
			// Now close the database
			store.close();
			super.onPause();
			if (idleTimeout != 0) {
			    AlarmScheduler.cancelMessageTimeout(this, null);
			    // Records the cancel so onDestroy doesn't cancel again.
			    alarmSet = true;
			}
			// Paired with the registration in onResume; unregistering an unregistered receiver
			// throws IllegalArgumentException.
			unregisterReceiver(timeoutReceiver);
			if (warningReceiver != null) {
			    unregisterReceiver(warningReceiver);
			}
			if (sensorManager != null && orientationSensor!= null) {
			    sensorManager.unregisterListener(this, orientationSensor);
			}
			
		}
		
		@Override
		protected void onStop() {
			super.onStop();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			store.open();
			privateNumberField.setText(privateNumberField.getText().toString());
			callerIdField.setText(callerIdField.getText().toString());
       	    passMsgField.setText(passMsgField.getText().toString());

            // Restarts the idle countdown each time the screen returns to the foreground.
            if (idleTimeout != 0) {
                AlarmScheduler.scheduleMessageTimeout(this, null, idleTimeout);
                alarmSet = false;
            }
            registerReceiver(timeoutReceiver, timeoutFilter);
            registerReceiver(warningReceiver, warningFilter);
            if (orientationSensor != null) {
                sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Writes a draft only when the screen ends without a send or a Cancel.
			if (!saved) {
				store.open();
				privateNumber = privateNumberField.getText().toString();
				privateCallerId = callerIdField.getText().toString();
				// Removes dashes, parentheses and spaces, so "(12) 3-45" becomes "12345".
				privateNumber = privateNumber.replace("-", "");
		    	privateNumber = privateNumber.replace("(", "");
		    	privateNumber = privateNumber.replace(")", "");
		    	privateNumber = privateNumber.replace(" ", "");
		    	String message = passMsgField.getText().toString();
		    	if (message != null) {			    		
		    		if (message.length() != 0) {
		    			// An empty number is stored as "Not Specified" rather than skipped, while
		    			// an empty body skips the save entirely.
		    			if (privateNumber.compareTo("") == 0) {
		    				privateNumber = "Not Specified";
		    			}
		    			String s;
	    				// The prefix is added unless the text already contains "DRAFT:" anywhere:
	    				// "hi" becomes "DRAFT:hi", and "DRAFT:hi" stays as it is.
	    				if (!message.contains("DRAFT:")) {
				    		s = "DRAFT:" + message;
	    				} else {
	    					s = message;
	    				}
		    			saveDraft(privateNumber, s);
		    		}
		    	}
            	store.close();

			}
            if (idleTimeout != 0 && !alarmSet) {
                AlarmScheduler.cancelMessageTimeout(this, null);
            }     
            if (sensorManager != null && orientationSensor!= null) {
                sensorManager.unregisterListener(this, orientationSensor);
            }
            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver);
            }
		}
		
		@Override
		protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
	        LayoutInflater factory;
	        View textEntryView;
			switch (id) {
			// Dialog 1 lists ArrayRes.bc_item_entries, and the choice goes to EditMenuListener.
			case 1:
				dialog = new AlertDialog.Builder(this)
                .setTitle(StringIds.bc_prompt_title)
                .setItems(ArrayRes.bc_item_entries, new EditMenuListener(this))
                .create();
				break;
			case 2:
				// Dialog 2 inflates a text-entry layout and hands that same view to the OK
				// listener.
				factory = LayoutInflater.from(this);
            	textEntryView = factory.inflate(LayoutRes.text_entry_dialog, null);
            	dialog = new AlertDialog.Builder(this)
                .setIcon(DrawableRes.alert_dialog_icon)
                .setTitle(StringIds.edit_private_title)
                .setView(textEntryView)
                .setPositiveButton(android.R.string.ok, new PrivateEditConfirmListener(this, textEntryView))
                .setNegativeButton(android.R.string.cancel, new EditCancelListener(this))
                .create();
				break;
			case 3:
			    // Dialog 3 is the confirmation that sendMessage shows when the number field is
			    // empty.
			    dialog = new AlertDialog.Builder(this)  
			    .setTitle(StringIds.cancel_confirm_title)
                .setMessage(StringIds.cancel_confirm_message)
                .setIcon(DrawableRes.alert_dialog_icon)
                .setPositiveButton(StringIds.cancel_confirm_ok, new EditIgnoreListener(this))
                .setNegativeButton(android.R.string.cancel, new EditFinishDialogListener(this))
                .create();
                break;
			case 6:
                // Dialog 6 is the idle warning, filled with "60" when idleTimeout is above 1 and
                // with "30" otherwise; touching outside doesn't dismiss it.
                String s;
                s = "30";
                if (idleTimeout > 1) {
                    s = "60";
            	}
               s = getResources().getString(StringIds.timeout_warning_message, s);
               dialog = new AlertDialog.Builder(this)
               .setIcon(DrawableRes.alert_dialog_icon)
               .setTitle(StringIds.timeout_warning_title)
               .setMessage(s)
               .setPositiveButton(android.R.string.ok, new EditNeutralListener(this))
               .create();
               dialog.setCanceledOnTouchOutside(false);
                break;
			}
			
			// Unknown ids give null.
			return dialog;
		}
		
     	// Open the Call Log activity
		
     	public final void openCallLog() {
     		// Request code 2; the pick comes back through onActivityResult as "number" and "name"
     		// extras.
     		Intent pIntent = new Intent(this, CallLogDisplay.class);
     		startActivityForResult(pIntent, 2);
     	}
     	
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Cursor cursor;
			
			// A cancelled pick changes nothing.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 1: // Return with contact selected
				    // Request code 1 returns a contact URI. The first row's number column, named
				    // by CallBlockUtils, and display_name fill the fields. A null value shows
				    // "N/A" while the field variable itself stays null.
				    Uri contactData = data.getData();
				    cursor =  managedQuery(contactData, null, null, null, null);
				    if (cursor.moveToFirst()) {
				        privateNumber = cursor.getString(cursor
				                .getColumnIndexOrThrow(CallBlockUtils.getPhoneNumberColumn()));
				        privateCallerId = cursor.getString(cursor
				                .getColumnIndexOrThrow("display_name"));
				    		if (privateNumber == null) {
				    			privateNumberField.setText("N/A");
				    		} else {	    			
				    			privateNumberField.setText((CharSequence)privateNumber);
				    		}
				    		if (privateCallerId == null) {
				    			callerIdField.setText("N/A");
				    		} else {
				    			callerIdField.setText((CharSequence)privateCallerId);
				    		}
				    }
				    break;
				case 2: // Return with phone number selected		        
					Bundle bundle;
					bundle=data.getExtras();					
					// The call-log pick returns number and name as extras, with the same "N/A"
					// display for nulls.
					privateNumber = bundle.getString("number");
					privateCallerId = bundle.getString("name");
		    		if (privateNumber == null) {
		    			privateNumberField.setText("N/A");
		    		} else {	    			
		    			privateNumberField.setText((CharSequence)privateNumber);
		    		}
		    		if (privateCallerId == null) {
		    			callerIdField.setText("N/A");
		    		} else {
		    			callerIdField.setText((CharSequence)privateCallerId);
		    		}
					break;
				}
			}
		}
		
     	/**
     	 * Writes the record only when findPrivateListEntry returns a cursor for the number;
     	 * otherwise nothing is stored.
     	 */
     	private void saveDraft(String phoneNum, String passMsg) {
     		int inboxNewMsg;
    		boolean valid;
    		String strippedText;
    		
     		store.open();
            // stripSeparators drops formatting, and the lookup is told whether every remaining
            // character is dialable or '-': "12345" counts as valid, "abc" does not.
            strippedText = PhoneNumberUtils.stripSeparators(phoneNum);
            valid = true;
            for (int i = 0; i < strippedText.length(); i++) {
                char c = strippedText.charAt(i);
                if (!PhoneNumberUtils.isReallyDialable(c) && c != '-') {
                    valid = false;
                    break;
                }
            }
            phoneNum = strippedText;
            Cursor privateListCursor = store.findPrivateListEntry(phoneNum, valid);

            if ( privateListCursor != null) {
                String callerId = privateListCursor.getString(privateListCursor.getColumnIndex("privatecallerid"));
                inboxNewMsg = privateListCursor.getInt(privateListCursor.getColumnIndex("inboxnewmsg"));
                if (callerId == null) {
                    // A stored caller id of null falls back to the default caller id string.
                    callerId = getString(StringIds.default_caller_id);
                }
                if (App.getInstance().getTrialMode() && (privateListCursor == null)) {
                    long id = CallBlockUtils.findContactIdByNumber(this, phoneNum);
                    store.addPrivateNumber(phoneNum, callerId, 1, id, 1);
                } else {
                    // The number saved is the form held in the list entry, not the stripped input.
                    phoneNum = privateListCursor.
                    getString(privateListCursor.getColumnIndex("privatenumber"));
                }
                long currentTime = System.currentTimeMillis();
                // Store the message in the conversation thread when conversations are enabled
                boolean allowConversation = prefs.getBoolean("conversation", true);
                if (allowConversation) {
                	// rowId 0 adds a new conversation message; a non-zero rowId, passed in when
                	// editing a conversation message, replaces that row's text and time.
                	if (rowId == 0) {
                		store.addConversationMessage(phoneNum, callerId, currentTime, passMsg, 2, 1, inboxNewMsg);
                	} else {
                		store.updateConversationMessage(rowId, passMsg, currentTime);
	                }
                } else {
	                // The outbox row uses the screen's privateCallerId rather than the looked-up
	                // callerId, along with the timestamp fixed in onCreate.
	                store.addOutboxMessage(phoneNum, privateCallerId, timestamp, passMsg);
                }
                store.close();
                if (privateListCursor != null) {
                	privateListCursor.close();
                }
            }
     	}
     	
        /**
         * Normalizes the number the same way onDestroy does; an empty result opens confirmation
         * dialog 3 and sends nothing.
         */
        public final void sendMessage() {
            
            privateNumber = privateNumberField.getText().toString();
            privateCallerId = callerIdField.getText().toString();
            privateNumber = privateNumber.replace("-", "");
            privateNumber = privateNumber.replace("(", "");
            privateNumber = privateNumber.replace(")", "");
            privateNumber = privateNumber.replace(" ", "");
        	String toTimeout = timeoutField.getText().toString();
        	if (privateNumber.compareTo("") == 0) {
        		// No recipient: ask for confirmation instead of sending
        		showDialog(3);
        	} else {
        		// For timeout "30" and body "hi", the text stored and sent is "d/30/ hi".
        		String fullPassMsg = passMsgField.getText().toString();
        		if (toTimeout.compareTo("0") != 0 && toTimeout.compareTo("") != 0) {
        			// Add the "d/<timeout>/" header unless the timeout is 0 or empty
        			fullPassMsg = "d/" + toTimeout + "/ " + fullPassMsg;
        		}
        		// Recorded before sending, so the record exists even when the send throws.
        		saveDraft(privateNumber, fullPassMsg);

        		// Success marks the message saved so onDestroy writes no draft; a failure shows a
        		// toast and leaves the screen open with saved unchanged.
        		try {
        			CallBlockUtils.sendSmsRepeatedly(privateNumber, fullPassMsg, 1);
        			saved = true;
        			finish();
        		} catch (Exception e) {
        			Toast.makeText(this, "Message not sent", Toast.LENGTH_LONG).show();
        		}
        	}
        }
     	
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        super.onCreateOptionsMenu(menu);
	    	// Item ids 1, 2 and 3 are matched in onMenuItemSelected.
	    	menu.add(0, 1, 0, StringIds.menu_send)
            .setIcon(DrawableRes.ic_menu_send);
	    	menu.add(0, 2, 0, android.R.string.cancel)
            .setIcon(DrawableRes.ic_menu_close_clear_cancel);
	    	menu.add(0, 3, 0, StringIds.menu_clear)
            .setIcon(DrawableRes.ic_menu_help);

	        
	        return true;
	    }

	    @Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        switch (item.getItemId()) {
	        // Send returns at once; the other items also run the superclass handler.
	        case 1:
	        	sendMessage();
        	    return true;
	        case 2:
        	    // Marking saved keeps onDestroy from storing a draft.
        	    saved = true;
	            finish();
	            break;
	        case 3:
	            // Clear refills the recipient fields from the last stored privateNumber and
	            // privateCallerId, empties body and timeout, and marks the screen unsaved again.
	            searchButton.setText(android.R.string.search_go);
	            privateNumberField.setText(privateNumber);
	            callerIdField.setText(privateCallerId);
	            passMsgField.setText("");
	            timeoutField.setText("");
	            saved = false;
	            break;
	        }

	        return super.onMenuItemSelected(featureId, item);
	    }
    /**
     * Pads to two digits: 7 gives "07", and 12 stays "12".
     */
    private static String padTwoDigits(int n) {
        return n < 10 ? "0" + String.valueOf(n) : String.valueOf(n);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Same check as in SMSDisplay: a pitch or roll change over 40 degrees between samples more
        // than a second apart finishes with result 100, which SMSDisplay passes on. Finishing this
        // way still runs onDestroy, so an unsent body is kept as a draft.
        if (sneakUpGuard) {
            long now = SystemClock.uptimeMillis();
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if (lastSensorTime == 0) {
                lastSensorTime = now;
                lastX = (int) event.values[0];
                lastY = (int) event.values[1];
                lastZ = (int) event.values[2];
            } else {
                if((now - lastSensorTime) > 1000) {
                    lastSensorTime = now;
                    deltaX = (int) (event.values[0] - lastX);
                    lastX = (int) event.values[0];
                    deltaY = (int) (event.values[1] - lastY);
                    lastY = (int) event.values[1];
                    deltaZ = (int) (event.values[2] - lastZ);
                    lastZ = (int) event.values[2];
                    if (Math.abs(deltaZ) > 40 || Math.abs(deltaY) > 40) {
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


}
