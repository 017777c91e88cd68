/*
 * Edits one blacklist entry. onCreate reads the launch extras to choose between adding and
 * editing. It then fills the number, name, weapon, spinner and checkbox fields from the intent or
 * from the stored row, and wires the buttons and spinners to listener objects. Picker activities
 * return through onActivityResult to refill the number, name or weapon fields. saveEntry checks
 * the form in a fixed order; on the first failure it shows a numbered dialog built by
 * onCreateDialog and returns false, and otherwise it inserts or updates the row. The database is
 * opened and closed around each use instead of being held open.
 */
package com.telledex.punchback.blacklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.CallLogDisplay;
import com.telledex.punchback.blockingops.SmsLogDisplay;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.ui.HtmlSpinnerAdapter;
import com.telledex.punchback.sms.SmsDatabase;

public class BlackListEdit extends Activity {
	/**
	 * Opened and closed around each group of queries in this class, and also closed in onPause and
	 * reopened in onResume.
	 */
	private BlockerDatabase blockerDb;
	private Spinner actionSpinner;
	private Spinner modeSpinner;
	/**
	 * Row id of the entry being edited. In edit mode the stored fields are loaded only when this
	 * is non-null, and saveEntry passes it to the update.
	 */
	private Long recordId;
	private CheckBox callerIdCheck;
	private CheckBox outgoingCheck;
	private CheckBox outgoingMsgCheck;
	CheckBox timerCheck;
	EditText nameEdit;
	EditText numberEdit;
	private String callerId;
	EditText weaponEdit;
	/**
	 * Set from the launch extras in onCreate, then replaced in saveEntry by the trimmed text of
	 * numberEdit. It is also formatted into the dialog 4 and dialog 9 messages.
	 */
	String number; // entered number
	private Bundle extras;
	private Button openButton;
	Button saveButton;
	/**
	 * Stored in the row's screenmode column and selected in modeSpinner. If this is 0, smsMode is
	 * 0 and both outgoing boxes are unchecked, saveEntry refuses with dialog 8. A value of 6
	 * requires a weapon name unless skipWarning is set.
	 */
	int screenMode;
	/**
	 * Stored in the smsblockingmode column and selected in actionSpinner. A value of 3 makes
	 * saveEntry enable the matching private-number entry in SmsDatabase.
	 */
	int smsMode;
	private SmsDatabase smsDb;
	/**
	 * onCreate chooses at most one of these from the "start" extra, because its branches are
	 * exclusive. When neither is set, saveEntry writes nothing and returns true.
	 */
	private Boolean addMode = false, editMode = false;
	SharedPreferences prefs;
	private static final String TAG = BlackListEdit.class.getSimpleName();
	/**
	 * Filled from the row in edit mode, shown as the starting text of dialogs 11 and 12, and
	 * written back on insert or update. They start as empty strings, so a new entry stores empty
	 * values unless something assigns them.
	 */
	String forwardNumber = "";
	String forwardEmail = "";
	private boolean dirty = false;
	/**
	 * Set only for start code 5; after a successful insert, saveEntry then shows a toast naming
	 * the number.
	 */
	private boolean showToast = false;
	/**
	 * When true, saveEntry skips the missing-weapon warning (dialog 5) for screen mode 6.
	 */
	private Boolean skipWarning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resources;
		View launchCalllog1;
		// The "allow_pretender" flag read from these preferences decides which mode list the
		// spinner offers and whether the weapon controls are shown.
		prefs = getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		blockerDb = new BlockerDatabase(this);
		smsDb = new SmsDatabase(this);
		recordId = null;
		setContentView(R.layout.blacklist_edit);
		resources = getResources();
		actionSpinner = (Spinner) findViewById(R.id.spinnerAction);
		actionSpinner.setAdapter(new HtmlSpinnerAdapter(this,
				resources.getStringArray(R.array.action_entries),
				resources.getStringArray(R.array.action_helptxt)));
		actionSpinner.setOnItemSelectedListener(new ActionSpinnerListener(this));
		modeSpinner = (Spinner) findViewById(R.id.spinnerMode);
		ArrayAdapter modeSpinnerAdapter;
		// The full option list is used only with allow_pretender on; otherwise the shorter base
		// list is used. This is why edit mode clamps screenMode further down.
		if (prefs.getBoolean("allow_pretender", false)) {
			modeSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.option_entries, android.R.layout.simple_spinner_item);
		} else {
			modeSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.option_entries_base, android.R.layout.simple_spinner_item);
		}
		modeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(modeSpinnerAdapter);
		modeSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this));
		numberEdit = (EditText) findViewById(R.id.blacklist_number);
		nameEdit = (EditText) findViewById(R.id.blacklist_name);
		if (DeviceUtil.getSdkVersion() >= 19) {
			numberEdit.setTextColor(Color.WHITE);
			nameEdit.setTextColor(Color.WHITE);
		} else {
			numberEdit.setTextColor(Color.BLACK);
			nameEdit.setTextColor(Color.BLACK);
		}
		weaponEdit = (EditText) findViewById(R.id.blacklist_weapon);
		// Disabled so the user cannot type into it; its text comes only from the stored row or
		// from the picker result with request code 3.
		weaponEdit.setEnabled(false);
		if (!prefs.getBoolean("allow_pretender", false)) {
			weaponEdit.setVisibility(View.GONE);
			TextView openWeaponsText = (TextView) findViewById(R.id.openweaponslist_txt);
			Button openWeaponsList = (Button) findViewById(R.id.save);
			openWeaponsText.setVisibility(View.GONE);
			openWeaponsList.setVisibility(View.GONE);
		} else {
			weaponEdit.setVisibility(View.VISIBLE);
			TextView openWeaponsText = (TextView) findViewById(R.id.openweaponslist_txt);
			Button openWeaponsList = (Button) findViewById(R.id.save);
			openWeaponsText.setVisibility(View.VISIBLE);
			openWeaponsList.setVisibility(View.VISIBLE);
		}
		extras = getIntent().getExtras();
		// Start codes: 0 opens an empty add form. 5 adds with the number and caller id taken from
		// extras, with "Unknown" as the name fallback and a toast on success. 1 edits the row
		// given by the "_id" extra. 4 edits the row found by matching the number.
		if (extras != null && extras.getInt("start") == 0) {
			addMode = true;
			number = null;
		}
		else if (extras != null && extras.getInt("start") == 5) {
			addMode = true;
			showToast = true;
			number = extras.getString("number");
			callerId = extras.getString("callerid");
			numberEdit.setText(number);
			if (callerId == null)
				callerId = "Unknown";
			nameEdit.setText(callerId);
		} else if (extras != null && extras.getInt("start") == 1) {
			editMode = true;
			recordId = extras.getLong("_id");
			number = extras.getString("phone");
		} else if (extras != null && extras.getInt("start") == 4) {
			editMode = true;
			number = extras.getString("number");
			blockerDb.open();
			// The row id comes from the match cursor when it has rows; with no match, recordId
			// stays null and the fallback below applies.
			Cursor cursor = blockerDb.findBlacklistMatch(number);
			blockerDb.close();
			if (cursor != null && cursor.getCount() > 0)
				recordId = cursor.getLong(cursor.getColumnIndex("_id"));
			if (cursor != null)
				cursor.close();
		}
		// Fall back to the id passed with the intent
		if (recordId == null) {
			// Bundle.getLong returns 0 for a missing key, so recordId is non-null whenever any
			// extras were passed.
			recordId = (extras == null ? null : extras.getLong("_id"));
		}
		openButton = (Button) findViewById(R.id.blacklist_callerid);
		openButton.setOnClickListener(new OpenDialogListener(this));
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new OpenWeaponListListener(this));
		launchCalllog1 = findViewById(R.id.open_timer_list);
		launchCalllog1.setOnClickListener(new OpenEditTimerListListener(this));
		callerIdCheck = (CheckBox) findViewById(R.id.blockcallerid);
		timerCheck = (CheckBox) findViewById(R.id.check);
		outgoingCheck = (CheckBox) findViewById(R.id.block_outgoing);
		outgoingMsgCheck = (CheckBox) findViewById(R.id.block_outgoing_msg);
		// The four checkbox states are looked up by number; for start code 0 that number is null.
		blockerDb.open();
		boolean blockTimerChecked = blockerDb.isTimerEnabled(number);
		boolean callerIdChecked = blockerDb.isBlockCallerIdEnabled(number);
		boolean outgoingBlockchecked = blockerDb.isBlockOutgoingEnabled(number);
		boolean outgoingMsgBlockCheked = blockerDb.isBlockOutgoingMsgEnabled(number);
		timerCheck.setChecked(blockTimerChecked);
		callerIdCheck.setChecked(callerIdChecked);
		outgoingCheck.setChecked(outgoingBlockchecked);
		outgoingMsgCheck.setChecked(outgoingMsgBlockCheked);
		blockerDb.close();
		// Attached after the setChecked calls above so that setting the initial state does not
		// fire the listener.
		callerIdCheck.setOnCheckedChangeListener(new PhoneNumberCheckListener(
				this));
		View finish = findViewById(R.id.add);
		finish.setOnClickListener(new ValidateAndFinishListener(this));
		View cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(new FinishClickListener(this));
		// Kid mode hides the weapon label, the action spinner and the outgoing-message box, but
		// saveEntry still saves their current values.
		if (App.getInstance().getKidMode()) {
			TextView pretenderText = (TextView) findViewById(R.id.weapon_name_label);
			pretenderText.setVisibility(View.GONE);
			actionSpinner.setVisibility(View.GONE);
			outgoingMsgCheck.setVisibility(View.GONE);
		}
		blockerDb.open();

		// In edit mode the stored row overrides the two outgoing checkbox states read above and
		// fills the text fields. Each text column is read in its own try, so a failed read blanks
		// only that field.
		if (editMode) {
			if (recordId != null) {
				Cursor blacklistCursor = blockerDb.getBlacklistEntry(recordId);
				int blockOutgoingCall = blacklistCursor.getInt(blacklistCursor.getColumnIndexOrThrow("blockoutgoing"));
				int blockOutgoingMsg = blacklistCursor.getInt(blacklistCursor.getColumnIndexOrThrow("blockoutgoingmsg"));
				if (blockOutgoingCall == 1) {
					outgoingCheck.setChecked(true);
				} else {
					outgoingCheck.setChecked(false);
				}
				if (blockOutgoingMsg == 1) {
					outgoingMsgCheck.setChecked(true);
				} else {
					outgoingMsgCheck.setChecked(false);
				}
				forwardNumber = blacklistCursor.getString(blacklistCursor.getColumnIndexOrThrow("msgforwardnum"));
				forwardEmail = blacklistCursor.getString(blacklistCursor.getColumnIndexOrThrow("msgforwardemail"));

				try {
					numberEdit.setText(blacklistCursor.getString(blacklistCursor.getColumnIndexOrThrow("phone")));
				} catch (Exception e) {
					numberEdit.setText("");
				}
				try {
					nameEdit.setText(blacklistCursor.getString(blacklistCursor.getColumnIndexOrThrow("callerid")));
				} catch (Exception e1) {
					nameEdit.setText("");
				}
				try {
					weaponEdit.setText(blacklistCursor.getString(blacklistCursor.getColumnIndexOrThrow("weaponname")));
				} catch (Exception e1) {
					weaponEdit.setText("");
				}
				// If either read throws, the modes keep their earlier values, which are 0 in a
				// fresh activity.
				try {
					screenMode = blacklistCursor.getInt(blacklistCursor.getColumnIndexOrThrow("screenmode"));
					smsMode = blacklistCursor.getInt(blacklistCursor.getColumnIndexOrThrow("smsblockingmode"));
				} catch (Exception e) {
				}
				if (blacklistCursor != null) {
					blacklistCursor.close();
				}
				// Keeps the stored mode inside the list currently offered. For example, a stored 5
				// becomes 1 with pretender off but stays 5 with it on; with pretender on, values
				// above 6 become 1.
				if (!prefs.getBoolean("allow_pretender", false)) {
					screenMode = (screenMode >= 5 ? 1 : screenMode);
				} else {
					screenMode = (screenMode > 6 ? 1 : screenMode);
				}
				// Any exception from setting the selections is ignored, and the spinners keep
				// their defaults.
				try {
					modeSpinner.setSelection(screenMode);
					actionSpinner.setSelection(smsMode);
				} catch (Exception e) {
				}
			}
		} else if (addMode) {

			numberEdit.setText(numberEdit.getText().toString());
			nameEdit.setText(nameEdit.getText().toString());
			weaponEdit.setText(weaponEdit.getText().toString());
			numberEdit.setText(numberEdit.getText().toString());
			nameEdit.setText(nameEdit.getText().toString());
			weaponEdit.setText(weaponEdit.getText().toString());
		}
		blockerDb.close();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		blockerDb.close();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		blockerDb.open();
		numberEdit.setText(numberEdit.getText().toString());
		nameEdit.setText(nameEdit.getText().toString());
		weaponEdit.setText(weaponEdit.getText().toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.pick_from)
					.setItems(R.array.select_dialog_items2,
							new BlackListEditOptionClick(this)).create();
			break;
		case 2:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alias_name_blacklist_edit)
					.setView(textEntryView)
					.setPositiveButton(android.R.string.ok,
							new EditAliasDialogListener(this, textEntryView))
					.setNegativeButton(android.R.string.cancel,
							new BlackListEditNoOpListener2(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this).setTitle(
					android.R.string.emptyPhoneNumber).setMessage(
					R.string.no_number).setIcon(R.drawable.alert_dialog_icon)
					.setPositiveButton(R.string.pick,
							new BlackListEditNoOpListener1(this))
					.setNegativeButton(android.R.string.cancel,
							new ExitActivityDialogListener(this)).create();
			break;
		case 4:
			// The current number is formatted into the warning text when the dialog is created.
			String str = getResources().getString(
					R.string.blacklist_exisits_warning_title, number);
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.warning).setMessage(str).setIcon(
					R.drawable.alert_dialog_icon).setPositiveButton(
					R.string.pick, new BlackListEditFinishClick(this))
					.setNegativeButton(android.R.string.cancel,
							new BlackListEditNoopClick(this)).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
					.setMessage(R.string.toyer_mode_warning).setIcon(
							R.drawable.alert_dialog_icon).setPositiveButton(
							android.R.string.ok,
							new BlackListEditNoOpListener3(this)).create();
			break;
		case 6:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
					.setMessage(R.string.whitelist_skip_blacklist).setIcon(
							R.drawable.alert_dialog_icon).setPositiveButton(
							android.R.string.ok,
							new BlackListEditNoOpListener4(this)).create();
			break;
		case 7:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
					.setMessage(R.string.hangup_mode_warning).setIcon(
							R.drawable.alert_dialog_icon).setPositiveButton(
							android.R.string.ok,
							new BlackListEditNoOpListener5(this)).create();
			break;
		case 8:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
					.setMessage(R.string.no_filter_selected)
					.setIcon(R.drawable.alert_dialog_icon)
					.setPositiveButton(R.string.pick,
							new BlackListEditNoOpListener9(this))
					.setNegativeButton(android.R.string.cancel,
							new ExitDialogOkListener(this)).create();
			break;
		case 9:
			String strWLArgs = getResources().getString(R.string.whitelist_exisits_warning_title, number);
			dialog = new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(strWLArgs).setIcon(R.drawable.alert_dialog_icon).setPositiveButton(android.R.string.ok, new BlackListEditNoOpListener6(this)).create();
			break;
		case 10:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(R.string.no_caller_id).setIcon(R.drawable.alert_dialog_icon).setPositiveButton(R.string.pick, new BlackListEditNoOpListener8(this)).setNegativeButton(android.R.string.cancel, new ExitDialogListener(this)).create();
			break;
		case 13:
			String aliasMsg = getResources().getString(R.string.alarm_edit_alias_alert_dialog_summary);
			dialog = new AlertDialog.Builder(this).setTitle(R.string.alias_recording).setMessage(aliasMsg).setIcon(R.drawable.alert_dialog_icon).setPositiveButton(android.R.string.ok, new BlackListEditNoOpListener7(this)).create();
			break;
		case 11:
			LayoutInflater msgForwardFactory = LayoutInflater.from(this);
			final View msgForwardEntry = msgForwardFactory.inflate(R.layout.alarm_open_weapons_list_alert_dialog, null);
			EditText msgForwardNumEntry = (EditText) msgForwardEntry.findViewById(R.id.weapon_name);
			// The forwarding number is prefilled only when it has non-blank text, so a null or
			// whitespace value leaves the entry empty.
			if(forwardNumber != null && forwardNumber.trim().length() > 0){
				msgForwardNumEntry.setText(forwardNumber);
			}
			AlertDialog.Builder ab1 = new AlertDialog.Builder(this);
			dialog = ab1.setView(msgForwardEntry).setPositiveButton(android.R.string.ok, new ApplyMsgFilterNameListener(this, msgForwardEntry)).create();
			break;
		case 12:
			LayoutInflater emailFactory = LayoutInflater.from(this);
			final View msgForwardEmailEntry = emailFactory.inflate(R.layout.alarm_open_list_alert_dialog, null);
			EditText emailEntry = (EditText) msgForwardEmailEntry.findViewById(R.id.list_email_address);
			// The same non-blank rule as dialog 11 applies here to the stored forwarding email.
			if(forwardEmail != null && forwardEmail.trim().length() > 0){
				emailEntry.setText(forwardEmail);
			}
			AlertDialog.Builder abEmail = new AlertDialog.Builder(this);
			dialog = abEmail.setView(msgForwardEmailEntry).setPositiveButton(android.R.string.ok, new ApplyForwardEmailListener(this, msgForwardEmailEntry)).create();
			break;
		}
		return dialog;
	}

	/**
	 * Uses request code 2; onActivityResult handles it in the same branch as the SMS log, reading
	 * the "number" and "name" extras.
	 */
	public final void launchCallLog() {
		Intent intent = new Intent(this, CallLogDisplay.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * Uses request code 6, which shares the result branch with the call log.
	 */
	public final void launchSmsLog() {
		Intent intent = new Intent(this, SmsLogDisplay.class);
		startActivityForResult(intent, 6);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This local number holds a column index, not the phone number, and it shadows the field
		// of the same name.
		int number = 0, name = 0;
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled, so a cancelled picker leaves the fields unchanged.
		if (resultCode == Activity.RESULT_OK) {
			String num = null;
			String nam = null;
			switch (requestCode) {
				case 1: {
					// Request code 1 returns a contact URI, which is queried directly. SDK 4 and
					// below read the old Contacts.People columns, and newer SDKs read the
					// ContactsContract columns.
					int sdkVersion = DeviceUtil.getSdkVersion();
					Uri result = data.getData();
					Cursor c;
					try {
						c = getContentResolver().query(result, null, null, null,null);
						if (c != null) {
							if (sdkVersion <= 4) {
								number = c.getColumnIndex(Contacts.People.NUMBER);
								name = c.getColumnIndex(Contacts.People.DISPLAY_NAME);
							} else {
								number = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
								name = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
							}
						}
						if (c != null && c.moveToFirst()) {
							// getColumnIndex returns -1 for a missing column; that value then
							// stays null and its field is set to empty.
							if (number != -1){
								num = c.getString(number);
								}
							if (name != -1){
								nam = c.getString(name);
							}
							if (num == null) {
								numberEdit.setText("");
							} else {
								numberEdit.setText(num);
							}
							if (nam == null) {
								nameEdit.setText("");
							} else {
								nameEdit.setText(nam);
							}
						}
						if (c != null){
							c.close();
						}
					} catch (Exception e) {
					}
					break;
				}
				case 3: {
					// The weapon picker (request code 3) returns its choice in the "name" extra; a
					// null value clears the field.
					String weaponName = data.getExtras().getString("name");
					if (weaponName == null) {
						weaponEdit.setText("");
					} else {
						weaponEdit.setText(weaponName);
					}
					break;
				}
				case 2:
				case 6: {
					// SMS Logs return extra "number"
					num = data.getExtras().getString("number");
					nam = data.getExtras().getString("name");
					if (num == null) {
						numberEdit.setText("");
					} else {
						numberEdit.setText(num);
					}
					if (nam == null) {
						nameEdit.setText("");
					} else {
						nameEdit.setText(nam);
					}
					break;
				}
			}
		}
	}

	/**
	 * Checks run in this order: empty number (3), caller-id blocking without a name (10),
	 * whitelisted number (9), mode 6 without a weapon (5), nothing selected (8). After that comes
	 * the add or edit write. Each failing branch closes the database and returns false.
	 */
	public final boolean saveEntry() {
		blockerDb.open();
		String weaponValue;
		if (weaponEdit != null) {
			weaponValue = weaponEdit.getText().toString();
		} else {
			// A single space stands in when weaponEdit is null, so the mode 6 empty-weapon check
			// does not fire.
			weaponValue = " ";
		}
		String nameValue = nameEdit.getText().toString().trim();
		// The number is refreshed from the trimmed field text; if numberEdit is null, the value
		// set in onCreate is kept.
		if (numberEdit != null) {
			if (numberEdit.getText() != null) {
				if (numberEdit.getText().toString() != null) {
					number = numberEdit.getText().toString().trim();
				}
			}
		}
		// Whether the number is dialable is passed to both the whitelist and the blacklist
		// lookups.
		boolean isValidNumber = CallBlockUtils.isDialableNumber(number);
		// This runs before any validation, so the private SMS entry is enabled even when the save
		// is then refused.
		if (smsMode == 3) {
			smsDb.open();
			if (smsDb.containsPrivateNumber(number)) {
				smsDb.setPrivateEnabled(number, 1);
			}
			smsDb.close();
		}
		boolean ret = true;
		if (number.compareToIgnoreCase("") == 0) {
			showDialog(3);
			ret = false;
			blockerDb.close();
		} else if ((nameValue.length() == 0)
				&& (callerIdCheck.isChecked() == true)) {
			// blocking caller id w/out entering it.
			showDialog(10);
			ret = false;
			blockerDb.close();
		} else if (blockerDb.isWhitelisted(number, nameValue, isValidNumber)) {
			showDialog(9);
			blockerDb.close();
			ret = false;// will not accept whitelisted # in call edit or call
			// accept :-)

		} else if ((screenMode == 6)
				&& (weaponValue.compareTo("") == 0) && (!skipWarning)) {
			showDialog(5);
			blockerDb.close();
			ret = false;
		} else if ((screenMode == 0)
				&& (smsMode == 0)
				&& (!outgoingCheck.isChecked()) 
				&& (!outgoingMsgCheck.isChecked())) {
			showDialog(8);
			blockerDb.close();
			ret = false;
		} else if (addMode) {
			// check if the # exists.
			if (blockerDb.isBlacklisted(number, isValidNumber)) {
				showDialog(4);
				blockerDb.close();
				ret = false;
			} else {
				// The matching contact id is stored with the new row. The insert reads weaponEdit
				// directly rather than weaponValue.
				long contactId = CallBlockUtils.findContactIdByNumber(this, number);
				long rowId = blockerDb.insertBlacklistEntry(number, nameValue, weaponEdit.getText().toString(), screenMode, smsMode, 
								contactId, timerCheck.isChecked() ? 1 : 0, 
								callerIdCheck.isChecked() ? 1 : 0, 
								outgoingCheck.isChecked() ? 1 : 0,
								forwardNumber, forwardEmail, outgoingMsgCheck.isChecked() ? 1 : 0);
				// An insert result of -1 is treated as failure and shows dialog 6.
				if (rowId == -1) {
					showDialog(6);
					blockerDb.close();
					ret = false;
				} else {
					blockerDb.close();
					ret = true;
					if(showToast){
						// The toast text is the number, a space, and the blocked-added message;
						// for example "5551234 " followed by that string.
						String showMsg = number + " " + getResources().getString(R.string.blocked_add_msg);
						Toast toast = Toast.makeText(this, showMsg, Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		} else if (editMode) {
			// Boolean.valueOf wraps the update's boolean result; false shows dialog 6 and the
			// method returns false.
			if (Boolean.valueOf(
				blockerDb.updateBlacklistEntry(recordId, 
					number, 
					nameValue,
					weaponEdit.getText().toString(),
					screenMode, 
					smsMode, 
					timerCheck.isChecked() ? 1 : 0, 
					callerIdCheck.isChecked() ? 1 : 0, 
					outgoingCheck.isChecked() ? 1 : 0, 
					forwardNumber, forwardEmail, outgoingMsgCheck.isChecked() ? 1 : 0))) {
				blockerDb.close();
				ret = true;
			} else {
				showDialog(6);
				blockerDb.close();
				ret = false;
			}
		} else {
			// With neither mode set, nothing is written and the save counts as successful.
			blockerDb.close();
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down triggers a save. Its result is ignored, and the event is still passed
		// to the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			saveEntry();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 and 2 here must match the cases in onMenuItemSelected.
		menu.add(0, 1, 0, R.string.save).setIcon(
				R.drawable.ic_ds_done);
		menu.add(0, 2, 0, R.string.cancel).setIcon(
				R.drawable.ic_ds_cancel);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// The result of the save is ignored, and the activity stays open afterwards.
			saveEntry();
			return true;
		case 2:
			// Cancel finishes without saving, then falls through to the superclass handler.
			finish();
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
}
