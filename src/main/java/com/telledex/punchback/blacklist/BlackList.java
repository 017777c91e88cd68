/*
 * Shows the blacklist stored in BlockerDatabase as a list, sorted by a mode kept in shared
 * preferences, and lets the user edit, toggle, delete, call, text or picture each entry. Row data
 * reaches the handlers through the list view's item at the clicked position: context menu choices
 * act on it directly, and a plain click opens one of two editor activities. Dialogs are requested
 * by integer id through showDialog and built in onCreateDialog. The database is opened and closed
 * around each use, and refreshList swaps in a fresh sorted cursor each time the activity resumes.
 * On first runs a background thread fills in missing contact ids through loadContactIds, which
 * reports through handler messages.
 */
package com.telledex.punchback.blacklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.ContactIdEntry;
import com.telledex.punchback.blockingops.DropLogTab;
import com.telledex.punchback.instruction.GuideBlackListWnd;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.SmsDatabase;
import com.telledex.punchback.util.ContactUtil;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.widget.ActionPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Holds per-screen state shared by the menu callbacks, dialogs and static helpers: the selected
 * number, the cursors in use and the two database helpers.
 */
public class BlackList extends ListActivity {
	private static final String tag = BlackList.class.getSimpleName();
	
	// Resource string cache
	public static String titleString = null;
	/**
	 * These statics are reassigned on every onCreate, so they hold the strings of the most
	 * recently created instance.
	 */
	public static String cancelString = null;
	public static String deleteString = null;
	public static String addString = null;
	public static String editString = null;
	public static String removeString = null;
	public static String okString = null;
	public static String titleStringAlt = null;
	public static String emptyListString = null;
	public static String importString = null;
	public static String exportString = null;
	public static String clearString = null;
	public static String messageString = null;
	public static String confirmString = null;
	public static String errorString = null;
	
	/**
	 * Set from the row picked in the context menu. It is read later by the picture save (as the
	 * file name), dialogs 15, 22 and 23, and callSelectedNumber, so until a row is picked those
	 * see the empty string.
	 */
	String selectedPhone = "";
	BlockerDatabase blockingManager;
	/**
	 * Owned by this activity: replaced and closed in refreshList, and closed in onDestroy.
	 */
	private Cursor listCursor;
	private Cursor selectedCursor;
	private Cursor menuCursor;
	/**
	 * Read once in onCreate and used only to prefill dialogs 22 and 23.
	 */
	private String responseSmsText;
	private String responseSmsNumber;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	ProgressDialog progressDialog;
	/**
	 * Filled with ContactIdEntry objects by loadContactIds and cleared at the start of each run.
	 */
	ArrayList blockedList = null;
	Handler handler;
	private SmsDatabase smsFilterManager;
	
	int pendingFlagB;
	int pendingFlagC;
	int pendingFlagD;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.blacklist);

		// MODE_MULTI_PROCESS makes the framework reload the preferences file when it has changed
		// on disk, so values written by another process are seen.
		prefs = this.getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		prefsEditor = prefs.edit();
		
		// Read here, before onResume calls refreshList with it. The field's initializer of 0 runs
		// when the object is constructed, before onCreate, so it does not overwrite this value.
		sortMode = prefs.getInt("blacklistsortingmode", 0);
		// The helper is not left open; each caller wraps its queries in open and close.
		blockingManager = new BlockerDatabase(this);
		
		registerForContextMenu(getListView());
		
		// Initialize string cache
		titleString = this.getResources().getString(StringIds.title);
		// Call modes 1, 2 and 4 take their labels from the mode list: cancel, delete and ok are
		// button texts.
		cancelString = this.getResources().getStringArray(ArrayRes.option_entries)[1];
		deleteString = this.getResources().getStringArray(ArrayRes.option_entries)[2];
		addString = this.getResources().getString(StringIds.add);
		editString = this.getResources().getString(StringIds.edit);
		removeString = this.getResources().getString(StringIds.remove);
		okString = this.getResources().getStringArray(ArrayRes.option_entries)[4];
		titleStringAlt = this.getResources().getString(StringIds.title);
		emptyListString = this.getResources().getString(StringIds.empty_list);
		importString = this.getResources().getString(StringIds.import_list);
		exportString = this.getResources().getString(StringIds.export_list);
		clearString = this.getResources().getString(StringIds.clear);
		messageString = this.getResources().getString(StringIds.message);
		confirmString = this.getResources().getString(StringIds.confirm);
		errorString = this.getResources().getString(StringIds.error);
	
		// Handler to process thread messages
		handler = new BlackListHandler(this);		

		// Attach click listener to the action view
		ModeToggleListener modeToggleListener = new ModeToggleListener(this);
		// A click on this view is handled by ModeToggleListener, which receives the activity.
		View blockedCount = findViewById(IdRes.action_button);
		blockedCount.setOnClickListener(modeToggleListener);

		// Shows the count straight away; refreshList updates it again once onResume loads the
		// list.
		updateBlockedCount();

		// Look up missing contact ids of the blacklist entries in a background thread
		blockedList = new ArrayList(); 
		
		// While this flag is false, the contact id scan runs on every create, and the tip dialog
		// 19 is shown only on runs that skip the scan.
		boolean contactsIdUpdated = prefs.getBoolean("contact_id_updated", false);
		if(!contactsIdUpdated){
			blockingManager.open();
			// The cursor is taken before the database is closed and handed to the thread, which
			// moves it to the first row again and closes it in loadContactIds.
			Cursor cursor = blockingManager.getBlacklist();
			if(cursor!=null){
				cursor.moveToFirst();
			}
			blockingManager.close();
			new CursorLoadThread(this, cursor).start();
		}else{
			if (prefs.getBoolean("show_blacklist_tip", false)){
				// Show the blacklist tip
				showDialog(19);
			}
		}
		
		// Load SMS Filter database
		smsFilterManager = new SmsDatabase(this);

		// Defaults are an empty response text and a count of "1" when nothing is stored yet.
		responseSmsText = prefs.getString("rsp_sms_text", "");
		responseSmsNumber = prefs.getString("resp_sms_text_number", "1");

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Apply sorting to a new cursor
		refreshList(sortMode);
	}
	
    @Override  
    protected void onPause() {
       super.onPause();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) { 
    	super.onSaveInstanceState(savedInstanceState);
     }  
    
    // Current mode of sorting
    int sortMode = 0;
    /**
     * The parameter shadows the field, so callers pass sortMode explicitly. If the query returns
     * null, the old cursor and adapter stay in place. Otherwise the new adapter is set before the
     * old cursor is closed, so the list never reads from a closed cursor.
     */
    final void refreshList(int sortMode) {
    	blockingManager.open();
    	Cursor oldCursor = listCursor;
    	listCursor = blockingManager.getBlacklistSorted(sortMode);
    	if(listCursor==null){
    		listCursor = oldCursor;
    	}else{
    		setListAdapter(new BlackListAdapter(this, listCursor));
    		if(oldCursor!=null){
    			oldCursor.close();
    		}
    		blockingManager.close();
    		updateBlockedCount();
    	}
    	
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);		
		// Item ids 1, 4 and 5 are matched in onMenuItemSelected.
		menu.add(0, 1, 0, StringIds.menu_view_log).setIcon(
				DrawableRes.ic_menu_view_log);
		menu.add(0, 4, 0, StringIds.menu_instructions).setIcon(
				DrawableRes.ic_menu_instructions);
		menu.add(0, 5, 0, StringIds.menu_clear_list).setIcon(
				DrawableRes.ic_menu_clear);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId,
			MenuItem item) {
		Intent launchIntent = null;
		// Id 1 returns true at once. Ids 4 and 5, and any other id, still pass the item on to
		// super.
		switch (item.getItemId()) {
		case 1:
			launchIntent = new Intent(this, DropLogTab.class);
			startActivity(launchIntent);
			return true;
		case 4:
			launchIntent = new Intent(this, GuideBlackListWnd.class);
			startActivity(launchIntent);
			break;
		case 5:
			showDialog(16);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo ai = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Get the selected cursor.
		menuCursor = (Cursor) this.getListView().getItemAtPosition(ai.position);

		// Make popup menu depending on the entry state
		int enabledFlag = 1;
		int timerenabledFlag = 0;
		String msgfiltername = "";
		
		if(menuCursor!=null){
			int iCol_enabled = menuCursor.getColumnIndex("enabled");		
			enabledFlag = menuCursor.getInt(iCol_enabled);
			
			int iCol_timerenabled = menuCursor.getColumnIndex("timerenabled");
			timerenabledFlag = menuCursor.getInt(iCol_timerenabled);
			
			int iCol_msgfiltername = menuCursor.getColumnIndex("msgfiltername");
			msgfiltername = menuCursor.getString(iCol_msgfiltername);
		}

		// Example: an enabled row with its timer on and an empty filter name gets ids 3, 8, 6, 11,
		// 2, 7, 9 and 10. A disabled row with filter name "x" gets only 3, 11, 2, 7, 9 and 10. The
		// ids are the cases of onContextItemSelected.
		if (enabledFlag == 1) {
			// Entry is enabled
			menu.add(0, 3, 0, StringIds.disable_entry);
			if (timerenabledFlag == 1) {
				menu.add(0, 8, 0, StringIds.disable_timer);
			} else {
				menu.add(0, 8, 0, StringIds.enable_timer);
			}
		} else {
			// Entry is disabled
			menu.add(0, 3, 0, StringIds.enable_entry);
		}
		// We only add call option if the entry has no message filters
		if (msgfiltername==null || msgfiltername.trim().length()==0) {
			menu.add(0, 6, 0, StringIds.call_number);
		}
		
		menu.add(0, 11, 0, "Txt");
		menu.add(0, 2, 0, StringIds.delete_entry);
		menu.add(0, 7, 0, StringIds.assign_picture);
		menu.add(0, 9, 0, StringIds.sms_blocking);
		menu.add(0, 10, 0, StringIds.auto_response);
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Figure out which row in the database the user clicked on.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Every column is read again from the row at the clicked position rather than from
		// menuCursor.
		selectedCursor = (Cursor) this.getListView()
				.getItemAtPosition(menuInfo.position);
		int iCol_phone;
		int iCol_enabled;
		int iCol_timerenabled;
		int iCol_blockingMode;
		String selectedMsgFilterName;
		boolean hasMsgFilter = false;
		
		int enabledFlag = 1;
		if (selectedCursor != null) {
			iCol_phone = selectedCursor.getColumnIndex("phone");
			iCol_enabled = selectedCursor.getColumnIndex("enabled");
			iCol_timerenabled = selectedCursor.getColumnIndex("timerenabled");
			iCol_blockingMode = selectedCursor.getColumnIndex("smsblockingmode");
			int iCol_msgFilterName = selectedCursor.getColumnIndex("msgfiltername");
			int timerenabledFlag = selectedCursor.getInt(iCol_timerenabled);
			String phone = selectedCursor.getString(iCol_phone);
			int smsBlockingMode = selectedCursor.getInt(iCol_blockingMode);
			
			selectedMsgFilterName = selectedCursor.getString(iCol_msgFilterName);
			// A name made only of whitespace counts as no filter, the same test
			// onCreateContextMenu uses for the call option.
			if (selectedMsgFilterName!=null && selectedMsgFilterName.trim().length()>0){
				hasMsgFilter = true;
			}
			
			enabledFlag = selectedCursor.getInt(iCol_enabled);

			// Stored in the field because the picture result and the later dialogs run after this
			// method has returned.
			selectedPhone = phone;

			// Execute the desired operation.
			Intent intent;

			switch (item.getItemId()) {
			case 2: // Delete
				// Both branches wrap their listener in confirmDelete, so the SMS rule step runs
				// only after OK. Filter entries go to AddNumberListener with the filter name, and
				// plain entries go to DeleteNumberListener.
				if(hasMsgFilter){
					// Entry has a message filter attached; warn before removing it
					String itemName = selectedMsgFilterName;
					String warnMessage = this.getResources().getString(StringIds.confirm_delete_msg_filter, itemName);
					// Confirm before deleting
					new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(StringIds.confirm_title).setMessage(warnMessage)
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok,
							confirmDelete(this, new AddNumberListener(this, selectedPhone, itemName), selectedPhone, smsBlockingMode)).show();
				}else{
					// Plain blacklist entry
					String number = selectedPhone;
					String warnMessage = this.getResources().getString(StringIds.confirm_delete_number, number);
					// Confirm before deleting
					new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(StringIds.confirm_title).setMessage(warnMessage)
							.setNegativeButton(android.R.string.cancel, null)
							.setPositiveButton(android.R.string.ok,
									confirmDelete(this, new DeleteNumberListener(this, number), number, smsBlockingMode)).show();
				}
				
				break;
				
			case 3: // Enable / Disable
				blockingManager.open();
				
				// Flips the flag: 1 becomes 0 and any other value becomes 1. refreshList then
				// reloads the rows and the count.
				blockingManager.setBlacklistEnabled(phone, 
						enabledFlag == 1 ? 0 : 1);
				refreshList(sortMode);
				blockingManager.close();
				
				// Check if SMS blocking rule needs to be updated
				if(smsBlockingMode==3){
					smsFilterManager.open();
					smsFilterManager.setPrivateEnabled(phone, enabledFlag==1?0:1);
					smsFilterManager.close();
				}
				break;
				
			case 6: // Make Call
				// ACTION_CALL dials directly without a confirm screen, which needs the CALL_PHONE
				// permission.
				intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + selectedPhone));
				intent.putExtra(Intent.EXTRA_PHONE_NUMBER, selectedPhone);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case 11: // Send SMS
				Uri uri = Uri.parse("smsto:" + selectedPhone);
				intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent);
				break;
			case 7: // Pick and crop a picture for the entry
				// Asks a picker to crop a square image and return it as a 68 by 68 bitmap in the
				// "data" extra. Request code 6 is the only case onActivityResult handles.
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 68);
				intent.putExtra("outputY", 68);
				intent.putExtra("return-data", true);	
				startActivityForResult(intent, 6);
				break;
			case 8: // Toggle Timer
				blockingManager.open();
				blockingManager.setBlacklistTimerEnabled(
						phone, timerenabledFlag == 1 ? 0 : 1);
				refreshList(sortMode);
				blockingManager.close();
				break;
			// Cases 9 and 10 only open dialogs 21 and 20. Their listeners act on selectedPhone,
			// which was set above.
			case 9:
				showDialog(21);
				break;
			case 10:
				showDialog(20);
				break;
			}

			// Only rows that were found reach super. A null row consumes nothing and returns
			// false.
			return super.onContextItemSelected(item);
		} else {
			return false;
		}

	}

	// Run the confirm listener, then disable the SMS blocking rule of this number
	public static DialogInterface.OnClickListener confirmDelete(final Context context, final DialogInterface.OnClickListener listener, final String number, final int smsBlockingMode) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which);
				if (smsBlockingMode == 3) {
					SmsDatabase smsFilterManager = new SmsDatabase(context);
					smsFilterManager.open();
					smsFilterManager.setPrivateEnabled(number, 0);
					smsFilterManager.close();
				}
			}
		};
	}

	// Ask whether the new entry is a number or a message filter
	static void showAddNumberDialog(BlackList list) {
		// The index of the chosen entry type is passed to AddEntryTypeListener.
		new AlertDialog.Builder(list).setTitle(StringIds.add_entry_title)
				.setItems(ArrayRes.add_entry_types, new AddEntryTypeListener(list)).show();
	}

	// Open the editor for a new blacklist entry
	static void startAddEntry(BlackList list) {
		// "start" 0 marks a new entry, while onListItemClick passes 1 for an edit.
		// onActivityResult handles neither request code 0 nor 1, so the list is redrawn by
		// refreshList in onResume when the editor closes.
		Intent intent = new Intent(list, BlackListEdit.class);
		intent.putExtra("start", 0);
		list.startActivityForResult(intent, 0);
	}

	// Open the editor for a new message filter entry
	static void startAddMsgFilterEntry(BlackList list) {
		Intent intent = new Intent(list, BlackListMsgFilterEdit.class);
		intent.putExtra("start", 0);
		list.startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Get the selected cursor.
		Cursor cursor = (Cursor) this.getListView().getItemAtPosition(position);
		if (cursor != null) {
			// Launch the editor
			String phone = " ";
			long itemId = 0;
			int iCol_phone;
			int iCol_enabled;
			int iCol_msgfiltername;
			int iCol_blockingmode;
			int iCol_msgforwardnum;
			int iCol_id;
			int enabledFlag = 0;
			String msgfiltername = null;
			String msgforwardnum = "";
			String msgforwardemail = "";
			int blockingMode = 0; 
			Intent intent;
			// With an empty cursor, enabledFlag stays 0, so the click shows the disabled-entry
			// dialog 18 instead of an editor.
			if (cursor != null && cursor.getCount() > 0) {
				iCol_id = cursor.getColumnIndex("_id");
				itemId = cursor.getLong(iCol_id);
				iCol_phone = cursor.getColumnIndex("phone");
				phone = cursor.getString(iCol_phone);
				iCol_enabled = cursor.getColumnIndex("enabled");
				enabledFlag = cursor.getInt(iCol_enabled);
				iCol_msgfiltername = cursor.getColumnIndex("msgfiltername");
				msgfiltername = cursor.getString(iCol_msgfiltername);
				iCol_blockingmode = cursor.getColumnIndex("smsblockingmode");
				blockingMode = cursor.getInt(iCol_blockingmode); 
				// The forward number is only read for blocking mode 5 and the forward email only
				// for mode 7, the modes that pass them on to the filter editor.
				if (blockingMode==5){
					iCol_msgforwardnum = cursor.getColumnIndex("msgforwardnum");
					msgforwardnum = cursor.getString(iCol_msgforwardnum);
				} else if (blockingMode==7){
					msgforwardemail = cursor.getString(cursor.getColumnIndex("msgforwardemail"));
				}
			}

			// Disabled rows never open an editor. Rows with a non-blank filter name go to
			// BlackListMsgFilterEdit with their blocking mode and, for modes 5 and 7, the forward
			// target read above.
			if (enabledFlag==1){
				if (msgfiltername==null || msgfiltername.trim().length()==0) {
					intent = new Intent(this, BlackListEdit.class);
				}else{
					intent = new Intent(this, BlackListMsgFilterEdit.class);
					intent.putExtra("msgfiltername", msgfiltername);
					intent.putExtra("smsblockingmode", blockingMode);
					if (blockingMode==5){
						intent.putExtra("msgforwardnum", msgforwardnum);
					} else if (blockingMode==7){
						intent.putExtra("msgforwardemail", msgforwardemail);
					}
				}
				// The row id, phone and start flag are sent to either editor.
				intent.putExtra("_id", itemId);
				intent.putExtra("phone", phone);
				intent.putExtra("start", 1);	// differentiate usage of BlackListEdit
				startActivityForResult(intent, 1);
			}else{
				//Show warning about disabled item
				showDialog(18);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled or failed picks, and results without data, are ignored. Of the request codes,
		// only 6 has a case.
		if (intent == null) {
			return;
		}

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 6: // Picture 
			// Save the cropped portion in file
			Bitmap bitmap = (Bitmap)intent.getParcelableExtra("data");
			if(bitmap!=null){
				String storageState = Environment.getExternalStorageState();
		 
		        if (Environment.MEDIA_MOUNTED.equals(storageState)
		        		&& Environment.getExternalStorageDirectory() != null) {
	        		if(bitmap != null) { 
	        			try {
	        				// The directory is created under the external storage root if missing,
	        				// and the file is named by the raw phone number. createNewFile leaves
	        				// an existing file in place, and FileOutputStream then truncates it,
	        				// so a new picture replaces the old one.
	        				new File(Environment.getExternalStorageDirectory() + "/com.telledex.punchback/").mkdir();	// Create directory
	        				String dstPath = Environment.getExternalStorageDirectory() + "/com.telledex.punchback/"+selectedPhone;
	        				File f = new File(dstPath);
	        				f.createNewFile();
	        				
	        				FileOutputStream out = new FileOutputStream(f);
	        				// The finally block closes the stream even if compress throws. The
	        				// exception then reaches the outer catch and message 810 is sent
	        				// instead of 800.
	        				try {
	        					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			        			out.flush();
	        				} finally {
			        			out.close();
	        				}
			        		
	        				handler.sendEmptyMessage(800); 
	        			} catch (Exception e) {
	        				handler.sendEmptyMessage(810); 
	        			} 
	        		}
		        } else {
		        	// Storage that is not mounted also ends in message 810.
		        	handler.sendEmptyMessage(810); 
		        } 
			} 
	        
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time an id is shown and reuses that dialog
		// afterwards. An id with no case returns null.
		Dialog dialog = null;
		AlertDialog.Builder ab;
		switch(id){
		
		case 14:
			ab = new AlertDialog.Builder(this);
			dialog = ab.setIcon(DrawableRes.dialog_icon).setTitle(
					StringIds.notice_title).setMessage(
					StringIds.notice_message).setPositiveButton(
					android.R.string.ok, new ConfirmClickListener(this)).create();
			break;
			
		case 15:
			// The number is built into the message when the dialog is created.
			String stringConfirm = getResources().getString(StringIds.confirm_selected_number, selectedPhone);
			ab = new AlertDialog.Builder(this);
			dialog = ab.setIcon(DrawableRes.dialog_icon).setTitle(
					StringIds.confirm_title).setMessage(stringConfirm)
					.setPositiveButton(android.R.string.yes, new NeutralClickListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
					.create();
			break;
			
		case 16:
			dialog = new AlertDialog.Builder(this)  
	            .setTitle(StringIds.confirm_title)  
	            .setMessage(StringIds.confirm_clear_list)  
	            .setIcon(DrawableRes.dialog_icon)  
	            .setPositiveButton(android.R.string.yes, new ReloadClickListener(this))
	            .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))  
	            .create();
			break;
			
		case 17: 
			// Kept in a field so other code can reach the dialog. It cannot be cancelled by the
			// user and shows no progress amount.
			progressDialog = new ProgressDialog(this);
			String titleString = StringUtil.getString(StringIds.progress_title);
			progressDialog.setTitle(titleString);
			String loadingString = StringUtil.getString(StringIds.progress_message);
			progressDialog.setMessage(loadingString);
			progressDialog.setIndeterminate(true); 
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
			
		case 18: 
			dialog = new AlertDialog.Builder(this)  
            .setTitle(StringIds.entry_disabled_title)  
            .setMessage(StringIds.entry_disabled_message)  
            .setIcon(DrawableRes.dialog_icon)  
            .setPositiveButton(android.R.string.ok, new CloseClickListener(this))
            .create();
			break;

		case 19: 
			ab = new AlertDialog.Builder(this);
			dialog = ab.setIcon(DrawableRes.dialog_icon).setTitle(StringIds.tip_title)
					.setMessage(StringIds.blacklist_tip).setPositiveButton(
							android.R.string.ok, new TipDismissListener(this)).setNegativeButton(
							StringIds.tip_dismiss, new NeutralDialogListener(this)).create();
			break;
			
		case 20: 
			ab = new AlertDialog.Builder(this);
			dialog = ab.setTitle(StringIds.sms_rule_title)
			.setMessage(StringIds.auto_response_message).setIcon(DrawableRes.dialog_icon).setPositiveButton(
					android.R.string.ok, new ReopenFirstDialogListener(this)).setNegativeButton(
					android.R.string.cancel, new CancelDialogListener(this)).create();
			
			break;	
		
		case 21: 
			ab = new AlertDialog.Builder(this);
			dialog = ab.setTitle(StringIds.sms_rule_title)
			.setMessage(StringIds.sms_blocking_message).setIcon(DrawableRes.dialog_icon).setPositiveButton(
					android.R.string.ok, new ReopenSecondDialogListener(this)).setNegativeButton(
					android.R.string.cancel, new DismissDialogListener(this)).create();
			break;
		case 22: {
			// Prefilled from responseSmsText and responseSmsNumber as read in onCreate. The title
			// includes selectedPhone at creation time.
			LayoutInflater li = LayoutInflater.from(this);
		    View view_autoresponse = li.inflate(LayoutRes.dialog_auto_response, null);
		    EditText respSmsText = (EditText) view_autoresponse.findViewById(IdRes.response_sms_text);
		    respSmsText.setText(responseSmsText);
		    EditText respSmsNumber = (EditText) view_autoresponse.findViewById(IdRes.response_sms_number);
		    respSmsNumber.setText(responseSmsNumber);
		    String titleText = getResources().getString(StringIds.auto_response_config_title, selectedPhone);
		    
			ab = new AlertDialog.Builder(this);
			dialog = ab
			.setView(view_autoresponse)
			.setIcon(DrawableRes.dialog_icon)
			.setTitle(titleText)
			.setPositiveButton(StringIds.save, new AddEntryListener(this, respSmsText, respSmsNumber))
			.setNegativeButton(android.R.string.cancel, new CloseDialogListener(this))
			.create();
			break;
		}
		
		case 23: {
			// The message count field is prefilled from the same responseSmsNumber preference as
			// dialog 22.
			LayoutInflater li = LayoutInflater.from(this);
		    View spamLayout = li.inflate(LayoutRes.dialog_spam_response, null);
		    EditText phone = (EditText) spamLayout.findViewById(IdRes.spam_phone);
		    phone.setText(selectedPhone);
		    EditText messageCount = (EditText) spamLayout.findViewById(IdRes.spam_message_count);
		    messageCount.setText(responseSmsNumber);
			String titleText = getResources().getString(StringIds.spam_response_config_title);
		    
		    EditText intervalPeriod = (EditText) spamLayout.findViewById(IdRes.spam_interval);
		    // Interval and initial delay start as the text "15" and "3". SaveSettingsListener
		    // receives all four fields and reads them when saved.
		    intervalPeriod.setText("15");
		    EditText initialDelay = (EditText) spamLayout.findViewById(IdRes.spam_initial_delay);
		    initialDelay.setText("3");
		    
			ab = new AlertDialog.Builder(this);
			dialog = ab
			.setView(spamLayout)
			.setIcon(DrawableRes.dialog_icon)
			.setTitle(titleText)
			.setPositiveButton(StringIds.save, new SaveSettingsListener(this, messageCount, intervalPeriod, phone, initialDelay))
			.setNegativeButton(android.R.string.cancel, new IgnoreDialogListener(this))
			.create();
			break;
		}
		
		}
		return dialog;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each cursor is closed only if it was ever assigned.
		if(listCursor!=null){
			listCursor.close();
		}
		if(selectedCursor!=null){
			selectedCursor.close();
		}
		if(menuCursor!=null){
			menuCursor.close();
		}
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Both branches are empty, so every key event, including back and home, is passed to super
		// unchanged.
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
		}else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			if (event.getAction() == KeyEvent.ACTION_DOWN){
			}
		}
        return super.dispatchKeyEvent(event);
    }
	
	final void updateBlockedCount() {
		// The database count is formatted into the blacklist_count string, and the database is
		// closed only after the text is set.
		TextView blockedCount = (TextView) findViewById(IdRes.blacklist_count);
		int count = 0;
		
		blockingManager.open();
		count = blockingManager.countBlacklist();
		blockedCount.setText(BlackList.this.getResources().getString(StringIds.blacklist_count, count));
		blockingManager.close();
	}

	// Show the popup anchored at the given view
	static void showActionPopup(BlackList list, View view) {
		// Four popup items, all enabled. The choice goes to ActionPopupListener with the activity.
		String[] items = list.getResources().getStringArray(ArrayRes.popup_actions);
		boolean[] enabledItems = {true, true, true, true};
		new ActionPopup(view).setItems(items, enabledItems, new ActionPopupListener(list)).show();
	}

	// Show the extended popup anchored at the given view
	static void showExtendedActionPopup(BlackList list, View view) {
		// Five items, all enabled. The choice goes to BlackListMenuListener with the activity.
		String[] items = list.getResources().getStringArray(ArrayRes.popup_extended_actions);
		boolean[] enabledItems = {true, true, true, true, true};
		new ActionPopup(view).setItems(items, enabledItems, new BlackListMenuListener(list)).show();
	}

	// Collect entries without contact id whose number matches a contact
	static void loadContactIds(BlackList list, Cursor cursor) {
		// Message 811 is sent before the scan and 812 after it on both return paths, so the
		// handler always sees the pair. The cursor is closed on both paths too.
		list.handler.sendEmptyMessage(811);
		list.blockedList.clear();
		if (cursor != null && cursor.getCount() > 0) {
			boolean blacklistSms = list.prefs.getBoolean("blacklist_sms", false);
			boolean saveBlockedMsgs = list.prefs.getBoolean("save_blocked_msgs", false);
			// Maps the two preferences to one value: blacklist_sms off gives 0, on with
			// save_blocked_msgs off gives 1, and both on gives 2.
			int smsMode = blacklistSms ? (saveBlockedMsgs ? 2 : 1) : 0;
			int iCol_phone = cursor.getColumnIndex("phone");
			int iCol_contactId = cursor.getColumnIndex("contactid");
			int iCol_screenMode = cursor.getColumnIndex("screenmode");
			cursor.moveToFirst();
			// The loop is bounded both by the row count and by moveToNext, so it stops at the last
			// row either way.
			for (int index = 0; index < cursor.getCount(); index++) {
				String phone = cursor.getString(iCol_phone);
				long contactId = cursor.getLong(iCol_contactId);
				int screenMode = cursor.getInt(iCol_screenMode);
				// Only rows with contact id 0 are looked up. A number with no matching contact,
				// where the lookup gives 0, adds nothing. For example, three rows with ids 0, 42
				// and 0, where only the first number matches a contact, yield one entry.
				if (contactId == 0L) {
					long foundContactId = ContactUtil.getContactId(list, phone);
					if (foundContactId != 0L) {
						ContactIdEntry entry = new ContactIdEntry(phone, foundContactId, smsMode, screenMode);
						list.blockedList.add(entry);
					}
				}
				if (!cursor.moveToNext()) {
					break;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			list.handler.sendEmptyMessage(812);
			return;
		}
		list.handler.sendEmptyMessage(812);
		if (cursor != null) {
			cursor.close();
		}
	}

	// Call the currently selected number
	static void callSelectedNumber(BlackList list) {
		// Does the same as context menu case 6 but takes the number from the activity's
		// selectedPhone field.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.selectedPhone));
		intent.putExtra(Intent.EXTRA_PHONE_NUMBER, list.selectedPhone);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		list.startActivity(intent);
	}

}
