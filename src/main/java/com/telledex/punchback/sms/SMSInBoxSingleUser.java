/*
 * Lists the stored inbox messages from one phone number, which is taken from the launching intent,
 * using a cursor from SmsDatabase. onCreate loads that thread only when the intent's
 * "showsingleuser" flag is true. The number kept in phoneNumber is reused for every later reload,
 * both after a delete and after SMSDisplay returns. Long-press offers delete and tapping opens
 * SMSDisplay, while the options menu offers clear-all through a confirmation dialog and closing
 * the screen. The database is opened in onResume and closed in onPause, and loadThread also opens
 * and closes it around each query.
 */
package com.telledex.punchback.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class SMSInBoxSingleUser extends ListActivity {
	SmsDatabase db;
	/**
	 * Stays null when the launching intent does not set "showsingleuser".
	 */
	String phoneNumber;
	private Cursor threadCursor;
	private Bundle extras;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.telledex.punchback.resources.LayoutRes.inboxLayout);

		db = new SmsDatabase(this);

		// Get extras
		db.open();
		Intent singleUserIntent = getIntent();
		if (singleUserIntent != null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				// Only a true flag loads a list. A missing flag reads as false through
				// getBoolean's default, leaving the list with no adapter.
				boolean showAllUsers = extras.getBoolean("showsingleuser");
				if (showAllUsers) {
					phoneNumber = extras.getString("phonenumber");
					loadThread(phoneNumber);
				}
			}
		}

		// Register context menu for long click
		registerForContextMenu(getListView());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Swaps in a cursor over the number's messages and binds four columns to the row views. The
	 * replaced cursor is closed only after the new adapter is set, so the list never reads a
	 * closed cursor.
	 */
	private void loadThread(String receiverNumber) {
		db.open();
		// Filter out the messages from the phone number
		Cursor oldCursor = threadCursor;
		threadCursor = db.queryInboxByNumber(receiverNumber);

		String[] from = new String[] { "datereceived",
				"inboxcallernumber",
				"inboxcallerid",
				"inboxmsg", };

		int[] to = new int[] { com.telledex.punchback.resources.IdRes.dateView,
				com.telledex.punchback.resources.IdRes.numberView,
				com.telledex.punchback.resources.IdRes.callerIdView,
				com.telledex.punchback.resources.IdRes.msgView, };

		SimpleCursorAdapter inbox2Caller = new SimpleCursorAdapter(
				SMSInBoxSingleUser.this,
				com.telledex.punchback.resources.LayoutRes.inboxItemLayout, threadCursor,
				from, to);

		setListAdapter(inbox2Caller);
		if (oldCursor != null)
			oldCursor.close();

		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Id 1 shows confirmation dialog 0, and id 3 finishes the activity. Both are matched in
		// onMenuItemSelected.
		MenuItem item0 = menu.add(Menu.NONE, 1, Menu.NONE,
				com.telledex.punchback.resources.StringIds.clearAll);
		item0.setIcon(com.telledex.punchback.resources.DrawableRes.clearIcon);

		MenuItem item1 = menu.add(Menu.NONE, 3, Menu.NONE,
				com.telledex.punchback.resources.StringIds.close);
		item1.setIcon(com.telledex.punchback.resources.DrawableRes.closeIcon);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showDialog(0);
			break;
		case 3:
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, 2, 0,
				com.telledex.punchback.resources.StringIds.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		boolean result;

		// Only delete (id 2) is handled here. Any other id is passed to the framework's handler.
		switch (item.getItemId()) {
		case 2:
			db.open();
			// info.id is the _id of the long-pressed row. Reloading from phoneNumber then drops
			// the deleted message from the list.
			db.deleteInboxMessage(info.id);
			loadThread(phoneNumber);
			db.close();
			result = true;
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// This is the adapter's cursor positioned at the click. getCount counts the whole thread,
		// so the check guards against an empty thread rather than an empty row.
		Cursor c = (Cursor) getListView().getItemAtPosition(position);
		if (c.getCount() > 0) {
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
			int timeout = c.getInt(idx);

			// Send to SMS Display
			Intent displayIntent = new Intent(SMSInBoxSingleUser.this,
					SMSDisplay.class);
			displayIntent.putExtra("_id", rowId);
			displayIntent.putExtra("privatenumber", callerNumber);
			displayIntent.putExtra("privatecallerid", callerId);
			displayIntent.putExtra("passmsg", callerMessage);
			// The timeout is only passed on to SMSDisplay. No alarm is scheduled from this screen,
			// unlike in SMSInBox.
			displayIntent.putExtra("timeout", timeout);
			displayIntent.putExtra("source", "inbox");
			startActivityForResult(displayIntent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Reloads with the number saved in onCreate, so changes made in SMSDisplay appear.
		loadThread(phoneNumber);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		db.close();
		if (threadCursor != null)
			threadCursor.close();
	}

	@Override
	protected void onPause() {
		// The database is closed before the framework's pause, and onResume reopens it before the
		// screen is used again.
		db.close();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		db.open();
	}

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
							new SingleUserInBoxDeleteListener(
									SMSInBoxSingleUser.this))
					.setNegativeButton(android.R.string.cancel,
							new SingleUserInBoxCancelListener(
									SMSInBoxSingleUser.this));

			dialog = builder.create();

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
}
