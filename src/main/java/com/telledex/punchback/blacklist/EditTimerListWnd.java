/*
 * Lists the timer rules stored for one phone number under a header that names either the message
 * filter or the number. onCreate loads the rules once from BlockerDatabase into TimerRule objects.
 * The list adapter, item and button listeners and time-set listeners are separate classes that
 * each receive this activity, whose package-visible fields (times, day flags, selectedPosition,
 * listView) are reachable from the same package. onCreateDialog builds the numbered warnings, the
 * start and stop time pickers and a day-of-week picker. confirmDeleteTimer and clearSelection are
 * static helpers taking the window as an argument.
 */
package com.telledex.punchback.blacklist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.contacts.CallBlockUtils;

public class EditTimerListWnd extends ListActivity {
	private static final String TAG = EditTimerListWnd.class.getSimpleName();
	/**
	 * A raw list filled with one TimerRule per cursor row, in cursor order.
	 */
	ArrayList timerList;
	ListView listView;
	private TextView headerText;
	int startHour, stopHour;
	int startMinute, stopMinute;
	/**
	 * Eight day flags, matching the eight-entry checked array given to the day picker in dialog 8.
	 */
	boolean dayFlag0, dayFlag1, dayFlag2, dayFlag3, dayFlag4, dayFlag5,
			dayFlag6, dayFlag7;
	String weekdayText;
	/**
	 * Index of the selected row; clearSelection sets it to -1.
	 */
	int selectedPosition;
	BlockerDatabase blockingOps;
	String phoneNumber = "";
	private String msgFilterName = "";
	String contactName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.telledex.punchback.resources.LayoutRes.edit_timer_list);
		blockingOps = new BlockerDatabase(this);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.phoneNumber = extras.getString("phonenumber");
			this.msgFilterName = extras
					.getString("msgfiltername");
		}

		// The lookup falls back to the default contact name when it returns null or blank text.
		contactName = CallBlockUtils.getContactDisplayName(phoneNumber, this);
		if (contactName == null || contactName.trim().length() == 0)
			contactName = getString(com.telledex.punchback.resources.StringIds.default_contact_name);

		// Timers are fetched by phone number only; the filter name is used just for the header.
		String queryPhone = phoneNumber;
		timerList = new ArrayList();

		blockingOps.open();

		Cursor timerCursor = blockingOps.getTimers(queryPhone);
		if (timerCursor != null) {
			// The do-while reads the row the cursor already sits on before the first moveToNext,
			// so the returned cursor must be positioned on a row.
			do {

				int timerStartHour = timerCursor
						.getInt(timerCursor
								.getColumnIndex("timerstarthour"));
				int timerStopHour = timerCursor
						.getInt(timerCursor
								.getColumnIndex("timerstophour"));

				int timerStartMinute = timerCursor
						.getInt(timerCursor
								.getColumnIndex("timerstartminute"));
				int timerStopMinute = timerCursor
						.getInt(timerCursor
								.getColumnIndex("timerstopminute"));

				String timerWeekdays = timerCursor
						.getString(timerCursor
								.getColumnIndex("timerweekday"));

				// The argument order is start hour, start minute, stop hour, stop minute,
				// weekdays, which differs from the order the columns are read above.
				TimerRule timeobj = new TimerRule(timerStartHour, timerStartMinute,
						timerStopHour, timerStopMinute, timerWeekdays);
				timerList.add(timeobj);
			} while (timerCursor.moveToNext());
		}

		if (timerCursor != null)
			timerCursor.close();

		blockingOps.close();

		headerText = (TextView) findViewById(com.telledex.punchback.resources.IdRes.header_text);

		// Example: with filter name "Work" the header argument is the filter label, then ": " and
		// "Work"; with a blank or null name it is the phone number. That argument is then
		// formatted into timer_list_header.
		String blockingTitle = "";
		if (msgFilterName != null && msgFilterName.trim().length() > 0)
			blockingTitle = getString(com.telledex.punchback.resources.StringIds.msg_filter_label)
					+ ": " + msgFilterName;
		else {
			blockingTitle = this.phoneNumber;
		}
		blockingTitle = getResources().getString(com.telledex.punchback.resources.StringIds.timer_list_header,
				blockingTitle);
		headerText.setText(blockingTitle);

		View nowButton = findViewById(com.telledex.punchback.resources.IdRes.now_button);
		nowButton.setOnClickListener(new EditTimerListWndNowClick(this));

		listView = getListView();
		listView.setAdapter(new EditTimerListWndAdapter(this, this));
		listView.setOnItemClickListener(new EditTimerListWndItemClickListener(
				this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Close the window with the Back key.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// Asks for confirmation before deleting the timer at the given position
	static void confirmDeleteTimer(EditTimerListWnd wnd, int position) {
		// Cancel has no listener and only dismisses the dialog; only Yes passes the position on to
		// the delete handler.
		new AlertDialog.Builder(wnd)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(com.telledex.punchback.resources.StringIds.title_delete_timer)
				.setMessage(com.telledex.punchback.resources.StringIds.msg_delete_timer)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.yes,
						new EditTimerListWndDeleteClick(wnd, position)).show();
	}

	// Clears the list selection and refreshes the list
	static void clearSelection(EditTimerListWnd wnd) {
		// The cast holds because onCreate installs an EditTimerListWndAdapter, and notifying it
		// makes the list redraw without a selected row.
		wnd.selectedPosition = -1;
		((EditTimerListWndAdapter) wnd.listView.getAdapter())
				.notifyDataSetChanged();
	}

	/**
	 * Both listeners are created by the field initializers, before onCreate runs, and are handed
	 * to the time pickers in dialogs 6 and 7.
	 */
	private TimePickerDialog.OnTimeSetListener startTimeListener = new EditTimerListWndStartTimeSetListener(
			this);

	private TimePickerDialog.OnTimeSetListener stopTimeListener = new EditTimerListWndEndTimeSetListener(
			this);

	/**
	 * Managed dialogs, built once per id and reused afterwards. Ids 2 to 5 and 9 are warnings
	 * (unexpired, overlapped or overdue timer, no weekday, invalid time), each with a positive
	 * button and a cancel button.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_timer_unexpired)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new EditTimerListWndPickStartClick(this))
					.setNegativeButton(android.R.string.cancel,
							new EditTimerListWndDismissNoopClick(this))
					.create();
			break;
		case 3:

			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_timer_overlapped)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new EditTimerListWndRetryClick(this))
					.setNegativeButton(android.R.string.cancel,
							new EditTimerListWndCancelClick(this)).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_timer_overdue)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new EditTimerListWndReshowClick(this))
					.setNegativeButton(android.R.string.cancel,
							new EditTimerListWndDismissClick(this)).create();
			break;
		case 5:

			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_empty_weekday)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new EditTimerListWndPromptClick(this))
					.setNegativeButton(android.R.string.cancel,
							new EditTimerListWndSkipClick(this)).create();
			break;

		case 6: {
			// The picker opens at 0:00 in 12-hour mode on first creation; later shows reuse the
			// same dialog.
			TimePickerDialog timePickerDialog = new TimePickerDialog(this,
					startTimeListener, 0, 0, false);
			dialog = timePickerDialog;
			timePickerDialog.setTitle(com.telledex.punchback.resources.StringIds.title_start_time);
		}
			break;

		case 7: {
			TimePickerDialog timePickerDialog = new TimePickerDialog(this,
					stopTimeListener, 0, 0, false);
			dialog = timePickerDialog;
			timePickerDialog.setTitle(com.telledex.punchback.resources.StringIds.title_stop_time);
		}
			break;

		// The days start all unchecked, and each toggle goes to the day check listener.
		case 8: {
			dialog = new AlertDialog.Builder(this)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setTitle(com.telledex.punchback.resources.StringIds.title_select_days)
					.setMultiChoiceItems(com.telledex.punchback.resources.ArrayRes.days_of_week,
							new boolean[8], new EditTimerListWndDayCheckListener(this))
					.setPositiveButton(android.R.string.ok,
							new EditTimerListWndConfirmClick(this))
					.setNegativeButton(android.R.string.cancel,
							new EditTimerListWndClearRepeatClick(this))
					.create();
		}
			break;

		case 9:
			dialog = new AlertDialog.Builder(this)
					.setTitle(com.telledex.punchback.resources.StringIds.alert_title)
					.setMessage(com.telledex.punchback.resources.StringIds.msg_timer_invalid)
					.setIcon(com.telledex.punchback.resources.DrawableRes.ic_alert)
					.setPositiveButton(com.telledex.punchback.resources.StringIds.button_positive,
							new EditTimerListWndTimeRetryClick(this))
					.setNegativeButton(android.R.string.cancel,
							new EditTimerListWndNoopClick(this)).create();
			break;

		}
		return dialog;
	}

}
