/*
 * Shows the blocked-call or blocked-SMS history rows from BlockerDatabase as a list and lets the
 * user act on a single row. onCreate picks the log type from the kid-mode flag or the "iscall"
 * extra, and onResume opens the database and rebuilds the adapter through refreshList. A long
 * press builds a context menu from the row under it. onContextItemSelected then reads that row's
 * columns and starts another screen, writes to the SMS inbox or clipboard, or stores the number in
 * selectedNumber and shows a dialog whose listeners carry the flow on. The options menu clears or
 * shares the whole history as text.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.telledex.punchback.blacklist.AddWhiteListNumber;
import com.telledex.punchback.blacklist.BlackListEdit;
import com.telledex.punchback.contacts.FileHelper;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * As a ListActivity, getListView and setListAdapter bind the log cursor, and getItemAtPosition
 * returns the adapter's cursor moved to the requested row.
 */
public class DropLogDisplay extends ListActivity
{
	private static final String TAG = DropLogDisplay.class.getSimpleName();
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Opened and closed around each use rather than held open; onPause closes it and onResume
	 * reopens it.
	 */
	BlockerDatabase dbHelper;

	/**
	 * Cursor behind the current adapter; refreshList replaces it and closes the previous one, and
	 * onDestroy closes the last one.
	 */
	private Cursor logCursor;
	/**
	 * The cursor the list returned for the row of the last context item choice, positioned on that
	 * row rather than a separate query.
	 */
	private Cursor selectedCursor;
	/**
	 * The cursor positioned on the long-pressed row while the context menu is built; its dropmode
	 * decides which items appear.
	 */
	private Cursor menuCursor;

	// Options menu item ids
	private static final int CLEAR_HISTORY_ID = 1;
	private static final int EXIT_ID = 3;
	private static final int EXPORT_ID = 4;

	// Context menu item ids
	private static final int DELETE_ID = 2;
	private static final int BLACKLIST_ID = 5;
	private static final int WHITELIST_ID = 6;
	private static final int CONTACT_ID = 7;
	private static final int RESEND_ID = 8;
	private static final int SEND_ID = 9;
	private static final int SENDSETTINGS_ID = 10;
	private static final int COPYTOCLIPBOARD_ID = 11;

	/**
	 * Ids passed to showDialog and resolved in onCreateDialog; they are numbered separately from
	 * the menu ids, so the value 1 here does not clash with CLEAR_HISTORY_ID.
	 */
	private static final int MESSAGE_DIALOG_ID = 1;
	private static final int TEXT_ENTRY_DIALOG_ID = 2;
	private static final int NOTICE_DIALOG_ID = 3;
	private static final int INFO_DIALOG_ID = 4;
	private static final int SENDSETTINGS_CONFIRM_DIALOG_ID = 5;
	private static final int SEND_CONFIRM_DIALOG_ID = 6;
	private static final int PERFORM_SMS_SEND_DIALOG_ID = 7;
	private static final int PERFORM_SMS_REPLY_SETTINGS_DIALOG_ID = 8;

	SmsManager smsManager;

	String smsNumber;
	String message;
	/**
	 * Number of the row last chosen for sending or reply settings; onCreateDialog and callNumber
	 * read it from this field.
	 */
	String selectedNumber;
	/**
	 * Reply texts and reply number loaded from preferences in onCreate and prefilled into the send
	 * and reply-settings dialogs.
	 */
	private String rspSmsText;
	private String rspCallText;
	private String rspSmsNumber;
	int pendingCount;
	int dropCount;
	int blockCount;
	private AlertDialog confirmDialog;
	Handler handler;
	AudioManager audioManager;
	long lastUpdate;
	private boolean isCall = true;  // true for call log, false for sms log

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.drop_log_display);

		dbHelper = new BlockerDatabase(this);

		// MODE_MULTI_PROCESS makes the preferences reread the shared file, so values written by
		// another process of the app are seen here.
		prefs = getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		prefsEditor = prefs.edit();

		// Create Context menu on item long click
		registerForContextMenu(getListView());

		// The preference defaults to true, so the tip dialog appears on every create until false
		// is stored under show_history_tip.
		if (prefs.getBoolean("show_history_tip", true))
			showDialog(INFO_DIALOG_ID);

		// Get from intent what log type to display : Call or SMS?
		Intent i = getIntent();
		// Kid mode forces the call log whatever the intent says. Otherwise a missing extras bundle
		// keeps the field's default of true, while a bundle without "iscall" yields false from
		// getBoolean.
		if (App.getInstance().getKidMode())
			isCall = true; // is kid mode, show call log
		else if (i != null)
		{
			Bundle extras = i.getExtras();
			if (extras != null)
			{
				isCall = extras.getBoolean("iscall");
			}
		}

		rspSmsText = prefs.getString("rsp_sms_text", "");
		// With no stored value the reply number starts as "1".
		rspSmsNumber = prefs.getString("resp_sms_text_number", "1");
		rspCallText = prefs.getString("rsp_call_text", "");		
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		handler = new DropLogTimerHandler(this);
		
		getListView().setDividerHeight(5);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause()
	{
		dbHelper.close(); // Close db
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		dbHelper.open(); // Open db
		refreshList();
	}

	/**
	 * Queries the drop logs of the current type (1 for calls, 0 for SMS) and binds the columns
	 * date, number, callerid and dropmode to the row layout's views. When the query returns null,
	 * the previous adapter and cursor stay in place and the database is not closed here.
	 */
	final void refreshList()
	{
		dbHelper.open();
		// get call log or sms log. 1 = call log
		Cursor oldCursor = logCursor;
		logCursor = dbHelper.getDropLogsByIscall(isCall ? 1 : 0);
		
		if (logCursor != null)
		{
			String[] from = new String[]
			{ "date", "number", "callerid", "dropmode" };
			int[] to = new int[]
			{ IdRes.log_date, IdRes.log_number, IdRes.log_callerid, IdRes.log_dropmode };

			// Now create an array adapter and set it to display using our row
			SimpleCursorAdapter logs = new SimpleCursorAdapter(this,
					LayoutRes.drop_log_row, logCursor, from, to);
			setListAdapter(logs);
			// The old cursor is closed only after the new adapter is set, so the list is never
			// left holding a closed cursor.
			if (oldCursor != null && oldCursor != logCursor)
				oldCursor.close();
			dbHelper.close();
		}
	}

	/**
	 * Inside DropLogTab the tab host's menu applies; opened on its own this screen offers the same
	 * items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, CLEAR_HISTORY_ID, 0, StringIds.clear_history).setIcon(DrawableRes.clear_history_icon);
		menu.add(0, EXIT_ID, 0, StringIds.exit).setIcon(DrawableRes.exit_icon);
		menu.add(0, EXPORT_ID, 0, StringIds.export_history).setIcon(DrawableRes.sms_log_icon);
		return true;
	}

	/**
	 * After handling an item the selection is still passed to the superclass, and its result is
	 * returned.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case CLEAR_HISTORY_ID:
			dbHelper.open();
			dbHelper.deleteAllDropLogs();
			refreshList();
			dbHelper.close();
			break;

		case EXIT_ID:
			finish();
			break;

		case EXPORT_ID:
			// Send data, could be long text
			Cursor csr;
			dbHelper.open();
			// Uses getDropLogs with no type argument, unlike refreshList, which passes the log
			// type.
			csr = dbHelper.getDropLogs();
			String text = "Start\n";
			if (csr != null && csr.getCount() > 0)
			{
				while (csr.moveToNext())
				{
					// Each row adds one line of date, number, callerid and dropmode separated by
					// spaces after the "Start" header; a null column is written as the text "null"
					// by string concatenation.
					text = text + csr.getString(csr.getColumnIndex("date")) + " " + csr.getString(csr.getColumnIndex("number")) + " "
							+ csr.getString(csr.getColumnIndex("callerid")) + " " + csr.getString(csr.getColumnIndex("dropmode")) + "\n";
				}
			}
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, text);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Call Blocking History Log");
			// The message/rfc822 type steers the chooser toward mail apps.
			sendIntent.setType("message/rfc822");
			startActivity(Intent.createChooser(sendIntent, "Choose an application"));
			dbHelper.close();
			if (csr != null)
				csr.close();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Writes the same text layout as the share export to Block_History.txt in a directory obtained
	 * from FileHelper and returns that file. It returns null when the query gives null or any
	 * exception is thrown. It neither opens nor closes dbHelper itself.
	 */
	public static File exportLogToFile(BlockerDatabase dbHelper)
	{
		File ret = null;
		File file = FileHelper.getStorageFile("/com.telledex.punchback/", "Block_History.txt");
		BufferedWriter writer = null;
		Cursor csr = null;
		try
		{
			writer = new BufferedWriter(new FileWriter(file));
			csr = dbHelper.getDropLogs();
			if (csr != null)
			{
				String text = "Start\n";
				if (csr != null)
				{
					int msgCount = csr.getCount();
					if (msgCount > 0)
					{
						while (csr.moveToNext())
						{
							text = text + csr.getString(csr.getColumnIndex("date")) + " " + csr.getString(csr.getColumnIndex("number")) + " "
									+ csr.getString(csr.getColumnIndex("callerid")) + " " + csr.getString(csr.getColumnIndex("dropmode")) + "\n";
						}
					}
				}
				FileHelper.writeLine(text, file, writer);
				writer.close();
				if (csr != null)
					csr.close();
				// ret is set only after the text is written and the writer closed, so a failure at
				// any earlier step leaves the result null.
				ret = file;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (csr != null)
				csr.close();
		}
		return ret;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menuCursor = (Cursor) getListView().getItemAtPosition(info.position);
		int col_DropModeIndex = menuCursor.getColumnIndex("dropmode");
		String dropMode = menuCursor.getString(col_DropModeIndex);

		menu.add(0, DELETE_ID, 0, StringIds.delete);
		menu.add(0, BLACKLIST_ID, 0, StringIds.add_to_blacklist);
		menu.add(0, WHITELIST_ID, 0, StringIds.add_to_whitelist);
		menu.add(0, CONTACT_ID, 0, StringIds.add_to_contacts);
		// Only rows whose dropmode contains the saved-SMS tag hold a message body, so only those
		// offer restoring to the inbox.
		if(dropMode.contains(getString(StringIds.saved_sms_tag)))
			menu.add(0, RESEND_ID, 0, StringIds.restore_to_inbox);
		menu.add(0, SEND_ID, 0, StringIds.send_sms);
		menu.add(0, SENDSETTINGS_ID, 0, StringIds.reply_settings);
		menu.add(0 , COPYTOCLIPBOARD_ID, 0, StringIds.copy_to_clipboard);
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		selectedCursor = (Cursor) getListView().getItemAtPosition(info.position);
		// If the list has no item at that position, the choice is ignored and false is returned.
		if (selectedCursor == null)
			return false;
		switch (aItem.getItemId())
		{
		case DELETE_ID:
			dbHelper.open();
			// info.id is the row id that the cursor adapter takes from the _id column.
			dbHelper.deleteDropLog(info.id);
			refreshList();
			dbHelper.close();
			return true;

		case BLACKLIST_ID:
			if (selectedCursor != null && selectedCursor.getCount() > 0)
			{
				int col_NumberIndex = selectedCursor.getColumnIndex("number");
				int col_CallerIdIndex = selectedCursor.getColumnIndex("callerid");
				String number = selectedCursor.getString(col_NumberIndex);
				String callerID = selectedCursor.getString(col_CallerIdIndex);
				Intent blackListIntent = new Intent(this, BlackListEdit.class);
				// A row without a number cannot be blacklisted, but the item is still reported as
				// handled; a missing caller id is replaced by the no-caller-id text before the
				// intent is sent.
				if (number == null)
				{
					return true;
				} else
				{
					if (callerID == null)
						callerID = getString(StringIds.no_caller_id);
				}
				// Start code 5 is the value onListItemClick uses for a number with no blacklist
				// match.
				blackListIntent.putExtra("start", 5);
				blackListIntent.putExtra("number", number);
				blackListIntent.putExtra("callerid", callerID);
				startActivity(blackListIntent);
				return true;
			}
			return true;
		case WHITELIST_ID:
			if (selectedCursor != null && selectedCursor.getCount() > 0)
			{
				int col_NumberIndex = selectedCursor.getColumnIndex("number");
				int col_CallerIdIndex = selectedCursor.getColumnIndex("callerid");
				String number = selectedCursor.getString(col_NumberIndex);
				String callerID = selectedCursor.getString(col_CallerIdIndex);
				Intent whiteListIntent = new Intent(this, AddWhiteListNumber.class);
				if (number == null)
				{
					return true;
				} else
				{
					if (callerID == null)
						callerID = getString(StringIds.no_caller_id);
				}
				whiteListIntent.putExtra("from", 1);
				whiteListIntent.putExtra("number", number);
				whiteListIntent.putExtra("callerid", callerID);
				startActivity(whiteListIntent);
				return true;
			}
			return true;
		case CONTACT_ID:
		{
			String number = null;
			if (selectedCursor != null && selectedCursor.getCount() > 0)
			{
				int col_NumberIndex = selectedCursor.getColumnIndex("number");
				number = selectedCursor.getString(col_NumberIndex);
			}

			// ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing
			// contact or create one, with the number under the "phone" extra; number stays null
			// when the row cursor is empty.
			Intent addIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			addIntent.setType("vnd.android.cursor.item/contact");
			addIntent.putExtra("phone", number);
			addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(addIntent);
			return true;
		}
		case RESEND_ID:
		    if (selectedCursor != null && selectedCursor.getCount() > 0)
			{			
				int col_NumberIndex = selectedCursor.getColumnIndex("number");
				int col_CallerIdIndex = selectedCursor.getColumnIndex("callerid");

				int col_DropModeIndex = selectedCursor.getColumnIndex("dropmode");
				int col_CalendarDateIndex = selectedCursor.getColumnIndex("dateinmilli");

				String number = selectedCursor.getString(col_NumberIndex);
				String callerID = selectedCursor.getString(col_CallerIdIndex);
				String dropMode = selectedCursor.getString(col_DropModeIndex);
				long milliSecondDate = selectedCursor.getLong(col_CalendarDateIndex);
				Intent blackListIntent = new Intent(this, BlackListEdit.class);
				if (number == null)
				{
					return true;
				} else
				{
					if (callerID == null)
						callerID = getString(StringIds.no_caller_id);
				}
            
				// Put the saved message back into the SMS inbox
				ContentValues smsValues = new ContentValues();
				// The body is dropmode with the saved-SMS tag text removed; for a dropmode of the
				// tag followed by "hello", the inserted body is "hello".
				String msgBody = dropMode.replace(getString(StringIds.saved_sms_tag), "");
				smsValues.put("address", number);
				smsValues.put("body", msgBody);
				// The row's dateinmilli value is used so the restored message keeps its original
				// time in the inbox.
				smsValues.put("date", milliSecondDate);
				ContentResolver contentResolver = this.getContentResolver();
				contentResolver.insert(Uri.parse("content://sms/inbox"), smsValues);
			}
		    return true;			
		case SEND_ID:
			if (selectedCursor != null && selectedCursor.getCount() > 0)
			{
				int col_NumberIndex = selectedCursor.getColumnIndex("number");
				String number = selectedCursor.getString(col_NumberIndex);
				// Stored in the field because the dialog is built later in onCreateDialog, which
				// has no other way to reach the row.
				selectedNumber = number;
				showDialog(SEND_CONFIRM_DIALOG_ID);
			}
			return true;
		case SENDSETTINGS_ID:
			if (selectedCursor != null && selectedCursor.getCount() > 0)
			{
				int col_NumberIndex = selectedCursor.getColumnIndex("number");
				String number = selectedCursor.getString(col_NumberIndex);
				selectedNumber = number;
				showDialog(SENDSETTINGS_CONFIRM_DIALOG_ID);
			}
			return true;
		case COPYTOCLIPBOARD_ID:
			if (selectedCursor != null && selectedCursor.getCount() > 0)
			{
				int col_NumberIndex = selectedCursor.getColumnIndex("number");
				String number = selectedCursor.getString(col_NumberIndex);
				// Before Honeycomb only android.text.ClipboardManager exists; later releases use
				// android.content.ClipboardManager with a labelled ClipData.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			    {		
			       ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			       clipboard.setText(number);
			    }
			    else	
			    {
			       android.content.ClipboardManager clipboard = 
			           (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			       ClipData clip = 
			           ClipData.newPlainText(StringUtil.getString(StringIds.clip_label), number);
			       clipboard.setPrimaryClip(clip);	
			    }
				Toast.makeText(this, StringUtil.getString(StringIds.copied_to_clipboard), Toast.LENGTH_SHORT).show();	
			}
			return true;
		default:
			break;
		}
		return super.onContextItemSelected(aItem);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// A saved-SMS row opens BlockerSMSEdit with the full dropmode text. Any other row, outside
		// trial mode, opens BlackListEdit with start 4 when findBlacklistMatch finds the number,
		// or start 5 otherwise, with the same value as the request code. In trial mode such rows
		// do nothing.
		Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
		int number_COL = cursor.getColumnIndex("number");
		int dropmode_COL = cursor.getColumnIndex("dropmode");

		int callerid_COL = cursor.getColumnIndex("callerid");
		String droptype = cursor.getString(dropmode_COL);
		String number = cursor.getString(number_COL);
		String callerid = cursor.getString(callerid_COL);
		if (droptype != null && droptype.contains(getString(StringIds.saved_sms_tag)))
		{
			Intent i = new Intent(this, BlockerSMSEdit.class);
			i.putExtra("number", number);
			i.putExtra("callerid", callerid);
			i.putExtra("passmsg", droptype);
			startActivityForResult(i, RESULT_FIRST_USER);
		} else
		{
			if (!App.getInstance().getTrialMode())
			{
				dbHelper.open();
				Cursor csr = dbHelper.findBlacklistMatch(number);
				if (csr != null && csr.getCount() > 0)
				{
					Intent i = new Intent(this, BlackListEdit.class);
					i.putExtra("number", number);
					i.putExtra("start", 4);
					startActivityForResult(i, 4);
					csr.close();
				} else
				{
					Intent i = new Intent(this, BlackListEdit.class);
					i.putExtra("number", number);
					i.putExtra("start", 5);
					startActivityForResult(i, 5);
				}
				dbHelper.close();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Calls onResume directly so the list is queried again after any child screen returns,
		// whatever its result code.
		onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The three fields may all refer to the adapter's cursor, so the same object can be closed
		// more than once here.
		if (logCursor != null)
			logCursor.close();
		if (selectedCursor != null)
			selectedCursor.close();
		if (menuCursor != null)
			menuCursor.close();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Builds the dialog on the first showDialog for an id; the framework reuses it afterwards
		// unless it is removed, so titles and prefilled texts come from that first build. Unknown
		// ids return null.
		AlertDialog ret = null;
		switch (id)
		{
		case MESSAGE_DIALOG_ID:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(StringIds.message_dialog_title).setIcon(DrawableRes.dialog_icon);
			// With no message the dialog shows the empty-message text and only an OK button.
			if (message != null)
			{
				builder.setMessage(message);
				builder.setPositiveButton(StringIds.message_dialog_positive, new DropLogShowDialogListener(this));
				builder.setNegativeButton(StringIds.delete, new DropLogClearListener(this));
			} else
			{
				builder.setMessage(StringIds.message_dialog_empty);
				builder.setPositiveButton(android.R.string.ok, new DropLogIgnoreListener(this));
			}
			confirmDialog = builder.create();
			ret = builder.create();
			break;
		}
		case TEXT_ENTRY_DIALOG_ID:
		{
			View textEntryView = LayoutInflater.from(this).inflate(LayoutRes.text_entry_dialog, null);
			ret = new AlertDialog.Builder(this).setIcon(DrawableRes.dialog_icon).setTitle(StringIds.text_entry_title).setView(textEntryView)
					.setPositiveButton(StringIds.text_entry_positive, new SmsSendListener(this, textEntryView))
					.setNegativeButton(android.R.string.cancel, new DropLogCancelListener(this)).create();
			break;
		}
		case NOTICE_DIALOG_ID:
			ret = new AlertDialog.Builder(this).setTitle(StringIds.notice_title).setMessage(StringIds.notice_message).setIcon(DrawableRes.dialog_icon)
					.setPositiveButton(android.R.string.ok, new DropLogNeutralListener(this))
					.setNegativeButton(StringIds.notice_negative, new DropLogExitListener(this)).create();
			break;

		case INFO_DIALOG_ID:
			ret = new AlertDialog.Builder(this).setIcon(DrawableRes.dialog_icon).setTitle(StringIds.history_tip_title).setMessage(StringIds.history_tip_message)
					.setPositiveButton(android.R.string.ok, new DropLogDismissListener(this))
					.setNegativeButton(StringIds.history_tip_negative, new DropLogHideTipListener(this)).create();
			break;

		case SENDSETTINGS_CONFIRM_DIALOG_ID:
			ret = new AlertDialog.Builder(this).setTitle(StringIds.confirm_title).setMessage(StringIds.reply_settings_confirm).setIcon(DrawableRes.dialog_icon)
					.setPositiveButton(android.R.string.ok, new SendSettingsConfirmOkListener(this))
					.setNegativeButton(android.R.string.cancel, new DropLogCancelListener(this)).create();
			break;

		case SEND_CONFIRM_DIALOG_ID:
			ret = new AlertDialog.Builder(this).setTitle(StringIds.confirm_title).setMessage(StringIds.send_sms_confirm).setIcon(DrawableRes.dialog_icon)
					.setPositiveButton(android.R.string.ok, new SendConfirmOkListener(this))
					.setNegativeButton(android.R.string.cancel, new DropLogCancelListener(this)).create();
			break;

		case PERFORM_SMS_SEND_DIALOG_ID:
		{
			LayoutInflater factory1 = LayoutInflater.from(this);
			View textEntryView1 = factory1.inflate(LayoutRes.send_sms_dialog, null);

			EditText dialogText = (EditText) textEntryView1.findViewById(IdRes.send_sms_text);
			// The prefilled reply text follows the log shown: the call reply text for the call
			// log, the SMS reply text for the SMS log.
			if (isCall)
				dialogText.setText(rspCallText);
			else
				dialogText.setText(rspSmsText);

			EditText numberText = (EditText) textEntryView1.findViewById(IdRes.send_sms_number);
			numberText.setText(rspSmsNumber);

			String title = getResources().getString(StringIds.send_sms_to, selectedNumber);
			ret = new AlertDialog.Builder(this).setView(textEntryView1).setIcon(DrawableRes.dialog_icon).setTitle(title)
					.setPositiveButton(StringIds.dialog_positive, new SendSmsListener(this, dialogText, numberText))
					.setNegativeButton(android.R.string.cancel, new DropLogCancelListener(this)).create();
			break;
		}
		case PERFORM_SMS_REPLY_SETTINGS_DIALOG_ID:
		{
		    LayoutInflater factory = LayoutInflater.from(this);
			View textEntryView = factory.inflate(LayoutRes.sms_reply_settings_dialog, null);
			EditText dialogNumberText = (EditText) textEntryView.findViewById(IdRes.settings_number);
			dialogNumberText.setText(selectedNumber);
			EditText replyNumberText = (EditText) textEntryView.findViewById(IdRes.settings_reply_number);
			replyNumberText.setText(rspSmsNumber);
			String title = getResources().getString(StringIds.reply_settings_title);
			EditText dayCount = (EditText) textEntryView.findViewById(IdRes.settings_day_count);
			// Day count and SMS count start at 15 and 3; the save listener receives these fields
			// and reads whatever the user leaves in them.
			dayCount.setText("15");			
			EditText numberOfSMS = (EditText) textEntryView.findViewById(IdRes.settings_sms_count);
			numberOfSMS.setText("3");			
			ret = new AlertDialog.Builder(this).setView(textEntryView).setIcon(DrawableRes.dialog_icon).setTitle(title)
					.setPositiveButton(StringIds.dialog_positive, new DropLogSettingsSaveListener(this, replyNumberText, dayCount, dialogNumberText, numberOfSMS))
					.setNegativeButton(android.R.string.cancel, new DropLogCancelListener(this)).create();
			break;
		}
		default:
			break;
		}

		return ret;
	}

	final void placeCall()
	{
		callNumber(this);
	}

	// Places a phone call to the selected number
	static void callNumber(DropLogDisplay display)
	{
		// Builds a tel: URI from selectedNumber; ACTION_CALL places the call directly instead of
		// opening the dialer, which needs the CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + display.selectedNumber));
		callIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, display.selectedNumber);
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		display.startActivity(callIntent);
	}
}
