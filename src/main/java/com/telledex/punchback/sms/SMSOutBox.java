/*
 * Lists the app's stored outbox messages from SmsDatabase, reloaded on every resume and whenever a
 * launched activity returns. Long-pressing a row offers three actions: delete it, rebind the list
 * to every message sent to that row's number, or call that number. Tapping a row opens SMSDisplay
 * with the message text, after removing a "DRAFT:" prefix. The outboxCursor field holds whichever
 * cursor the list currently shows, the full list or one thread, so each swap and onDestroy can
 * close it.
 */
package com.telledex.punchback.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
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

public class SMSOutBox extends ListActivity {

	SmsDatabase db;
	String receiverNumber;
	/**
	 * outboxCursor always tracks the cursor behind the current adapter, even after the thread
	 * action replaces the full list.
	 */
	private Cursor outboxCursor, pendingCursor;
	/**
	 * True after the thread action, and reset to false by menu id 5 before the full outbox is
	 * rebound.
	 */
	Boolean threadMode = false;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.telledex.punchback.resources.LayoutRes.outboxLayout);

		db = new SmsDatabase(this);

		// Register context menu for long click
		registerForContextMenu(getListView());
	}

	@Override
	protected void onPause() {
		// The database is closed when the screen leaves the foreground, and loadOutbox reopens it
		// on resume.
		db.close();

		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadOutbox();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Opens the database, binds the queryOutbox result's date, number, receiver id and message
	 * columns to the row views, and then closes the cursor it replaced.
	 */
	final void loadOutbox() {
		db.open();
		// The previous cursor is closed only after the new adapter is installed, so the list is
		// never bound to a closed cursor.
		Cursor previous = outboxCursor;
		outboxCursor = db.queryOutbox();

		String[] from = new String[] { "datesend",
				"outboxreceivernumber",
				"outboxreceiverid",
				"outboxmsg" };

		int[] to = new int[] { com.telledex.punchback.resources.IdRes.dateSendView,
				com.telledex.punchback.resources.IdRes.receiverNumberView,
				com.telledex.punchback.resources.IdRes.receiverIdView,
				com.telledex.punchback.resources.IdRes.outboxMsgView };

		SimpleCursorAdapter caller2Sms = new SimpleCursorAdapter(
				SMSOutBox.this,
				com.telledex.punchback.resources.LayoutRes.outboxItemLayout, outboxCursor,
				from, to);

		setListAdapter(caller2Sms);
		if (previous != null)
			previous.close();

		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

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
			// Returns at once, so the framework's handler is not called for clear-all.
			return true;
		case 5:
			threadMode = false;
			loadOutbox();
			break;
		case 6:
			// New message to a number
			Intent newmessageIntent = new Intent(SMSOutBox.this, SMSEdit.class);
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

		menu.add(0, 2, 0,
				com.telledex.punchback.resources.StringIds.delete);
		menu.add(0, 4, 0,
				com.telledex.punchback.resources.StringIds.viewThreadOutbox);
		menu.add(0, 7, 0, com.telledex.punchback.resources.StringIds.call);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		db.open();
		// The row is looked up by its _id before the switch, so every action has the receiver
		// number.
		Cursor l = db.queryOutboxMessage(info.id);
		int idx = l.getColumnIndex("outboxreceivernumber");
		String receiverNumber = l.getString(idx);

		switch (item.getItemId()) {
		case 2:
			// The delete returns here, before the shared cleanup below, so the lookup cursor is
			// closed first.
			db.deleteOutboxMessage(info.id);
			l.close();
			loadOutbox();
			return true;

		case 4:
			long id = info.id;
			db.open();

			// A local cursor is used for the single-row lookup and closed right after. The thread's
			// rows come from outboxByNumber.
			Cursor lookup = db.queryOutboxMessage(id);
			idx = lookup
					.getColumnIndex("outboxreceivernumber");
			this.receiverNumber = lookup.getString(idx);
			Cursor outboxByNumber = db.queryOutboxByNumber(this.receiverNumber);
			lookup.close();

			String[] from = new String[] { "datesend",
					"outboxreceivernumber",
					"outboxreceiverid",
					"outboxmsg" };

			int[] to = new int[] { com.telledex.punchback.resources.IdRes.dateSendView,
					com.telledex.punchback.resources.IdRes.receiverNumberView,
					com.telledex.punchback.resources.IdRes.receiverIdView,
					com.telledex.punchback.resources.IdRes.outboxMsgView };

			SimpleCursorAdapter outbox2Caller = new SimpleCursorAdapter(
					SMSOutBox.this,
					com.telledex.punchback.resources.LayoutRes.outboxItemLayout,
					outboxByNumber, from, to);

			setListAdapter(outbox2Caller);
			// The full-list cursor is closed after the thread adapter is set. outboxCursor then
			// points at the thread cursor, so the next loadOutbox or onDestroy closes it.
			if (outboxCursor != null)
				outboxCursor.close();
			outboxCursor = outboxByNumber;

			db.close();
			threadMode = true;
			break;

		case 7:
			// ACTION_CALL dials the number directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			Uri uri = Uri.parse("tel:" + receiverNumber);
			Intent callerIntent = new Intent(Intent.ACTION_CALL, uri);
			callerIntent.putExtra(Intent.EXTRA_PHONE_NUMBER,
					receiverNumber);
			callerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callerIntent);
			break;
		}
		// Shared cleanup for the thread action, the call action and any other id: closes the
		// lookup cursor and the database.
		if (l != null)
			l.close();
		db.close();

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Cursor c = (Cursor) getListView().getItemAtPosition(position);

		// getCount covers the whole list cursor, not just the clicked row, so this only skips an
		// empty list.
		if (c.getCount() > 0) {
			int idx = c.getColumnIndex("_id");
			// Get the row id
			long rowId = c.getLong(idx);

			idx = c.getColumnIndex("outboxreceivernumber");
			String receiverNumber = c.getString(idx);

			idx = c.getColumnIndex("outboxreceiverid");
			String receiverId = c.getString(idx);

			idx = c.getColumnIndex("outboxmsg");
			String receiverMessage = c.getString(idx);

			// Drafts are stored with a "DRAFT:" prefix, so "DRAFT:see you" shows as "see you".
			if (receiverMessage.startsWith("DRAFT:")) {
				receiverMessage = receiverMessage.substring("DRAFT:".length());

			}
			// Send to SMS Display
			Intent displayIntent = new Intent(SMSOutBox.this, SMSDisplay.class);
			displayIntent.putExtra("_id", rowId);
			displayIntent.putExtra("privatenumber", receiverNumber);
			displayIntent.putExtra("privatecallerid", receiverId);
			displayIntent.putExtra("passmsg", receiverMessage);
			// Outbox rows send no timeout extra, and "source" tells SMSDisplay which box the
			// message came from.
			displayIntent.putExtra("source", "outbox");
			startActivityForResult(displayIntent, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any result from SMSDisplay or SMSEdit triggers a full reload, which also leaves thread
		// view.
		loadOutbox();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (outboxCursor != null)
			outboxCursor.close();

		if (pendingCursor != null)
			pendingCursor.close();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {

		case 0:
			builder = new AlertDialog.Builder(this);

			builder.setTitle(
					com.telledex.punchback.resources.StringIds.outboxDeleteTitle)
					.setIcon(
							com.telledex.punchback.resources.DrawableRes.dialogIcon)
					.setPositiveButton(android.R.string.ok,
							new OutBoxConfirmListener(SMSOutBox.this))
					.setNegativeButton(android.R.string.cancel,
							new OutBoxCancelListener(SMSOutBox.this));

			dialog = builder.create();

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

}
