/*
 * Shows the app's stored inbox messages in a list backed by a cursor from SmsDatabase, and reloads
 * it on every resume and whenever a launched activity returns. Long-pressing a row offers four
 * actions: delete it, show every message from the same caller number, call that number, or copy
 * the row into the system SMS content provider. Tapping a row opens SMSDisplay with the row's
 * fields, and schedules a timeout alarm when the row's timeout is positive. The cursor the list
 * currently shows is kept in a field so the next reload can close it, and onDestroy closes
 * whatever is left.
 */
package com.telledex.punchback.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import com.telledex.punchback.alarm.AlarmScheduler;
import com.telledex.punchback.contacts.CallBlockUtils;

public class SMSInBox extends ListActivity {
	SmsDatabase db;
	/**
	 * inboxCursor backs the full inbox list and threadCursor backs the per-number list. Each is
	 * closed only after a new adapter has taken over, so the list is never left reading a closed
	 * cursor.
	 */
	private Cursor inboxCursor, threadCursor;
	/**
	 * Set by the thread action from the selected row. It is separate from the local variable of
	 * the same name in onContextItemSelected.
	 */
	String callerNumber;
	private static final String TAG = SMSInBox.class.getSimpleName();
	/**
	 * Becomes true when the list is switched to one number's thread, and false again through menu
	 * id 5.
	 */
	Boolean threadMode = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.telledex.punchback.resources.LayoutRes.inboxLayout);

		db = new SmsDatabase(this);

		// Register context menu for long click
		registerForContextMenu(getListView());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading here means coming back from another screen or from the background always
		// refreshes the list.
		loadInbox();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Opens the database, fetches the inbox through queryInboxAndClearNotifications, and binds
	 * four columns to the row layout's views by position: date, number, caller id and message.
	 */
	final void loadInbox() {
		db.open();
		// The old cursor is held until the new adapter is set, because closing it first would
		// leave the current adapter reading a closed cursor.
		Cursor oldInboxCursor = inboxCursor;
		inboxCursor = db.queryInboxAndClearNotifications();

		if (inboxCursor != null) {
			String[] from = new String[] { "datereceived",
					"inboxcallernumber",
					"inboxcallerid",
					"inboxmsg" };

			int[] to = new int[] { com.telledex.punchback.resources.IdRes.dateView,
					com.telledex.punchback.resources.IdRes.numberView,
					com.telledex.punchback.resources.IdRes.callerIdView,
					com.telledex.punchback.resources.IdRes.msgView };

			SimpleCursorAdapter sms2Caller = new SimpleCursorAdapter(
					SMSInBox.this,
					com.telledex.punchback.resources.LayoutRes.inboxItemLayout, inboxCursor, from,
					to);
			setListAdapter(sms2Caller);
			if (oldInboxCursor != null)
				oldInboxCursor.close();
		} else {
			// A null query result keeps the previous cursor and adapter, so the list keeps its
			// last contents instead of going blank.
			inboxCursor = oldInboxCursor;
		}

		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// These ids are matched in onMenuItemSelected. Id 1 asks for confirmation through dialog
		// 0, and id 6 opens an empty SMSEdit.
		MenuItem item0 = menu.add(Menu.NONE, 1, Menu.NONE,
				com.telledex.punchback.resources.StringIds.clearAll);
		item0.setIcon(com.telledex.punchback.resources.DrawableRes.clearIcon);

		MenuItem item1 = menu.add(Menu.NONE, 6, Menu.NONE,
				com.telledex.punchback.resources.StringIds.newMessage);
		item1.setIcon(com.telledex.punchback.resources.DrawableRes.newMessageIcon);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case 1:
			showDialog(0);
			break;
		// Id 5 leaves thread mode and rebinds the full inbox.
		case 5:
			threadMode = false;
			loadInbox();
			break;
		case 6:
			// New message to a number
			Intent newmessageIntent = new Intent(SMSInBox.this, SMSEdit.class);
			// Empty extras open SMSEdit with no recipient, caller id or text filled in. When the
			// editor returns, onActivityResult reloads the inbox.
			newmessageIntent.putExtra("privatenumber", "");
			newmessageIntent.putExtra("privatecallerid", "");
			newmessageIntent.putExtra("passmsg", "");
			startActivityForResult(newmessageIntent, 0);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Context item ids 2, 4, 7 and 8 match the cases in onContextItemSelected.
		menu.add(0, 2, 0,
				com.telledex.punchback.resources.StringIds.delete);
		menu.add(0, 4, 0,
				com.telledex.punchback.resources.StringIds.viewThread);
		menu.add(0, 7, 0, com.telledex.punchback.resources.StringIds.call);
		menu.add(0, 8, 0,
				com.telledex.punchback.resources.StringIds.copyToSms);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The long-pressed row is read before the switch, so every action works from that entry's
		// number, text and time.
		Cursor l = (Cursor) getListView().getItemAtPosition(info.position);

		db.open();

		int cIdx = l.getColumnIndex("inboxcallernumber");
		int mIdx = l.getColumnIndex("inboxmsg");
		int tIdx = l.getColumnIndex("datereceived");
		String callerNumber = l.getString(cIdx);
		String smsMsg = l.getString(mIdx);
		// The stored date string is turned into epoch milliseconds for the system provider's date
		// column. Only the copy action uses it.
		long timeInMillis = CallBlockUtils.parseTimeString(l.getString(tIdx));

		switch (item.getItemId()) {
		case 2:
			// info.id is the adapter's row id, which SimpleCursorAdapter takes from the cursor's
			// _id column.
			db.deleteInboxMessage(info.id);
			loadInbox();
			return true;

		case 4:
			db.open();

			// Show all inbox messages from the same caller number
			long id = info.id;
			// The number is re-read by row id. Then every message from that number replaces the
			// list contents.
			Cursor inboxMsg = db.queryInboxMessage(id);
			if (inboxMsg != null) {
				int idx = inboxMsg
						.getColumnIndex("inboxcallernumber");
				this.callerNumber = inboxMsg.getString(idx);
				Cursor oldThreadCursor = threadCursor;
				threadCursor = db.queryInboxByNumber(this.callerNumber);
				inboxMsg.close();

				String[] from = new String[] { "datereceived",
						"inboxcallernumber",
						"inboxcallerid",
						"inboxmsg",
						"inboxtimeout", };

				int[] to = new int[] { com.telledex.punchback.resources.IdRes.dateView,
						com.telledex.punchback.resources.IdRes.numberView,
						com.telledex.punchback.resources.IdRes.callerIdView,
						com.telledex.punchback.resources.IdRes.msgView, };

				SimpleCursorAdapter outbox2Caller = new SimpleCursorAdapter(
						SMSInBox.this,
						com.telledex.punchback.resources.LayoutRes.inboxItemLayout,
						threadCursor, from, to);

				// The thread adapter replaces the inbox adapter. inboxCursor stays open until the
				// next loadInbox or onDestroy.
				setListAdapter(outbox2Caller);
				if (oldThreadCursor != null)
					oldThreadCursor.close();

				db.close();
			}

			threadMode = true;
			break;

		case 7:
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			Uri uri = Uri.parse("tel:" + callerNumber);
			Intent callerIntent = new Intent(Intent.ACTION_CALL, uri);
			callerIntent.putExtra(Intent.EXTRA_PHONE_NUMBER,
					callerNumber);
			callerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callerIntent);
			break;

		case 8:
			// Copy the long clicked entry to the system sms inbox
			ContentValues values = new ContentValues();
			values.put("address", callerNumber);
			values.put("body", smsMsg);
			values.put("date", timeInMillis);
			// Type 1 marks the copied row as a received message in the system SMS provider, so it
			// lands in the device inbox rather than among sent messages.
			values.put("type", 1);
			getContentResolver().insert(Uri.parse("content://sms"), values);

			loadInbox();
			break;
		}
		db.open();

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The adapter's item is its cursor moved to the clicked position, so the column reads
		// below come from that row.
		Cursor c = (Cursor) getListView().getItemAtPosition(position);
		if ((c != null) && (c.getCount() > 0)) {
			// Get the row id
			int idx = c.getColumnIndex("_id");
			long rowId = c.getLong(idx);

			idx = c.getColumnIndex("inboxcallernumber");
			String callerNumber = c.getString(idx);

			idx = c.getColumnIndex("inboxcallerid");
			String callerId = c.getString(idx);

			idx = c.getColumnIndex("inboxmsg");
			String callerMessage = c.getString(idx);

			idx = c.getColumnIndex("inboxtimeout");
			// A timeout of zero or less is still passed to SMSDisplay, but no alarm is scheduled
			// for it.
			int timeout = c.getInt(idx);

			// Send to SMS Display
			Intent displayIntent = new Intent(SMSInBox.this, SMSDisplay.class);
			displayIntent.putExtra("_id", rowId);
			displayIntent.putExtra("privatenumber", callerNumber);
			displayIntent.putExtra("privatecallerid", callerId);
			displayIntent.putExtra("passmsg", callerMessage);
			displayIntent.putExtra("timeout", timeout);
			displayIntent.putExtra("source", "inbox");
			startActivityForResult(displayIntent, 0);

			// The alarm is scheduled right after SMSDisplay starts, using the caller number and
			// the row's timeout.
			if (timeout > 0) {
				AlarmScheduler.scheduleMessageTimeout(SMSInBox.this,
						callerNumber, timeout);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any result, including a cancel, triggers a reload, so deletes or sends made on the
		// launched screen show up here.
		loadInbox();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the last cursor each list used. Earlier cursors were already closed when they
		// were replaced.
		if (inboxCursor != null)
			inboxCursor.close();

		if (threadCursor != null)
			threadCursor.close();
	}

	/**
	 * Dialog 0 is the clear-all confirmation that menu id 1 asks for. OK and Cancel go to
	 * InBoxConfirmListener and InBoxCancelListener, which both receive this activity. Any other id
	 * yields no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {

		case 0:
			builder = new AlertDialog.Builder(this);

			builder.setTitle(
					com.telledex.punchback.resources.StringIds.inboxDeleteTitle)
					.setIcon(
							com.telledex.punchback.resources.DrawableRes.dialogIcon)
					.setPositiveButton(android.R.string.ok,
							new InBoxConfirmListener(SMSInBox.this))
					.setNegativeButton(android.R.string.cancel,
							new InBoxCancelListener(SMSInBox.this));

			dialog = builder.create();

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
}
