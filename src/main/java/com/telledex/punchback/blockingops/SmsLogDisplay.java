/*
 * Lists the addresses found in the device's SMS store, newest first, each with its contact name,
 * and returns the tapped entry's name and address to the calling activity. Loading is bracketed by
 * MSG_LOADING_SMS and MSG_SMS_LOADED, sent to SmsLogHandler, while entries fills with SmsEntry
 * objects. onActivityResult rebuilds the same list from conversation threads instead.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.SmsEntry;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.MessageUtil;
import com.telledex.punchback.contacts.StringUtil;

import java.util.ArrayList;

public class SmsLogDisplay extends ListActivity {

	/**
	 * Holds the most recent query. Each reload replaces it, and onDestroy closes whichever cursor
	 * is stored here.
	 */
	private Cursor cursor = null;
	/**
	 * SmsEntry objects, one per address found. The list is replaced on each reload.
	 */
	ArrayList entries;
	
	/**
	 * Set by each row tap and shown in the title of the main dialog.
	 */
	private int selectedPosition;
	private long selectedId;

	private final static int MSG_LOADING_SMS = 903;
	private final static int MSG_SMS_LOADED = 904;

	private final static int SMS_DIALOG_MAIN = 1;
	private final static int SMS_DIALOG_LOADING = 2;

	ProgressDialog progressDialog;
	
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.smsLogDisplay);

		registerForContextMenu(getListView());

		handler = new SmsLogHandler(this);
		
		handler.sendEmptyMessage(MSG_LOADING_SMS);
		
		// The DISTINCT prefix in the projection goes into the provider's SELECT, giving one row
		// per person and address pair.
		String[] sel = {"DISTINCT person,address"};
		String[] selArgs = new String[1];
		selArgs[0] = "0";

		cursor = getContentResolver().query(Uri.parse("content://sms"),
				sel, null, null, "date DESC");

		if (cursor != null) {
			entries = new ArrayList(cursor.getCount());
			boolean hasRows = cursor.moveToFirst();
			int addressCol = cursor.getColumnIndex("address");
			// an empty result has no row to read
			if (hasRows) {
				do {
					String address = cursor.getString(addressCol);
					// Rows without an address are skipped, so entries can be shorter than the
					// cursor.
					if (address != null) {
						String name;
						// Email senders get an empty name instead of a contact lookup, and a
						// number with no contact also gets an empty name rather than null.
						if (MessageUtil.isEmailAddress(address))
							name = "";
						else {
							name = CallBlockUtils.getContactDisplayName(address, this);
							if (name == null) name = "";
						}
						// Only the address and name are filled in. The other fields are zero or
						// null.
						SmsEntry entry = new SmsEntry(0, null, address, name, null, 0, 0, 0, 0); 
						entries.add(entry);
					}
				} while (cursor.moveToNext());
			}
			// Sent only when the query returned a cursor. With a null cursor, entries stays null
			// and no loaded message follows.
			handler.sendEmptyMessage(MSG_SMS_LOADED);
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
                
        
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		this.selectedPosition = position;
		this.selectedId = id;
		
		// The list items are SmsEntry objects, as built in onCreate.
		SmsEntry entry = (SmsEntry)getListView().getItemAtPosition(position);
		String displayName = entry.getName();
		String address = entry.getNumber();

		Intent dataIntent = new Intent();
		dataIntent.putExtra("name", displayName);
		dataIntent.putExtra("number", address);

		// The caller receives "name" and "number" extras. The name is empty for email addresses
		// and for unknown numbers.
		setResult(RESULT_OK, dataIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handler.sendEmptyMessage(MSG_LOADING_SMS);
		// This reload reads conversations instead, one row per thread, and uses the thread's
		// recipients as the address.
		String[] sel = {"thread_id"};
		String[] selArgs = new String[1];
		selArgs[0] = "0";

		cursor = getContentResolver().query(MessageUtil.conversationsUri,
				sel, null, null, "date DESC");

		if (cursor != null) {
			entries = new ArrayList(cursor.getCount());
			cursor.moveToFirst();
			int i;
			// The loop is bounded by the count and also stops when moveToNext fails, so an empty
			// cursor runs no iterations.
			for (i = 0; i < cursor.getCount(); i++) {
				long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
				String number = MessageUtil.getThreadRecipients(this, threadId);
				if (number != null) {
					String name;
					if (MessageUtil.isEmailAddress(number))
						name = "";
					else {
						name = CallBlockUtils.getContactDisplayName(number, this);
						if (name == null) name = "";
					}
					SmsEntry entry = new SmsEntry(0, null, number, name, null, 0, 0, 0, 0); 
					entries.add(entry);
				}
				if (!cursor.moveToNext())
					break;
			}
			handler.sendEmptyMessage(MSG_SMS_LOADED);
		}
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	if (cursor != null)
        	cursor.close();

    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	AlertDialog.Builder builder;
    	Dialog dialog;
    	
    	switch(id) {
    	case SMS_DIALOG_MAIN:
    		builder = new AlertDialog.Builder(this);
    		// The title shows the position and id from the last tap, e.g. "Position: 2 id: 7".
    		dialog = builder.setTitle("Position: " + String.valueOf(selectedPosition) + " id: " + String.valueOf(selectedId)).setIcon(DrawableRes.dialogIcon).setPositiveButton(
                    android.R.string.ok, new ItemPickOkListener(this)).setNegativeButton(
					android.R.string.cancel, new ItemPickCancelListener(this)).create();
    		break;
    		
    	case SMS_DIALOG_LOADING:
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(StringUtil.getString(StringIds.loadingTitle));
            progressDialog.setMessage(StringUtil.getString(StringIds.loadingSmsMessage));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the loading dialog stays until code dismisses it.
            progressDialog.setCancelable(false);
            dialog = progressDialog; 
            break;
    	default:
    		dialog = null;
    		break;
    	}
    	
    	return dialog;
    }
}
