/*
 * Shows one SMS conversation, loaded from the app's own SmsDatabase for the phone number in the
 * launch extras, and lets the user send replies, delete messages, move them back to the system SMS
 * store, open them in SMSDisplay and export the thread as a shared text file. onCreate reads
 * preferences and extras and loads the list. onResume and onPause must stay paired: they register
 * and unregister the same receivers, sensor listener and idle alarm under the same flags. The
 * messages list is shared between loadMessages, which rebuilds it from the database, and
 * sendMessage, which prepends a new entry without reloading. Result code 100, set on a sudden tilt
 * or passed up from SMSDisplay, closes this screen and reports 100 to its caller.
 */
package com.telledex.punchback.conversation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.telephony.SmsManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.alarm.AlarmScheduler;
import com.telledex.punchback.sms.SMSDisplay;
import com.telledex.punchback.sms.SmsDatabase;
import com.telledex.punchback.sms.SmsEntry;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.util.ExportUtils;
import com.telledex.punchback.contacts.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Listens to the orientation sensor itself, so it can close the thread on a sudden tilt when the
 * sneak-up guard is on.
 */
public class ConversationThread extends ListActivity implements
		SensorEventListener {

	private static final String TAG = ConversationThread.class.getSimpleName();

	Handler handler;
	ProgressDialog progressDialog;
	private Bundle extras;
	String phoneNumber;
	String callerId;
	private long contactId;
	private String displayName;
	MessageListAdapter adapter;
	ArrayList messages;
	SmsDatabase db;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Context context;
	private BroadcastReceiver newMsgReceiver;
	private BroadcastReceiver timeoutReceiver;
	private BroadcastReceiver timeoutWarningReceiver;

	/**
	 * Parsed from the "idletimeout" preference (default "10"); 0, including any unparseable value,
	 * turns off all scheduling and cancelling of the idle alarm.
	 */
	private int idleTimeout;
	private Sensor sensor;
	private SensorManager sensorManager;

	/**
	 * Read from the "sneakupguard" preference in onCreate; when false, onSensorChanged ignores
	 * every event.
	 */
	private boolean sneakUpGuard = false;
	private EditText messageInput;

	/**
	 * Uptime in ms of the last sensor sample kept; 0 means no baseline yet, so the next event only
	 * records the starting angles.
	 */
	private long lastSensorTime = 0;

	private int lastZ = 0;
	private int lastX = 0;
	private int lastY = 0;
	private int deltaX = 0;
	private int deltaY = 0;
	private int deltaZ = 0;

	private boolean messageSent = false;

	/**
	 * Set in onPause after it cancels the idle alarm, so onDestroy does not cancel it a second
	 * time; cleared when onResume schedules it again.
	 */
	private boolean alarmPaused = false;
	/**
	 * Set through setKeyPending; the next key press matching the "mailboxstartselection"
	 * preference clears it in dispatchKeyEvent.
	 */
	boolean cameraKeyPending = false;
	Uri sharedUri;
	private IntentFilter timeoutFilter;
	private IntentFilter newMsgFilter;
	private IntentFilter screenOffFilter;
	public BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	private boolean timeoutWarningEnabled = false;
	private IntentFilter timeoutWarningFilter;

	/**
	 * Read once in onCreate; it decides whether the sent and delivered PendingIntents exist,
	 * whether sendSms attaches them and whether onResume and onPause register their receivers, so
	 * all three stay consistent.
	 */
	boolean deliveryStatusEnabled = false;
	/**
	 * Created only when delivery status is enabled; otherwise null.
	 */
	PendingIntent sentIntent;
	PendingIntent deliveredIntent;
	private BroadcastReceiver sentReceiver = new SmsSendResultReceiver(this);
	private BroadcastReceiver deliveredReceiver = new ThreadResultReceiver(this);

	static void setKeyPending(ConversationThread thread) {
		thread.cameraKeyPending = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_thread);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		context = this;
		// MODE_MULTI_PROCESS makes the preference file be rechecked for changes written by other
		// processes.
		prefs = context.getSharedPreferences("blocker_preference",
				Context.MODE_MULTI_PROCESS);
		prefsEditor = prefs.edit();

		registerForContextMenu(getListView());
		sneakUpGuard = prefs.getBoolean("sneakupguard", false);
		timeoutWarningEnabled = prefs.getBoolean(
				"time_out_warning", false);
		deliveryStatusEnabled = prefs.getBoolean(
				"enable_delivery_status", false);

		db = new SmsDatabase(ConversationThread.this);
		db.open();

		adapter = new MessageListAdapter(ConversationThread.this);
		messages = new ArrayList();

		if (getIntent() != null) {
			extras = getIntent().getExtras();
			// Without the "showsingleuser" extra, no number is set and the list, input and send
			// button are left unwired.
			if (extras != null && extras.getBoolean("showsingleuser")) {
				phoneNumber = (String) extras.getString("phonenumber");
				callerId = extras.getString("callerid");
				contactId = extras.getLong("contactid");

				// If there is no name for that specific caller id, display the
				// number instead.
				if (callerId == null || callerId.trim().length() == 0) {
					displayName = phoneNumber;
					// Stored as empty rather than null, since callerId is saved with each sent
					// message and draft.
					callerId = "";
				} else
					displayName = callerId;

				TextView contactIdText = (TextView) findViewById(R.id.contact_name);
				ImageView contactPhoto = (ImageView) findViewById(R.id.contact_photo);
				if (displayName != null && displayName.trim().length() > 0)
					contactIdText.setText(displayName);

				// Load the contact photo
				String address = phoneNumber;
				// Photo lookup order: the contact's photo by id, then an image file named by the
				// number on external storage, then the default drawable.
				Bitmap bitmap = CallBlockUtils.loadContactPhoto(contactId, ConversationThread.this);
				if (bitmap != null) {
					contactPhoto.setAdjustViewBounds(true);
					contactPhoto.setImageBitmap(bitmap);
				} else {
					// Fall back to a photo stored on external storage under
					// the phone number.
					String sd_card = Environment.getExternalStorageDirectory()
							.toString();
					// For example, number 5551234 gives <external
					// storage>/com.telledex.punchback/5551234, a file named only by the number.
					String search_path = sd_card + "/"
							+ "com.telledex.punchback" + "/" + phoneNumber;
					bitmap = loadBitmap(search_path);
					if (bitmap != null) {
						contactPhoto.setAdjustViewBounds(true);
						contactPhoto.setImageBitmap(bitmap);
					} else
						contactPhoto
								.setImageResource(R.drawable.contact_default);
				}

				messageInput = (EditText) findViewById(R.id.message_input);
				messageInput.requestFocus();
				View send = findViewById(R.id.send_button);
				send.setOnClickListener(new SendClickListener(this));

				loadMessages(phoneNumber);
			}
		}

		registerForContextMenu(getListView());
		
		timeoutReceiver = new TimeoutReceiver(this);
		// The receivers are only built here; onResume registers them and onPause unregisters them.
		timeoutFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUT");
		newMsgReceiver = new IncomingMessageReceiver(this);
		newMsgFilter = new IntentFilter("com.telledex.punchback.newmsg");

		sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
		// Null on devices without an orientation sensor; each register and unregister call checks
		// for that.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		handler = new ThreadHandler(this);

		screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Unlike the others, this receiver stays registered from creation until onDestroy.
		registerReceiver(screenOffReceiver, screenOffFilter);

		// For example "10" gives 10, while "abc" fails to parse and gives 0, which disables the
		// idle alarm.
		String idleTimeoutStr = prefs.getString("idletimeout", "10");
		try {
			idleTimeout = Integer.parseInt(idleTimeoutStr);
		} catch (NumberFormatException nfe) {
			idleTimeout = 0;
		}

		if (deliveryStatusEnabled) {
			// Both PendingIntents use request code 0 with distinct actions, so they are separate
			// broadcasts matched by the "SMS_SENT" and "SMS_DELIVERED" filters in onResume.
			sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(
					"SMS_SENT"), 0);
			deliveredIntent = PendingIntent.getBroadcast(this, 0, new Intent(
					"SMS_DELIVERED"), 0);
		}

		timeoutWarningReceiver = new TimeoutWarningReceiver(this);
		// Registered in onResume only when the timeout warning preference is on.
		timeoutWarningFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUTWARNING");
	}

	/**
	 * Blank or whitespace-only input shows dialog 1 and sends nothing; otherwise the message is
	 * stored in the database first, handed to ConversationRefreshRunnable on a new thread, and
	 * shown in the list without a reload.
	 */
	public final void sendMessage() {

		String msgData = messageInput.getText().toString().trim();
		if (msgData == null || msgData.length() == 0) {
			showDialog(1);
		} else {
			long timeStamp = System.currentTimeMillis();
			// Formatted with the same toLocaleString form that loadMessages uses, so the new row
			// matches reloaded ones.
			String timeSent = new Date(timeStamp).toLocaleString();
			db.open();
			db.addConversationMessage(phoneNumber, callerId, timeStamp, msgData,
					2, 1, 0);
			db.close();

			try {

				// Send the Message
				Runnable r = new ConversationRefreshRunnable(this, msgData);
				Thread t = new Thread(r);
				t.start();

				messageSent = true;

				// Show the sent message at the top of the list right away.
				SmsEntry newEntry = new SmsEntry(messages.size(), timeSent,
						phoneNumber, callerId, msgData, 0,
						0, timeStamp,
						1);
				// The entry's id is the current list size, not the database row id that
				// loadMessages would give it; it takes that id after the next reload.
				messages.add(0, newEntry);

				adapter.setItems(messages);
				// Resetting the adapter makes the list redraw with the prepended entry.
				setListAdapter(adapter);

				messageInput.setText("");

			} catch (Exception e) {
				// Do Nothing
			}
		}
	}

	/**
	 * Splits the text into SMS-sized parts with divideMessage and sends them as one multipart
	 * message; every exception is swallowed, so a failed send leaves no trace here, and the I9000
	 * path never attaches sent or delivery intents.
	 */
	static void sendSms(ConversationThread thread, String address, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		String model = Build.MODEL;
		ArrayList<String> parts = smsManager.divideMessage(message);
		ArrayList<PendingIntent> sentIntents = new ArrayList<>();
		sentIntents.add(thread.sentIntent);
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<>();
		deliveryIntents.add(thread.deliveredIntent);
		// I9000 models go through the extended sendMultipartTextMessage
		// overload, falling back to the standard one if it is missing.
		if (model.contains("I9000")) {
			try {
				Class[] paramTypes = { String.class, String.class,
						ArrayList.class, ArrayList.class, ArrayList.class,
						boolean.class, int.class, int.class, int.class };
				// The extended overload is looked up by reflection, so the code compiles without
				// it; any failure, including its absence, drops to the standard call.
				smsManager.getClass()
						.getMethod("sendMultipartTextMessage", paramTypes)
						.invoke(smsManager, address, null, parts, null, null,
								false, 255, 0, 2);
			} catch (Exception e) {
				smsManager.sendMultipartTextMessage(address, null, parts, null,
						null);
			}
		} else {
			try {
				// Intents are attached only when delivery status is on, the only case in which
				// they are non-null.
				if (thread.deliveryStatusEnabled) {
					smsManager.sendMultipartTextMessage(address, null, parts,
							sentIntents, deliveryIntents);
				} else {
					smsManager.sendMultipartTextMessage(address, null, parts,
							null, null);
				}
			} catch (Exception e) {
				// Do Nothing
			}
		}
	}

	/**
	 * Returns null when the file is missing, cannot be read or does not decode as an image;
	 * try-with-resources closes the stream.
	 */
	private static Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			File file = new File(url);
			if (file.exists()) {
				try (FileInputStream in = new FileInputStream(file)) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Rebuilds messages from the database rows for this address in the order the query returns
	 * them, replaces the adapter's items, then marks the conversation read; an empty cursor leaves
	 * the list empty, and the cursor is closed after the database.
	 */
	private void loadMessages(String address) {

		db.open();
		Cursor entries = db.queryConversation(address);
		int idColumn = entries.getColumnIndex("_id");
		int addressColumn = entries.getColumnIndex("msg_addr");
		int callerIdColumn = entries.getColumnIndex("msg_callerid");
		int textColumn = entries.getColumnIndex("msg_text");
		int timeColumn = entries.getColumnIndex("msg_time");
		int directionColumn = entries
				.getColumnIndex("msg_direction");
		int statusColumn = entries.getColumnIndex("msg_status");
		int timeoutColumn = entries.getColumnIndex("msg_timeout");

		SmsEntry newEntry;
		int counter = 0;
		long id;
		long timeValue;
		int direction;
		int status;
		String timestamp;
		String addr;
		String callerId;
		String body;
		int timeout;

		messages.clear();
		if (entries != null) {
			// moveToFirst plus the count bound visit each row once; the moveToNext check stops
			// early if the cursor ends sooner.
			entries.moveToFirst();
			for (int i = 0; i < entries.getCount(); i++) {
				id = entries.getLong(idColumn);
				timeValue = entries.getLong(timeColumn);
				direction = entries.getInt(directionColumn);
				status = entries.getInt(statusColumn);

				timestamp = new Date(timeValue).toLocaleString();
				addr = entries.getString(addressColumn);
				callerId = entries.getString(callerIdColumn);
				body = entries.getString(textColumn);
				timeout = entries.getInt(timeoutColumn);

				newEntry = new SmsEntry(id, timestamp, addr, callerId, body,
						timeout, direction, timeValue, status);
				messages.add(counter++, newEntry);
				if (!entries.moveToNext())
					break;
			}
		}

		adapter.setItems(messages);
		setListAdapter(adapter);
		// Runs on every reload, including each time SMSDisplay returns.
		db.markConversationRead(address);
		db.close();

		// Clean up the readables
		if (entries != null)
			entries.close();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids map to onOptionsItemSelected: 1 asks to delete the thread, 3 closes the screen,
		// 5 starts the export thread.
		menu.add(0, 1, 0, R.string.delete_thread).setIcon(
				R.drawable.delete_thread);
		menu.add(0, 3, 0, R.string.home).setIcon(
				R.drawable.a_logo);
		menu.add(0, 5, 0, R.string.export).setIcon(
				R.drawable.export_options);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 3:
			finish();
			break;
		case 1:
			showDialog(0);
			break;
		case 5:
			Thread mThread = new ListRefreshThread(this);
			mThread.start();
			break;
		// Deletes each adapter item whose mark is set, then reloads so the list matches the
		// database.
		case 4:
			db.open();
			ArrayList adapterItems = adapter.getMarkedItems();
			SmsEntry listEntry;
			for (int i = 0; i < adapterItems.size(); i++) {
				listEntry = (SmsEntry) adapterItems.get(i);
				if (listEntry.isMarked())
					db.deleteConversationMessage(listEntry.getId());
			}
			db.close();
			loadMessages(phoneNumber);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Ids 6 and 7 are handled in onContextItemSelected.
		menu.add(0, 6, 0, R.string.delete_message);
		menu.add(0, 7, 0, R.string.restore_message);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		ListView lv = getListView();
		// The entry is read from the list's current adapter at the long-pressed position; a null
		// entry ends handling with false.
		SmsEntry listEntry = (SmsEntry) lv.getItemAtPosition(info.position);
		if (listEntry == null)
			return false;

		String address = listEntry.getAddress();
		String callerId = listEntry.getCallerId();
		String body = listEntry.getBody();
		long timestamp = listEntry.getTimestamp();
		int direction = listEntry.getDirection();
		long messageId = listEntry.getId();
		switch (item.getItemId()) {
		case 6:
			db.open();
			// Rows are deleted by address and timestamp rather than by id.
			db.deleteConversationAt(address, timestamp);
			messages.remove((Long) messageId);
			db.close();

			break;
		case 7:
			// Move the message back into the system SMS store
			ContentValues values = new ContentValues();
			values.put("address", address);
			values.put("body", body);
			values.put("date", timestamp);

			// Direction 1 becomes system type 1 (inbox) and anything else type 2 (sent), the
			// values the Android SMS provider uses.
			if (direction == 1)
				values.put("type", 1);
			else
				values.put("type", 2);

			// The local row is deleted only after this insert call returns.
			getContentResolver().insert(Uri.parse("content://sms"), values);

			db.open();
			db.deleteConversationAt(address, timestamp);
			messages.remove((Long) messageId);
			db.close();

			break;
		}
		// Whatever the item, the list is rebuilt from the database for that address, which is what
		// drops the removed row from view.
		loadMessages(address);
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		SmsEntry listEntry = (SmsEntry) getListView().getItemAtPosition(position);

		if (listEntry != null) {
			String address = listEntry.getAddress();
			String callerId = listEntry.getCallerId();
			String body = listEntry.getBody();
			int direction = listEntry.getDirection();

			long messageId = listEntry.getId();

			// Any body containing "DRAFT" counts as a draft and has every "DRAFT:" removed, so
			// "DRAFT:see you" is passed as "see you".
			boolean isDraft = body.contains("DRAFT");
			String passMsg = "";
			if (isDraft) 
				passMsg = body.replace("DRAFT:", "");
			else
				passMsg = body;

			int timeout = listEntry.getTimeout();
			Intent intent = new Intent(this, SMSDisplay.class);
			intent.putExtra("privatenumber", address);
			intent.putExtra("privatecallerid", callerId);
			intent.putExtra("passmsg", passMsg);
			intent.putExtra("timeout", timeout);
			intent.putExtra("source", "conversation");
			intent.putExtra("_id", messageId);
			intent.putExtra("direction", direction);
			// Request code 0; onActivityResult handles the outcome.
			startActivityForResult(intent, 0);
			// A message with a positive timeout also gets its own alarm for this address,
			// scheduled as SMSDisplay opens.
			if (timeout > 0)
				AlarmScheduler.scheduleMessageTimeout(this, address, timeout);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 100 is the close signal: it is passed on to this screen's caller and the screen
		// finishes; any other result reloads the list to show changes made in SMSDisplay.
		if (resultCode == 100) {
			setResult(100);
			finish();
		} else {
			loadMessages(phoneNumber);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Non-blank input left in the box is saved as an outgoing message prefixed "DRAFT:", which
		// onListItemClick recognizes; for example "call me" is stored as "DRAFT:call me".
		String msgData = messageInput.getText().toString().trim();
		if (msgData != null && msgData.length() != 0) {

			// Save the unsent text as a draft
			String draft = messageInput.getText().toString().trim();
			if (draft != null && draft.length() != 0) {
				if (!draft.contains("DRAFT:"))
					draft = "DRAFT:" + draft;
				long timeStamp = System.currentTimeMillis();
				db.open();
				db.addConversationMessage(phoneNumber, callerId, timeStamp, draft,
					2, 1, 0);
				db.close();
			}
		}
		db.close();

		// Cancel the timeout alarm
		if (idleTimeout != 0 && !alarmPaused)
			AlarmScheduler.cancelMessageTimeout(this, null);
		if (sensorManager != null && sensor != null)
			sensorManager.unregisterListener(this, sensor);
		// Pairs with the registration in onCreate.
		if (screenOffReceiver != null)
			unregisterReceiver(screenOffReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The idle alarm only runs while the screen is in front; onResume schedules it again with
		// the full idleTimeout.
		if (idleTimeout != 0) {
			AlarmScheduler.cancelMessageTimeout(this, null);
			alarmPaused = true;
		}

		// Each unregister here mirrors a register in onResume under the same condition;
		// unregistering a receiver that was never registered throws.
		unregisterReceiver(newMsgReceiver);
		unregisterReceiver(timeoutReceiver);
		if (timeoutWarningEnabled) {
			if (timeoutWarningReceiver != null)
				unregisterReceiver(timeoutWarningReceiver);
		}
		if (sensorManager != null && sensor != null)
			sensorManager.unregisterListener(this, sensor);

		if (deliveryStatusEnabled) {
			unregisterReceiver(sentReceiver);
			unregisterReceiver(deliveredReceiver);
		}

		// Allow new message notifications again
		prefsEditor.putBoolean("no_new_msg_notif", false);
		prefsEditor.apply();
	}

	@Override
	protected void onResume() {
		super.onResume();
		db.open();
		if (idleTimeout != 0) {
			AlarmScheduler.scheduleMessageTimeout(this, null, idleTimeout);
			alarmPaused = false;
		}
		registerReceiver(newMsgReceiver, newMsgFilter);
		registerReceiver(timeoutReceiver, timeoutFilter);
		if (timeoutWarningEnabled)
			registerReceiver(timeoutWarningReceiver, timeoutWarningFilter);

		if (deliveryStatusEnabled) {
			registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
			registerReceiver(deliveredReceiver, new IntentFilter(
					"SMS_DELIVERED"));
		}

		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		// Suppress new message notifications while the thread is shown
		prefsEditor.putBoolean("no_new_msg_notif", true);
		prefsEditor.apply();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Dialog ids: 0 confirms deleting the thread, 1 reports an empty message from sendMessage,
		// 2 is a non-cancelable spinner, 3 warns of the coming timeout.
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(ConversationThread.this).setTitle(
					R.string.delete_thread_confirm).setIcon(R.drawable.dialog_alert_holo).setPositiveButton(
					android.R.string.ok, new DeleteThreadListener(this))
					.setNegativeButton(android.R.string.cancel,
							new DismissThreadListener(this)).create();
			break;
		case 1:
			dialog = new AlertDialog.Builder(ConversationThread.this).setTitle(
					R.string.empty_message_title).setMessage(R.string.empty_message_text).setIcon(
					R.drawable.dialog_alert_holo).setPositiveButton(
					android.R.string.ok, new CancelThreadListener(this))
					.create();
			break;
		case 2:

			progressDialog = new ProgressDialog(ConversationThread.this);
			progressDialog.setTitle(StringUtil
					.getString3(R.string.progress_title));
			progressDialog.setMessage(StringUtil
					.getString3(R.string.progress_message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			dialog = progressDialog;

			break;
		case 3:

			String timeout = "60";
			// Any idleTimeout above 1 shows "60"; 0 or 1 shows "30", so the default 10 gives "60".
			if (idleTimeout > 1)
				timeout = "60";
			else
				timeout = "30";
			String message = getString(R.string.timeout_warning_message, timeout);

			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.dialog_alert_holo).setTitle(R.string.timeout_warning_title)
					.setMessage(message).setPositiveButton(android.R.string.ok,
							new ClearThreadListener(this)).create();
			// Touches outside the dialog do not cancel it.
			dialog.setCanceledOnTouchOutside(false);
			break;
		}
		return dialog;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The chosen key comes from "mailboxstartselection", default "menu"; at most one of
		// camera, volume up, volume down, search and menu matches it.
		String defaultKeyType = prefs.getString("mailboxstartselection",
				"menu");
		// Each branch follows one rule: on key down, if a key is pending and this key is the
		// chosen one, restart the idle alarm, clear the pending flag and consume the event;
		// otherwise the event is dispatched normally. With "volumeup" chosen, the first volume-up
		// press after setKeyPending is swallowed and the next one passes through.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_CAMERA)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cameraKeyPending
					&& defaultKeyType.compareTo("camera") == 0) {
				// Cancel then schedule restarts the idle countdown from the full idleTimeout.
				if (idleTimeout != 0) {
					AlarmScheduler.cancelMessageTimeout(this, null);
					AlarmScheduler.scheduleMessageTimeout(this, null,
							idleTimeout);
				}
				cameraKeyPending = false;
				return true;
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cameraKeyPending
					&& defaultKeyType.compareTo("volumeup") == 0) {
				if (idleTimeout != 0) {
					AlarmScheduler.cancelMessageTimeout(this, null);
					AlarmScheduler.scheduleMessageTimeout(this, null,
							idleTimeout);
				}
				cameraKeyPending = false;
				return true;
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cameraKeyPending
					&& defaultKeyType.compareTo("volumedown") == 0) {
				if (idleTimeout != 0) {
					AlarmScheduler.cancelMessageTimeout(this, null);
					AlarmScheduler.scheduleMessageTimeout(this, null,
							idleTimeout);
				}
				cameraKeyPending = false;
				return true;
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cameraKeyPending
					&& defaultKeyType.compareTo("search") == 0) {
				if (idleTimeout != 0) {
					AlarmScheduler.cancelMessageTimeout(this, null);
					AlarmScheduler.scheduleMessageTimeout(this, null,
							idleTimeout);
				}
				cameraKeyPending = false;
				return true;
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cameraKeyPending
					&& defaultKeyType.compareTo("menu") == 0) {
				if (idleTimeout != 0) {
					AlarmScheduler.cancelMessageTimeout(this, null);
					AlarmScheduler.scheduleMessageTimeout(this, null,
							idleTimeout);
				}
				cameraKeyPending = false;
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events are ignored entirely unless the sneak-up guard preference is on.
		if (sneakUpGuard) {

			float delta[] = new float[3];
			long now = SystemClock.uptimeMillis();
			// only allow one update per second.
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				if (lastSensorTime == 0) {
					lastSensorTime = now;
					// Angles are truncated to whole degrees before storing.
					lastX = (int) event.values[SensorManager.DATA_X];
					lastY = (int) event.values[SensorManager.DATA_Y];
					lastZ = (int) event.values[SensorManager.DATA_Z];
				} else {
					if (now - lastSensorTime <= 1000) {
						return;
					}

					lastSensorTime = now;
					// Each delta compares against the previous kept sample, at least a second
					// older, not against the first baseline.
					delta[0] = event.values[SensorManager.DATA_X] - lastX;
					deltaX = (int) delta[0];
					lastX = (int) event.values[SensorManager.DATA_X];

					delta[1] = event.values[SensorManager.DATA_Y] - lastY;
					deltaY = (int) delta[1];
					lastY = (int) event.values[SensorManager.DATA_Y];

					delta[2] = event.values[SensorManager.DATA_Z] - lastZ;
					deltaZ = (int) delta[2];
					lastZ = (int) event.values[SensorManager.DATA_Z];

					// A sudden change in orientation closes the conversation.
					if (Math.abs(deltaZ) > 40 || Math.abs(deltaY) > 40) {
						deltaZ = 0;
						deltaX = 0;
						deltaY = 0;
						// Only Y and Z are checked, so a turn in X alone never closes; for example
						// lastY 10 and a new Y of 55 give deltaY 45, over 40, so the screen
						// reports 100 and finishes.
						setResult(100);
						finish();
					}

				}
			}
		}
	}

	/**
	 * Writes each entry as a header, "From" for direction 1 and "To" otherwise, plus the body,
	 * then offers the file through a share chooser as an email-type attachment. It posts 800 to
	 * handler first and 801 only after a successful write, just before the chooser opens; if no
	 * file is created or writing fails, nothing is shared and 801 is not sent.
	 */
	static void exportMessages(ConversationThread thread, ArrayList list) {
		thread.handler.sendEmptyMessage(800);
		File file = ExportUtils.createExportFile();
		try {
			if (file != null) {
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				for (int i = 0; i < list.size(); i++) {
					SmsEntry entry = (SmsEntry) list.get(i);
					String time = entry.getTimeString();
					String address = entry.getAddress();
					String callerId = entry.getCallerId();
					String callerIdText = "";
					if (callerId != null && callerId.trim().length() > 0) {
						// For example address 5551234, caller id Home and direction 1 give the
						// header "From 5551234 (Home)   <time>"; without a caller id it is "From
						// 5551234  <time>".
						callerIdText = " (" + callerId + ") ";
					}
					String body = entry.getBody();
					String line;
					if (entry.getDirection() == 1) {
						String header = "From " + address + callerIdText + "  " + time + "\n";
						line = new StringBuilder(String.valueOf(header))
								.append(body).append("\n").toString();
					} else {
						String header = "To " + address + callerIdText + "  " + time + "\n";
						line = new StringBuilder(String.valueOf(header))
								.append(body).append("\n").toString();
					}
					ExportUtils.appendLine(line, file, writer);
				}
				writer.close();
				// Kept on the activity so the shared file's Uri outlives this call.
				thread.sharedUri = Uri.fromFile(file);
				String text = thread.getString(R.string.export_email_text);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.putExtra(Intent.EXTRA_SUBJECT,
						thread.getString(R.string.export_email_subject));
				intent.putExtra(Intent.EXTRA_STREAM, thread.sharedUri);
				intent.setType("message/rfc822");
				thread.handler.sendEmptyMessage(801);
				thread.startActivity(Intent.createChooser(intent,
						thread.getString(R.string.export_chooser_title)));
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
