/*
 * Lists the sent messages for one receiver number, which the launching intent passes as
 * "phonenumber" together with "showsingleuser" set to true. Rows come from
 * SmsDatabase.queryOutboxByNumber through a SimpleCursorAdapter. loadMessages swaps in a fresh
 * cursor and closes the old one, and it runs again after a single delete and whenever SMSDisplay
 * returns. Tapping a row opens SMSDisplay with that row's fields. A long press offers deleting one
 * message, and the options menu offers exiting or deleting all of them behind a confirmation
 * dialog handled by SingleUserOutBoxDeleteListener.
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
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class SMSOutBoxSingleUser extends ListActivity {
	/**
	 * Cursor currently backing the list adapter, kept so that the next load or onDestroy can close
	 * it.
	 */
	private Cursor c;
	private Bundle extras;
	/**
	 * Shared with SingleUserOutBoxDeleteListener, which opens and closes it around its own delete.
	 */
	SmsDatabase db;

	/**
	 * Receiver number whose messages are shown; it stays null unless the intent carries the
	 * single-user flag, and the delete listener reads it.
	 */
	String phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.smsOutboxSingleUser);

		this.db = new SmsDatabase(this);
		db.open();

		// Messages load only when the intent's extras hold showsingleuser set to true; otherwise
		// the list gets no adapter here.
		if (getIntent() != null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				boolean toShowSingleUser = extras.getBoolean("showsingleuser");
				if (toShowSingleUser) {
					phoneNumber = extras.getString("phonenumber");
					loadMessages(phoneNumber);
				}
			}
		}

		registerForContextMenu(getListView());
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The new adapter is installed before the old cursor is closed, so the list never points at a
	 * closed cursor. The from and to arrays pair column names with view IDs by position, so both
	 * must change together.
	 */
	private void loadMessages(String phoneNumber) {
		db.open();
		Cursor oldCursor = c;
		c = db.queryOutboxByNumber(phoneNumber);
		String[] from = new String[] {
				"datesend",
				"outboxreceivernumber",
				"outboxreceiverid", "outboxmsg" };
		int[] to = new int[] { IdRes.outboxDate, IdRes.outboxReceiverNumber,
				IdRes.outboxReceiverId, IdRes.outboxMessage };
		SimpleCursorAdapter messages = new SimpleCursorAdapter(this,
				LayoutRes.smsOutboxItem, c, from, to);
		setListAdapter(messages);
		if (oldCursor != null) {
			oldCursor.close();
		}
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu.FIRST deletes all messages and Menu.FIRST + 2 exits; Menu.FIRST + 1 is left to the
		// context menu's single-delete item.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, StringIds.deleteAll).setIcon(
				DrawableRes.iconDelete);
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, StringIds.exit).setIcon(
				DrawableRes.iconExit);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 0:
			// Dialog 0 is the delete-all confirmation built in onCreateDialog.
			showDialog(0);
			break;
		case Menu.FIRST + 2:
			finish();
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Each long-pressed row gets one delete item, whose ID matches the case in
		// onContextItemSelected.
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, StringIds.deleteItem);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// For a cursor adapter, info.id is the pressed row's _id value, which is the key
		// deleteOutboxMessage receives.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			db.open();

			db.deleteOutboxMessage(info.id);
			// Reloads so the deleted row disappears from the list.
			loadMessages(phoneNumber);
			db.close();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The adapter item is the shared cursor moved to the tapped position, so the reads below
		// take that row's values.
		Cursor c = (Cursor) getListView().getItemAtPosition(position);

		if (c.getCount() > 0) {
			int _id = c.getColumnIndex("_id");
			int receiverNumber = c.getColumnIndex("outboxreceivernumber");
			int receiverId = c.getColumnIndex("outboxreceiverid");
			int msg = c.getColumnIndex("outboxmsg");
			String sendTo = c.getString(receiverNumber);
			String callerId = c.getString(receiverId);
			String passMsg = c.getString(msg);
			long rowId = c.getLong(_id);

			// SMSDisplay receives the row ID, number, caller ID and message text, plus "outbox" as
			// the source; request code 0 is not checked when the result comes back.
			Intent myIntent = new Intent(this, SMSDisplay.class);
			myIntent.putExtra("_id", rowId);
			myIntent.putExtra("privatenumber", sendTo);
			myIntent.putExtra("privatecallerid", callerId);
			myIntent.putExtra("passmsg", passMsg);
			myIntent.putExtra("source", "outbox");
			startActivityForResult(myIntent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Returned activity is always SMSDisplay
		// So we should always reload the list, no matter what resultCode is returned
		loadMessages(phoneNumber);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		db.close();

		if (c != null) {
			c.close();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only ID 0 builds a dialog and any other ID returns null. OK deletes every outbox message
		// for phoneNumber and finishes the screen; Cancel only closes the dialog.
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(SMSOutBoxSingleUser.this)
					.setTitle(StringIds.confirmDelete).setIcon(DrawableRes.iconWarning)
					.setPositiveButton(android.R.string.ok, new SingleUserOutBoxDeleteListener(this))
					.setNegativeButton(android.R.string.cancel, new SingleUserOutBoxCancelListener(this)).create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
}
