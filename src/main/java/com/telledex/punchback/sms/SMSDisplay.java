/*
 * Shows one stored message and offers to delete it, reply to it or edit it. The number, caller id,
 * text, per-message timeout, source box, row id and direction all arrive as intent extras. Reply
 * and edit start SMSEdit for a result; a result code of 100 from it makes this screen also return
 * 100 and finish. While in the foreground it keeps an idle-timeout alarm scheduled through
 * AlarmScheduler and listens for the timeout and warning broadcasts, and onPause undoes what
 * onResume set up. A screen-off receiver stays registered from onCreate to onDestroy, and an
 * optional orientation check finishes the screen with result 100 when the phone is tilted sharply.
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
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telledex.punchback.alarm.AlarmScheduler;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

/**
 * Registers itself as the orientation listener and passes itself to each button listener and
 * broadcast receiver it creates.
 */
public class SMSDisplay extends Activity implements SensorEventListener {

	    /**
	     * Created in onCreate but opened only for the single delete in deleteMessage, which closes
	     * it again.
	     */
	    SmsDatabase store;
	    /**
	     * "inbox", "outbox" or "conversation" picks the labels in onCreate and the table
	     * deleteMessage removes from; any other value keeps the layout's labels and deletes
	     * nothing.
	     */
	    String source;
	    private TextView privateNumberView;
	    private TextView callerIdView;
	    private TextView passMsgView;
	    private TextView sourceLabel;
	    CheckBox includeHeaderBox;
	    String privateNumber= "";
	    String privateCallerId = "";
	    String passMsg = "";
	    private Button deleteButton;
	    private Button replyButton;
	    private Button editButton;
	    /**
	     * Read only for conversation messages: 1 is labelled From, and every other value is
	     * labelled To with the outbox wording on the reply button and checkbox.
	     */
	    private int direction;
	    private Bundle extras;
	    /**
	     * Key of the message in the table named by source, read from the "_id" extra; 0 when
	     * absent.
	     */
	    long rowId = 0;	   
	    
	    private BroadcastReceiver timeoutReceiver;
	    private BroadcastReceiver warningReceiver;
	    private IntentFilter timeoutFilter;
	    private IntentFilter screenOffFilter;
	    private IntentFilter warningFilter;
	    private static final String TAG = SMSDisplay.class.getSimpleName();
	    /**
	     * Per-message timeout from the extras, handed unchanged to SMSEdit; separate from
	     * idleTimeout.
	     */
	    int timeout = 0;
	    /**
	     * Parsed from the "idletimeout" preference; 0, including any value that doesn't parse,
	     * turns the alarm handling off in onResume, onPause and onDestroy.
	     */
	    private int idleTimeout = 0;
	    
	    private SensorManager sensorManager;
        private Sensor orientationSensor;
            
        /**
         * 0 means no baseline reading has been taken yet.
         */
        private long lastSensorTime = 0;
        private int lastZ = 0;
        private int lastX = 0;
        private int lastY = 0;
        private int deltaX = 0;
        private int deltaY = 0;
        private int deltaZ = 0;
        private boolean sneakUpGuard = false;
        /**
         * True once onPause has cancelled the idle alarm and false after onResume schedules it, so
         * onDestroy cancels only an alarm still scheduled.
         */
        private boolean alarmSet = false;
        
        /**
         * Unlike the timeout and warning receivers, which follow onResume and onPause, this one
         * hears screen-off for the whole life of the activity.
         */
        public BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);


	    
	    @Override
	    protected void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        store = new SmsDatabase(this);
	        setContentView(LayoutRes.sms_display);
	        // MODE_MULTI_PROCESS makes the preferences reload when another process has changed
	        // them.
	        SharedPreferences prefs = this.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
	        privateNumberView = (TextView) findViewById(IdRes.display_number);
	        callerIdView = (TextView) findViewById(IdRes.display_caller_id);
	        passMsgView = (TextView) findViewById(IdRes.display_message);
	        deleteButton = (Button) findViewById(IdRes.display_delete);
	        replyButton = (Button) findViewById(IdRes.display_reply);
	        editButton = (Button) findViewById(IdRes.display_edit);
            includeHeaderBox = (CheckBox) findViewById(IdRes.display_include_original);
            sourceLabel = (TextView) findViewById(IdRes.display_source);
	        
	        // Read the message fields passed in the extras
	        
	        Intent intent=getIntent();
	        if (intent != null) {
	        	extras = intent.getExtras();
	        	if (extras != null) {
	        		privateNumber = extras.getString("privatenumber");
	        		privateCallerId = extras.getString("privatecallerid");
	        		passMsg = extras.getString("passmsg");
	        		timeout = extras.getInt("timeout");
	        		source = extras.getString("source");
	        		rowId = extras.getLong("_id");
	        		direction = extras.getInt("direction");
	        		// An inbox message keeps the layout's reply wording and only sets the From
	        		// label; outbox switches to To and to the outbox reply and include labels.
	        		if (source.compareTo("inbox") == 0) {
	        			sourceLabel.setText(StringIds.label_from);
	        		} else if (source.compareTo("outbox") == 0) {
	        			sourceLabel.setText(StringIds.label_to);
	        			replyButton.setText(StringIds.outbox_reply_label);
	        			includeHeaderBox.setText(StringIds.outbox_include_label);
	        		} else if (source.compareTo("conversation") == 0){
	        			if (direction == 1) {
	        				sourceLabel.setText(StringIds.label_from);	        				
	        			} else{
        					sourceLabel.setText(StringIds.label_to);
        					replyButton.setText(StringIds.outbox_reply_label);
        					includeHeaderBox.setText(StringIds.outbox_include_label);	        			
	        			}
	        		}
	        	}
	        }
	        
            
	        deleteButton.setOnClickListener(new DisplayFirstButtonListener(this));
	        replyButton.setOnClickListener(new DisplaySecondButtonListener(this));
            editButton.setOnClickListener(new DisplayThirdButtonListener(this));

            privateNumberView.setText(privateNumber);
            callerIdView.setText(privateCallerId);
            passMsgView.setText(passMsg);
            // Receivers and filters are built once here; onResume registers them and onPause
            // removes them.
            timeoutReceiver = new TimeoutReceiver(this);
            timeoutFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUT");
            warningReceiver = new WarningReceiver(this);
            warningFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUTWARNING");
            // Defaults to "10" when unset; a non-numeric value falls to 0 and disables the idle
            // alarm.
            String timeout = prefs.getString("idletimeout", "10");
            try {
            	idleTimeout = Integer.parseInt(timeout);
            } catch (NumberFormatException e) {
            	idleTimeout = 0;
            }
            screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, screenOffFilter);
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // getDefaultSensor returns null on devices without an orientation sensor, which is why
            // the lifecycle methods test it.
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sneakUpGuard = prefs.getBoolean("sneakupguard", false);

	    }

	    // Delete the displayed message from the box it came from and close the screen
	    static void deleteMessage(SMSDisplay display) {
	        // The store is opened just for this delete; finish runs even when source matches no
	        // box.
	        display.store.open();
	        if (display.source.compareTo("inbox") == 0) {
	            display.store.deleteInboxMessage(display.rowId);
	        } else if (display.source.compareTo("outbox") == 0) {
	            display.store.deleteOutboxMessage(display.rowId);
	        } else if (display.source.compareTo("conversation") == 0) {
	            display.store.deleteConversationMessage(display.rowId);
	        }
	        display.store.close();
	        display.finish();
	    }

	    // Open the editor to answer, quoting the original text when the box is checked
	    static void replyToMessage(SMSDisplay display) {
	        Intent intent = new Intent(display, SMSEdit.class);
	        intent.putExtra("privatenumber", display.privateNumber);
	        intent.putExtra("privatecallerid", display.privateCallerId);
	        // With the box checked, the editor starts from a quoted block, so "hi" becomes
	        // "\n---<header>---\nhi"; unchecked, no passmsg extra is sent and SMSEdit starts with
	        // an empty body.
	        if (display.includeHeaderBox.isChecked()) {
	            intent.putExtra("passmsg", "\n---" + display.getString(StringIds.original_message_header) + "---\n" + display.passMsg);
	        }
	        intent.putExtra("timeout", display.timeout);
	        // onActivityResult reacts only to result code 100, whatever the request code.
	        display.startActivityForResult(intent, 0);
	    }

	    // Open the editor on the displayed message
	    static void editMessage(SMSDisplay display) {
	        Intent intent = new Intent(display, SMSEdit.class);
	        intent.putExtra("privatenumber", display.privateNumber);
	        intent.putExtra("privatecallerid", display.privateCallerId);
	        intent.putExtra("passmsg", display.passMsg);
	        intent.putExtra("timeout", display.timeout);
	        // rowid names a conversation row, so only a conversation message passes its own
	        if ("conversation".equals(display.source)) {
	            // SMSEdit reads this as rowid; when it is non-zero, saveDraft updates that
	            // conversation row instead of adding one, and other sources leave it 0.
	            intent.putExtra("rowid", display.rowId);
	        }
	        display.startActivityForResult(intent, 0);
	    }

	    // The delete, reply and edit buttons
	    final void handleFirstButton() {
	        deleteMessage(this);
	    }

	    final void handleSecondButton() {
	        replyToMessage(this);
	    }

	    final void handleThirdButton() {
	        editMessage(this);
	    }
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    }
	    
		@Override
		protected void onPause() {
			super.onPause();
			// Leaving the foreground cancels the idle alarm; alarmSet records that so onDestroy
			// doesn't cancel again.
			if (idleTimeout != 0) {
                AlarmScheduler.cancelMessageTimeout(this, null);
                alarmSet = true;
			}
			// Must stay paired with the registration in onResume, because unregistering a receiver
			// that isn't registered throws IllegalArgumentException.
			unregisterReceiver(timeoutReceiver);
			if (warningReceiver != null){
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
			
            // Each return to the foreground schedules the idle alarm afresh for idleTimeout.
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

            // Cancels only when onPause hasn't already done so.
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
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// SMSEdit sets 100 when its orientation check trips; returning 100 here too passes it
			// on to whatever started this screen, while other codes leave it open.
			switch (resultCode) {
			case 100:
			    setResult(100);
			    finish();
			    break;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
            if (sneakUpGuard) {
               long now = SystemClock.uptimeMillis();
                if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    // The first reading only sets the baseline.
                    if (lastSensorTime == 0) {
                        lastSensorTime = now;
                        lastX = (int) event.values[0];
                        lastY = (int) event.values[1];
                        lastZ = (int) event.values[2];
                    } else {
                        // Events closer than 1000 ms to the last accepted one are dropped and
                        // don't move the baseline; values are truncated to ints before
                        // subtracting.
                        if((now - lastSensorTime) > 1000) {
                            lastSensorTime = now;
                            deltaX = (int) (event.values[0] - lastX);
                            lastX = (int) event.values[0];
                            deltaY = (int) (event.values[1] - lastY);
                            lastY = (int) event.values[1];
                            deltaZ = (int) (event.values[2] - lastZ);
                            lastZ = (int) event.values[2];
                            // Only pitch and roll count. For example, pitch -10 followed a second
                            // later by 35 gives deltaY 45, which is over 40 and closes the screen
                            // with result 100; a change of exactly 40 does not.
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
		
		@Override
		protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			String s;
			switch (id) {
			// The idle-timeout warning is filled with "60" when idleTimeout is above 1 and with
			// "30" for 0 or 1.
			case 1:
                s = "30";
                if (idleTimeout > 1) {
                	s = "60";
                }
                s = getResources().getString(StringIds.timeout_warning_message, s);
                dialog = new AlertDialog.Builder(this)
                .setIcon(DrawableRes.alert_dialog_icon)
                .setTitle(StringIds.timeout_warning_title)
                .setMessage(s)
                .setPositiveButton(android.R.string.ok, new DisplayCancelListener(this))
                .create();
                // Touching outside doesn't close it; the OK button's listener handles dismissal.
                dialog.setCanceledOnTouchOutside(false);
				break;
			}
			
			return dialog;
		}
}
