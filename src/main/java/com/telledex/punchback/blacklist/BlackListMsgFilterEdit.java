/*
 * Lets the user create or edit one message blacklist filter: a name, a phone number, a blocking
 * mode chosen from a spinner, a timer flag and, for some modes, a forward number or email.
 * onCreate uses the intent extras to decide whether the screen adds a new filter ("start" 0) or
 * edits a stored one ("start" 1), and it fills the form from those extras. saveFilter validates
 * the form and writes through BlockerDatabase. The activity opens and closes that database around
 * each use and keeps it open between onResume and onPause. Validation errors and failures are
 * reported through numbered managed dialogs built in onCreateDialog, and saving runs from the menu
 * and from the Back key.
 */
package com.telledex.punchback.blacklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.profileblocker.ui.HtmlSpinnerAdapter;
import com.telledex.punchback.sms.SmsDatabase;

public class BlackListMsgFilterEdit extends Activity {
	private static final String TAG = BlackListMsgFilterEdit.class
			.getSimpleName();
	private BlockerDatabase blockingOps;
	private SmsDatabase smsHelper;
	private Spinner blockModeSpinner;
	/**
	 * Row id of the stored filter. It is null only when the intent has no extras, and it is
	 * replaced by the id returned from a successful insert.
	 */
	private Long filterId;
	/**
	 * Set in onCreate from the "start" extra. If neither is set (no extras, or a start value other
	 * than 0 or 1), saveFilter returns true without writing anything.
	 */
	private Boolean isNewFilter = false, isEditFilter = false;
	private EditText phoneEdit, filterNameEdit;
	private Bundle extras;
	String phone, filterName;
	/**
	 * 0 means no mode has been chosen; saveFilter refuses to save in that case and shows dialog 5.
	 */
	int blockMode = 0;
	CheckBox notifyCheckBox;
	SharedPreferences prefs;

	/**
	 * The forward targets stay empty unless an edited filter has mode 5 (number) or mode 7
	 * (email). Both are passed to every insert and update whatever the mode.
	 */
	String forwardNumber = "";
	String forwardEmail = "";

	private Boolean saved = false;

	/**
	 * Shared by all instances of this activity; each onCreate reloads them from the string
	 * resources.
	 */
	public static String filterLabel, deleteLabel, saveLabel, addLabel,
			cancelLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MODE_MULTI_PROCESS makes the preferences get reread from disk when fetched, so values
		// written by another process are seen.
		prefs = getApplicationContext().getSharedPreferences(
				"blocker_preference", Context.MODE_MULTI_PROCESS);
		filterLabel = this.getString(com.telledex.punchback.resources.StringIds.filter_label);
		deleteLabel = this.getString(com.telledex.punchback.resources.StringIds.delete_label);
		saveLabel = this.getString(com.telledex.punchback.resources.StringIds.save_label);
		addLabel = this.getString(com.telledex.punchback.resources.StringIds.add_label);
		cancelLabel = this.getString(com.telledex.punchback.resources.StringIds.cancel_label);

		blockingOps = new BlockerDatabase(this);
		smsHelper = new SmsDatabase(this);

		filterId = null;
		setContentView(com.telledex.punchback.resources.LayoutRes.msg_filter_edit);
		Resources res = getResources();

		// Initialize the spinner for blocking mode selection
		blockModeSpinner = (Spinner) findViewById(com.telledex.punchback.resources.IdRes.block_mode_spinner);
		blockModeSpinner.setAdapter(new HtmlSpinnerAdapter(this, res
				.getStringArray(com.telledex.punchback.resources.ArrayRes.block_mode_entries), res
				.getStringArray(com.telledex.punchback.resources.ArrayRes.block_mode_descriptions)));
		blockModeSpinner
				.setOnItemSelectedListener(new BlackListMsgFilterEditItemSelectListener(
						this));

		phoneEdit = (EditText) findViewById(com.telledex.punchback.resources.IdRes.phone_edit);
		filterNameEdit = (EditText) findViewById(com.telledex.punchback.resources.IdRes.filter_name_edit);

		extras = getIntent().getExtras();
		// getInt returns 0 for a missing key, so extras without "start" also open the screen as a
		// new filter.
		if (extras != null && extras.getInt("start") == 0) {
			isNewFilter = true;
			isEditFilter = false;
			phone = null;
		} else if (extras != null && extras.getInt("start") == 1) {
			isEditFilter = true;
			isNewFilter = false;
			filterId = extras.getLong("_id");
			filterName = extras.getString("msgfiltername");
			phone = extras.getString("phone");
			blockMode = extras.getInt("smsblockingmode");

			// Obtain the forward phone number or email address if defined
			if (blockMode == 5)
				forwardNumber = extras
						.getString("msgforwardnum");
			else if (blockMode == 7)
				forwardEmail = extras
						.getString("msgforwardemail");

		}

		// For a new filter this takes "_id" from the extras, which getLong returns as 0 when
		// absent; without extras filterId stays null.
		if (filterId == null) {
			filterId = extras != null ? Long.valueOf(extras
					.getLong("_id")) : null;
		}

		View setTimerButton = findViewById(com.telledex.punchback.resources.IdRes.set_timer_button);
		setTimerButton.setOnClickListener(new BlackListMsgFilterEditTimerClick(
				this));

		notifyCheckBox = (CheckBox) findViewById(com.telledex.punchback.resources.IdRes.timer_checkbox);

		// The timer state is looked up for the phone taken from the extras, which is null for a
		// new filter. The database is closed again right after the lookup.
		blockingOps.open();
		boolean timerIsSet = blockingOps.isTimerEnabled(phone);
		notifyCheckBox.setChecked(timerIsSet);
		blockingOps.close();

		View doneButton = findViewById(com.telledex.punchback.resources.IdRes.done_button);
		doneButton.setOnClickListener(new BlackListMsgFilterEditSaveClick(this));

		View cancelButton = findViewById(com.telledex.punchback.resources.IdRes.cancel_button);
		cancelButton
				.setOnClickListener(new BlackListMsgFilterEditCloseClick(this));

		blockingOps.open();

		if (isEditFilter) {
			filterNameEdit.setText(filterName);
			phoneEdit.setText(phone);
			// Modes 4 to 7 sit one spinner row below their value (there is no mode 3 row), and
			// the lower modes use their value as the row. For example, mode 7 selects row 6.
			if (blockMode == 4) {
				blockModeSpinner.setSelection(blockMode - 1);
			} else if (blockMode >= 5) {
				blockModeSpinner.setSelection(blockMode - 1);
			} else {
				blockModeSpinner.setSelection(blockMode);
			}
		} else if (isNewFilter) {
			filterNameEdit.setText(filterNameEdit.getText().toString());
			phoneEdit.setText(phoneEdit.getText().toString());
		}
		blockingOps.close();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		// The database is held open only while the activity is in the foreground; onResume reopens
		// it.
		blockingOps.close();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		blockingOps.open();
		filterNameEdit.setText(filterNameEdit.getText().toString());
		phoneEdit.setText(phoneEdit.getText().toString());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * These are managed dialogs: Android calls this only the first time each id is shown and then
	 * reuses the dialog, so content set here reflects the state at that first showing. Ids 1, 3
	 * and 5 report an empty name, phone or block mode. Id 2 reports a duplicate name or a failed
	 * update, id 6 a failed insert, and ids 7 and 8 ask for the forward number or email.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_empty_filter_name)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new BlackListMsgFilterEditNoopClick(this))
					.setNegativeButton(android.R.string.cancel,
							new BlackListMsgFilterEditIgnoreClick(this))
					.create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_duplicate_filter)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new BlackListMsgFilterEditLaterClick(this))
					.setNegativeButton(android.R.string.cancel,
							new BlackListMsgFilterEditQuitClick(this))
					.create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_empty_phone)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new BlackListMsgFilterEditFinishClick(this))
					.setNegativeButton(android.R.string.cancel,
							new BlackListMsgFilterEditHideClick(this)).create();

			break;
		case 4:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_add_edit_failed)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(android.R.string.ok,
							new BlackListMsgFilterEditKeepClick(this)).create();

			break;
		case 5:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_empty_block_mode)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new BlackListMsgFilterEditDoneClick(this))
					.setNegativeButton(android.R.string.ok,
							new BlackListMsgFilterEditModeDismissClick(this)).create();
			break;
		case 6:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_insert_failed)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(android.R.string.ok,
							new BlackListMsgFilterEditDismissClick(this))
					.create();
			break;
		case 7: {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					com.telledex.punchback.resources.LayoutRes.forward_number_dialog, null);
			EditText editTextDlgInput = (EditText) textEntryView
					.findViewById(com.telledex.punchback.resources.IdRes.forward_number_input);
			// Only a non-blank stored number is prefilled; a null or blank one leaves the input
			// empty, and since the dialog is reused this happens only on first creation.
			if (forwardNumber != null && forwardNumber.trim().length() > 0)
				editTextDlgInput.setText(forwardNumber);
			dialog = new AlertDialog.Builder(this)
					.setView(textEntryView)
					.setPositiveButton(android.R.string.ok,
							new BlackListMsgFilterEditTextSaveClick(this,
									textEntryView)).create();
		}
			break;
		case 8: {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					com.telledex.punchback.resources.LayoutRes.forward_email_dialog, null);
			EditText editTextDlgInput = (EditText) textEntryView
					.findViewById(com.telledex.punchback.resources.IdRes.forward_email_input);
			// Same rule as the number dialog: only a non-blank email is prefilled, and only when
			// the dialog is first built.
			if (forwardEmail != null && forwardEmail.trim().length() > 0)
				editTextDlgInput.setText(forwardEmail);
			dialog = new AlertDialog.Builder(this)
					.setView(textEntryView)
					.setPositiveButton(android.R.string.ok,
							new BlackListMsgFilterEditEmailSaveClick(this,
									textEntryView)).create();
		}
			break;
		case 9: {
			String msg_overlap = getResources().getString(
					com.telledex.punchback.resources.StringIds.msg_timer_overlap);
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.title_timer_overlap).setMessage(msg_overlap)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(android.R.string.ok,
							new BlackListMsgFilterEditCancelClick(this))
					.create();
			break;
		}
		}
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true only when the filter was written, or when the screen is in neither new nor edit
	 * mode; every branch closes the database opened at the start. The checks run in a fixed order,
	 * so with both the name and the phone blank only dialog 1 appears. Example: a new filter named
	 * "Spam" whose name already exists shows dialog 2, and nothing is inserted.
	 */
	public final boolean saveFilter() {
		boolean result = false;
		blockingOps.open();
		if (filterNameEdit != null && filterNameEdit.getText() != null
				&& filterNameEdit.getText().toString() != null) {
			filterName = filterNameEdit.getText().toString().trim();
		}

		if (phoneEdit != null && phoneEdit.getText() != null
				&& phoneEdit.getText().toString() != null)
			phone = phoneEdit.getText().toString().trim();

		if (filterName.length() == 0) {
			showDialog(1);
			blockingOps.close();
		} else if (phone.length() == 0) {
			showDialog(3);
			blockingOps.close();
		} else if (blockMode == 0) {
			showDialog(5);
			blockingOps.close();
		} else if (isNewFilter) {

			// Duplicates are checked by filter name only, and only when adding.
			if (blockingOps.hasMsgFilter(filterName)) {
				showDialog(2);
				blockingOps.close();
			} else {
				// The timer flag is stored as 1 or 0 from the checkbox, and a returned id of -1
				// means the insert failed.
				long newId = blockingOps.insertBlacklistFilter(phone, filterName,
						blockMode, (notifyCheckBox.isChecked() ? 1 : 0),
						forwardNumber, forwardEmail);
				if (newId != -1L) {
					// Later saves update the stored row instead of adding it again.
					filterId = newId;
					isNewFilter = false;
					isEditFilter = true;
					blockingOps.close();
					result = true;
				} else {
					showDialog(6);
					blockingOps.close();
				}

			}
		} else if (isEditFilter) {
			// A false result from the update is reported with the duplicate-filter dialog 2, not
			// the add/edit failure dialog 4.
			if (blockingOps
					.updateBlacklistFilter(filterId.longValue(), phone, filterName,
							blockMode, (notifyCheckBox.isChecked() ? 1 : 0),
							forwardNumber, forwardEmail)) {
				blockingOps.close();
				result = true;
			} else {
				showDialog(2);
				blockingOps.close();
			}
		} else {
			// Neither mode is set: nothing is written and the save counts as successful.
			blockingOps.close();
			result = true;
		}
		return result;

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the save fails the event is consumed, so Back keeps the screen open while the
		// dialog is shown. A new filter with both fields still blank is left without saving.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isNewFilter && filterNameEdit.getText().toString().trim().length() == 0
					&& phoneEdit.getText().toString().trim().length() == 0)
				return super.dispatchKeyEvent(event);
			// Save the filter when leaving with the Back key
			if (!saveFilter())
				return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 1 and 2 are the ones handled in onMenuItemSelected.
		menu.add(0, 1, 0, com.telledex.punchback.resources.StringIds.menu_save).setIcon(
				com.telledex.punchback.resources.DrawableRes.ic_menu_save);
		menu.add(0, 2, 0, com.telledex.punchback.resources.StringIds.menu_close).setIcon(
				com.telledex.punchback.resources.DrawableRes.ic_menu_close);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case 1: // save

			// The save result is ignored, so the item counts as handled even when a dialog reports
			// a problem.
			saveFilter();
			result = true;

			break;

		case 2: // finish

			// There is no break after finish(), so control continues into default and the result
			// comes from the superclass handler.
			this.finish();

		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}

		return result;
	}

}
