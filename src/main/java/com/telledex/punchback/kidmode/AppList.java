/*
 * Shows the blacklist rows from BlockerDatabase in a list. Each row can be toggled, deleted,
 * called, texted or given a picture, or can open its notice dialogs, through a long-press menu,
 * and tapping a row opens an editor. onCreate reads labels and preferences. When
 * contact_id_updated is false it reads the blacklist once and hands that cursor to a
 * ContactLoaderThread, which reports back through the handler. onResume rebuilds the list through
 * refreshList. Context-menu actions store the row's phone in selectedPhone, which dialogs 22 and
 * 23, callSelectedPhone and the picture result read later, so a menu action has to come before any
 * of them.
 */
package com.telledex.punchback.kidmode;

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

import com.a0softus.kidmode.AppListCursorAdapter;
import com.telledex.punchback.blacklist.BlackList;
import com.telledex.punchback.blacklist.BlackListEdit;
import com.telledex.punchback.blacklist.BlackListMsgFilterEdit;
import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.DropLogTab;
import com.telledex.punchback.instruction.GuideBlackListWnd;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.SmsDatabase;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.widget.ChoicePopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AppList extends ListActivity
{
	private static final String TAG = AppList.class.getSimpleName();
	
	/**
	 * Static label strings, reassigned from resources in every onCreate; they stay null until an
	 * AppList has been created.
	 */
	public static String listLabel1 = null;
	public static String listLabel2 = null;
	public static String listLabel3 = null;
	public static String listLabel4 = null;
	public static String listLabel5 = null;
	public static String listLabel6 = null;
	public static String listLabel7 = null;
	public static String listLabel8 = null;
	public static String listLabel9 = null;
	public static String listLabel10 = null;
	public static String listLabel11 = null;
	public static String listLabel12 = null;
	public static String listLabel13 = null;
	public static String listLabel14 = null;
	public static String listLabel15 = null;
	
	/**
	 * Cursor behind the current list adapter; refreshList swaps in a new one and closes the old
	 * one, and onDestroy closes the last.
	 */
	private Cursor listCursor;
	private String respSmsText;
	private String respSmsNumber; 
	/**
	 * Row cursor read in onContextItemSelected for the item that was chosen.
	 */
	private Cursor selectedCursor;
	/**
	 * Row cursor read in onCreateContextMenu to decide which menu items to offer.
	 */
	private Cursor menuCursor;
	/**
	 * Phone of the row last acted on from the context menu; empty until a context item has been
	 * chosen.
	 */
	String selectedPhone = "";
	Handler handler;
	private SmsDatabase smsBlocker;
	/**
	 * Filled with BlockEntry objects by ContactLoaderThread from its own thread, after it clears
	 * the list.
	 */
	ArrayList pendingContacts = null;
	BlockerDatabase database;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ProgressDialog progressDialog;
	int listState3;
	int listState1;
	int listState2;
    
	/**
	 * Passed to getBlacklistSorted; nothing in this class changes it from 0.
	 */
	int filterMode = 0; 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.appList);
		// MODE_MULTI_PROCESS makes the shared preferences file reload when another process of the
		// app has changed it.
		prefs =  getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		prefsEditor = prefs.edit();
		database = new BlockerDatabase(this);
		// Lets a long press on a row reach onCreateContextMenu.
		registerForContextMenu(getListView());		
		listLabel1 = getResources().getString(StringIds.listLabel1);
		listLabel2 = getResources().getString(StringIds.listLabel2);
		listLabel3 = getResources().getString(StringIds.listLabel3);
		listLabel4 = getResources().getString(StringIds.listLabel4);
		listLabel5 = getResources().getString(StringIds.listLabel5);
		listLabel6 =  getResources().getString(StringIds.listLabel6);
		listLabel7 =  getResources().getString(StringIds.listLabel7);
		listLabel8 = getResources().getString(StringIds.listLabel1);
		listLabel9 = getResources().getString(StringIds.listLabel9);
		listLabel10 = getResources().getString(StringIds.listLabel10);
		listLabel11 = getResources().getString(StringIds.listLabel11);
		listLabel12 = getResources().getString(StringIds.listLabel12);
		listLabel13 = getResources().getString(StringIds.listLabel13);
		listLabel14 = getResources().getString(StringIds.listLabel14);
		listLabel15 = getResources().getString(StringIds.listLabel15);
		// The handler must exist before the loader thread starts, because run posts messages to
		// it.
		handler = new AppListHandler(this);
        AppListClickListener clickListener = new AppListClickListener(this);
		findViewById(IdRes.addButton).setOnClickListener(clickListener);
		// Needs database, so it comes after the BlockerDatabase is constructed.
		updateCountLabel();
		pendingContacts = new ArrayList();
		// Contact ids are resolved only while contact_id_updated is false; otherwise tip dialog 19
		// may show instead, so the two never happen in the same onCreate.
		boolean idUpdated = prefs.getBoolean("contact_id_updated", false);
		Cursor cursor = null;
		if(!idUpdated)
		{
			// The cursor is queried while the database is open and then given to the thread, which
			// walks it and closes it in both of its branches.
			database.open();
			cursor =  database.getBlacklist();
			if(cursor != null)
			   cursor.moveToFirst();
			database.close();			
			ContactLoaderThread thread = new ContactLoaderThread(this, cursor);
			thread.start();			
		}
		else
		{
			boolean tips = prefs.getBoolean("show_blacklist_tip", false);
			if(tips) 
				showDialog(19);
		}
		// Used only when a row with smsblockingmode 3 is enabled or disabled.
		smsBlocker = new SmsDatabase(this);
		// Defaults are empty reply text and number "1"; dialogs 22 and 23 prefill their fields
		// from these two fields.
		respSmsText = prefs.getString("rsp_sms_text", "");
		respSmsNumber = prefs.getString("resp_sms_text_number", "1");
	}

	@Override
	protected void onResume() 
	{
	   super.onResume();
	   // Reloads on every return to the foreground, so changes made in the editor activities show
	   // up even though onActivityResult handles only request 6.
	   refreshList(this.filterMode);
	}
    
	@Override
    protected void onPause() 
    {
		super.onPause();
    }
	
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    }  

    /**
     * Opens the database, queries a fresh sorted cursor and wraps it in a new adapter. When the
     * query returns null, the adapter and count label are left as they were.
     */
    final void refreshList(int filterMode)
	{
		database.open();
		Cursor oldCursor = this.listCursor;
		this.listCursor = database.getBlacklistSorted(filterMode);
		if(this.listCursor != null)
		{
			AppListCursorAdapter adapter = new AppListCursorAdapter(this, this.listCursor);
			setListAdapter(adapter);
			// The old cursor is closed only after the new adapter is installed, and the identity
			// check keeps the cursor that was just set from being closed.
			if(oldCursor != null && oldCursor != this.listCursor)
				oldCursor.close();
			database.close();		
			updateCountLabel();			 
		}		   
	}   	        
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	 super.onCreateOptionsMenu(menu);
    	 // Item ids 1, 4 and 5 are the cases handled in onMenuItemSelected.
    	 menu.add(0, 1, 0, StringIds.menuDropLog).setIcon(DrawableRes.dropLogIcon);
    	 menu.add(0, 4, 0, StringIds.menuGuide).setIcon(DrawableRes.guideIcon);
    	 menu.add(0, 5, 0, StringIds.menuClearAll).setIcon(DrawableRes.clearAllIcon);
         return true;
    }
 
    @Override 
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        switch (item.getItemId())
        {
            // Id 1 returns true at once; ids 4 and 5 act and then still pass the item to super.
            case 1:
                startActivity(new Intent(this, DropLogTab.class));
            	return true;
            case 4:
            	 startActivity(new Intent(this, GuideBlackListWnd.class));
            	 break;
             case 5:
            	// Dialog 16 is the clear-all confirmation.
            	showDialog(16);
            	break;
            default:
            	break;
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
    	super.onCreateContextMenu(menu, v, menuInfo);          		   	
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        String msgFilterName = "";
        // The list item at the pressed position is cast to Cursor and read as that row.
        menuCursor = (Cursor)this.getListView().getItemAtPosition(info.position);                
	    int enabled = 0, timerenabled = 0;
        if(menuCursor != null)
        {
        	int enabledColumn = menuCursor.getColumnIndex("enabled");
    	    enabled = menuCursor.getInt(enabledColumn);
    	    int timerenabledColumn = menuCursor.getColumnIndex("timerenabled");
    	    timerenabled = menuCursor.getInt(timerenabledColumn);
            int msgFilterColumn = menuCursor.getColumnIndex("msgfiltername");
            msgFilterName = menuCursor.getString(msgFilterColumn);            
        }        	
	    else
        	enabled = 1;
        // Enabled rows get Disable plus a timer item that flips the current state: for example,
        // timerenabled 1 offers Timer Off. Disabled rows get only Enable.
        if(enabled == 1)
        {
            menu.add(0, 3, 0, StringIds.menuDisable);            
            if(timerenabled == 1)
               menu.add(0, 8, 0, StringIds.menuTimerOff);
            else
               menu.add(0, 8, 0, StringIds.menuTimerOn);            
        }
        else
        	menu.add(0, 3, 0, StringIds.menuEnable);
        // Call is offered only when msgfiltername is null or blank.
        if(msgFilterName == null || msgFilterName.trim().length() == 0)                     
            menu.add(0, 6, 0, StringIds.menuCall);
        // These ids match the switch in onContextItemSelected: 2 delete, 3 toggle, 6 call, 7
        // picture, 8 timer, 9 and 10 notice dialogs, 11 text.
        menu.add(0, 11, 0, "Txt");
        menu.add(0, 2, 0, StringIds.menuDelete);
        menu.add(0, 7, 0, StringIds.menuSetPicture); 
        menu.add(0, 9, 0, StringIds.menuKidModeSettings);
        menu.add(0, 10, 0, StringIds.menuResponseSms);        
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result = false;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // All column reads below come from this row; without a row the method returns false and
        // does nothing.
        selectedCursor = (Cursor)this.getListView().getItemAtPosition(info.position);                
        if(selectedCursor != null)
        {
            int phoneColumn = selectedCursor.getColumnIndex("phone");
    	    int enabledColumn  = selectedCursor.getColumnIndex("enabled");
    	    int timerenabledColumn = selectedCursor.getColumnIndex("timerenabled");
            int smsblockingmodeColumn  = selectedCursor.getColumnIndex("smsblockingmode");
            int msgFilterColumn  = selectedCursor.getColumnIndex("msgfiltername");
            int timerenabled = selectedCursor.getInt(timerenabledColumn);
    	    String phone = selectedCursor.getString(phoneColumn);
            int smsblockmode = selectedCursor.getInt(smsblockingmodeColumn);
            String msgFilterName = selectedCursor.getString(msgFilterColumn);
            boolean hasMsgFilter = (msgFilterName != null && msgFilterName.trim().length() > 0);
    	    int enabled = selectedCursor.getInt(enabledColumn);
    	    // Set before the switch so that dialogs 20 to 22, 21 to 23, and the picture result all
    	    // use this row's phone.
    	    selectedPhone = phone;
            switch (item.getItemId())
            {
            	// The confirmation names the filter for filter rows and the phone for phone rows.
            	// BlackList.confirmDelete builds the OK handler from the matching listener, the
            	// phone and smsblockmode.
            	case 2:
			{
				if(hasMsgFilter)
				{
					String fphone = selectedPhone;
					String s = getResources().getString(StringIds.confirmDeleteFilter, msgFilterName);
					new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
					   .setTitle(StringIds.confirmTitle).setMessage(s).setNegativeButton(android.R.string.cancel, null)
		               .setPositiveButton(android.R.string.ok, BlackList.confirmDelete(this, new AddEntryDialogListener(this, fphone, msgFilterName), fphone, smsblockmode))
		               .show();
				}
				else
				{
					String fphone = selectedPhone;
					String s = getResources().getString(StringIds.confirmDeletePhone, fphone);
					new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
					   .setTitle(StringIds.confirmTitle).setMessage(s).setNegativeButton(android.R.string.cancel, null)
					   .setPositiveButton(android.R.string.ok, BlackList.confirmDelete(this, new RemoveEntryDialogListener(this, fphone), fphone, smsblockmode))
					   .show();
				}
				break;
			}
			// Flips the flag: enabled 1 writes 0, any other value writes 1. For smsblockingmode 3
			// the same new value is also written to the SmsDatabase private entry, so both stores
			// agree.
			case 3:
			{
				database.open();		
				database.setBlacklistEnabled(phone, (enabled == 1) ? 0 : 1);
				// Reloads the list so the new state appears straight away.
				refreshList(filterMode);
				database.close();				
		        if (smsblockmode == 3)
				{
					smsBlocker.open();
					smsBlocker.setPrivateEnabled(phone, (enabled == 1) ? 0 : 1);
					smsBlocker.close();
				}    							
		        break;
			}
            case 6:
                // Dials through an ACTION_CALL tel: URI and also passes the number as an extra.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                intent.putExtra("android.intent.extra.PHONE_NUMBER", phone);
                intent.setFlags(0x10000000);
                startActivity(intent);
                break;
           case 7:
        	// Asks a content picker for an image cropped 1:1 to 68 by 68 and returned inline under
        	// "data"; the result arrives with request code 6.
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
            // Flips the timer flag the same way, 1 to 0 and 0 to 1.
            case 8:
				database.open();		
				database.setBlacklistTimerEnabled(phone, (timerenabled == 1) ? 0 : 1);
				refreshList(filterMode);
				database.close(); 
				break;
			// Dialog 21's OK leads on to dialog 23, and dialog 20's OK leads on to dialog 22.
			case 9:
            	showDialog(21);
            	break;
			case 10:
            	showDialog(20);
            	break;
			case 11:
            	// The smsto: URI opens a message composer addressed to the row's phone.
            	Uri uri = Uri.parse("smsto:" + phone);
            	intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
            	startActivity(intent);
            	break;
            default:
             	break;
            }
            // Every item, handled or not, ends by calling super, and its result is returned.
            result = super.onContextItemSelected(item);
        }
        else
        	result = false;
        return result;
    }

    /**
     * Opens the phone-entry editor with start 0 under request code 0; onActivityResult has no case
     * for it, so the refresh happens in onResume.
     */
    static void startNewEntry(AppList list)
    {
    	Intent intent = new Intent(list, BlackListEdit.class);
    	intent.putExtra("start", 0);
    	list.startActivityForResult(intent, 0);
    }

    /**
     * Same as startNewEntry but for the message-filter editor.
     */
    static void startNewMsgFilterEntry(AppList list)
    {
    	Intent intent = new Intent(list, BlackListMsgFilterEdit.class);
    	intent.putExtra("start", 0);
    	list.startActivityForResult(intent, 0);
    }
	
	/**
	 * Tapping opens an editor only for enabled rows and shows dialog 18 for disabled ones. Filter
	 * rows go to BlackListMsgFilterEdit with the filter name and mode, phone rows to
	 * BlackListEdit. Both get _id, phone and start 1 under request code 1.
	 */
	@Override
	protected void onListItemClick(ListView listView, View v, int position, long id) 
	{
		super.onListItemClick(listView, v, position, id);
		Cursor cursor = (Cursor)this.getListView().getItemAtPosition(position);
		if(cursor != null)
		{
	    	// These defaults keep enabled at 0, so an empty cursor leads to the disabled-entry
	    	// dialog.
	    	long rowId = 0;
	    	int enabled = 0;
	    	String msgfiltername = null;	    	
	    	int smsblockmode = 0;
	    	String phone = " ";
	    	String msgForwardNum = "";
	    	String msgForwardEmail = "";
	    	if(cursor != null && cursor.getCount() > 0)
	    	{
	    		rowId = cursor.getLong(cursor.getColumnIndex("_id"));
	    		phone = cursor.getString(cursor.getColumnIndex("phone"));
	    		enabled = cursor.getInt(cursor.getColumnIndex("enabled"));
	    		msgfiltername = cursor.getString(cursor.getColumnIndex("msgfiltername"));
	    		smsblockmode = cursor.getInt(cursor.getColumnIndex("smsblockingmode"));	    		
	    		// msgforwardnum is read and passed on only for smsblockingmode 5, msgforwardemail only for 7.
	    		if(smsblockmode == 5)
	    		   msgForwardNum = cursor.getString(cursor.getColumnIndex("msgforwardnum"));
	    		else if(smsblockmode == 7)
	    		   msgForwardEmail = cursor.getString(cursor.getColumnIndex("msgforwardemail"));
	    	}
	    	if(enabled == 1)
	    	{
	    	   Intent intent;
	    	   if(msgfiltername != null && msgfiltername.trim().length() > 0) // then edit blacklist msgfilter entry
	    	   {
	    	      intent = new Intent(this, BlackListMsgFilterEdit.class);
	    	      intent.putExtra("msgfiltername", msgfiltername); 	    	    	
	    	      intent.putExtra("smsblockingmode", smsblockmode);
	    	      if(smsblockmode == 5)
	    	         intent.putExtra("msgforwardnum", msgForwardNum);
	    	      else if(smsblockmode == 7)
	    	         intent.putExtra("msgforwardemail", msgForwardEmail);
	    	   }
	    	   else
	    	      intent = new Intent(this, BlackListEdit.class);
	    	   intent.putExtra("_id", rowId);
	           intent.putExtra("phone", phone);
	           // Start 1 marks an edit of an existing row, where startNewEntry sends 0.
	           intent.putExtra("start", 1);
	           startActivityForResult(intent, 1);    		    	 
	    	}
	    	else // display warning that the entry is disabled
	    	   showDialog(18);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);		
        switch (requestCode) 
	    {
	    	// The cropped picture is saved as PNG at quality 100 under external storage in
	    	// com.telledex.punchback, named by selectedPhone with no extension. The handler gets
	    	// 800 on success and 810 when storage is not mounted or any step throws.
	    	case 6:
	    	  if (data != null && resultCode == Activity.RESULT_OK)
	    	  {
		        Bitmap bitmap = data.getParcelableExtra("data");
		        if(bitmap != null)
		        {
		           if (!(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
		        	   && android.os.Environment.getExternalStorageDirectory() != null))
		           	  handler.sendEmptyMessage(810);
		            else
		            {
		        	   if(bitmap != null)
				       {
				          try 
				          {
				        	 String path = "";
				             File destDir = new File(android.os.Environment.getExternalStorageDirectory() + "/com.telledex.punchback/");
				             // mkdir creates only this last directory; the storage root itself
				             // exists when the state is mounted.
				             if (!destDir.exists())
				        	     destDir.mkdir();
				             path = android.os.Environment.getExternalStorageDirectory() + "/com.telledex.punchback/" + selectedPhone;
				             File dest = new File(path);
				             // createNewFile leaves an existing file in place, and
				             // FileOutputStream then truncates it, so a new picture replaces the
				             // old one for the same phone.
				             dest.createNewFile();
				             OutputStream out = new FileOutputStream(dest);
				             // The finally block closes the stream even when compress throws; the
				             // exception then reaches the outer catch, which sends 810.
				             try
				             {
                                 bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                 out.flush();
				             }
				             finally
				             {
				                 out.close();
				             }
				             handler.sendEmptyMessage(800);
				          }
				          catch(Exception x)
				          {
				             handler.sendEmptyMessage(810);
				          }
				       }
		            }
		        }  
	    	  }
		      break;
           default:
        	  break;
	    }
	}

    /**
     * Builds the dialogs by id. The Activity caches each managed dialog after it is first created,
     * so contents read from fields here stay fixed until removeDialog is called. That is why
     * dialogs 22 and 23 are removed before being shown again.
     */
    @Override
	protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;
    	switch (id) 
        {
    	    case 14:
   			   dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.dialogIcon)
   			   .setTitle(StringIds.infoTitle).setMessage(StringIds.infoMessage)
               .setPositiveButton(android.R.string.ok, new InfoDismissListener(this))   	          
      	       .create();
               break;
       	    case 15:
       	    {
    		   // The message embeds selectedPhone as it was when this dialog was first built.
    		   DialogInterface.OnClickListener intOnOk = new TipDismissListener(this);
	           DialogInterface.OnClickListener intOnCancel = new WarningDismissListener(this);
    	       String fphone = this.selectedPhone; 
    		   String message = getResources().getString(StringIds.confirmPhoneMessage, fphone);
			   dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.dialogIcon)
			   .setTitle(StringIds.confirmTitle).setMessage(message).setPositiveButton(android.R.string.yes, intOnOk)
			   .setNegativeButton(android.R.string.cancel, intOnCancel) 
               .create();
    	       break;
       	    }
            case 17:
              {
				 // Indeterminate and not cancelable, so it stays up until code dismisses it; it is
				 // kept in the field for that purpose.
				 progressDialog = new ProgressDialog(this);			 
				 progressDialog.setTitle(StringUtil.getString(StringIds.progressTitle));
				 progressDialog.setMessage(StringUtil.getString(StringIds.progressMessage));
				 progressDialog.setIndeterminate(true);
				 progressDialog.setCancelable(false);
				 dialog = progressDialog;
                 break;
              }
            case 16:
  			  {
				 DialogInterface.OnClickListener intOnOk = new ClearAllDialogListener(this);
				 DialogInterface.OnClickListener intOnCancel = new ConfirmDismissListener(this);
				 dialog =  new AlertDialog.Builder(this).setTitle(StringIds.confirmTitle)
				        .setMessage(StringIds.confirmClearAllMessage).setIcon(DrawableRes.dialogIcon)
				        .setPositiveButton(android.R.string.yes, intOnOk)
				        .setNegativeButton(android.R.string.cancel, intOnCancel) 
                        .create(); 
                 break;
			  }
            case 18:
             {
				 DialogInterface.OnClickListener intOnOk = new ErrorDismissListener(this);
				 dialog =  new AlertDialog.Builder(this).setTitle(StringIds.disabledEntryTitle)
				        .setMessage(StringIds.disabledEntryMessage).setIcon(DrawableRes.dialogIcon)
				        .setPositiveButton(android.R.string.ok, intOnOk)
				        .create(); 
                 break;
              }
            case 19:
             {
				 // The negative button is labelled hide-tip and uses BlacklistTipDismissListener.
				 DialogInterface.OnClickListener intOnOk = new PendingDismissListener(this);
				 DialogInterface.OnClickListener intOnNeutral = new BlacklistTipDismissListener(this);
				 dialog =  new AlertDialog.Builder(this).setIcon(DrawableRes.dialogIcon)
				        .setTitle(StringIds.blacklistTipTitle).setMessage(StringIds.blacklistTipMessage)
				        .setPositiveButton(android.R.string.ok, intOnOk)
				        .setNegativeButton(StringIds.hideTipButton, intOnNeutral)
				        .create(); 
                 break;
              }
            case 20:
            {
				 // Cancel does nothing more than the standard dismissal.
				 DialogInterface.OnClickListener intOnOk = new ShowDialog22Listener(this);
				 DialogInterface.OnClickListener intOnCancel = new CancelDialog20Listener(this);
				 dialog =  new AlertDialog.Builder(this).setTitle(StringIds.noticeTitle)
				        .setMessage(StringIds.responseSmsInfo).setIcon(DrawableRes.dialogIcon)
				        .setPositiveButton(android.R.string.ok, intOnOk)
				        .setNegativeButton(android.R.string.cancel, intOnCancel)
				        .create(); 
                 break;
              }
            case 21:
            {
				 DialogInterface.OnClickListener intOnOk = new ShowDialog23Listener(this);
				 DialogInterface.OnClickListener intOnCancel = new CancelDialog21Listener(this);
				 dialog =  new AlertDialog.Builder(this).setTitle(StringIds.noticeTitle)
				        .setMessage(StringIds.kidModeSettingsInfo).setIcon(DrawableRes.dialogIcon)
				        .setPositiveButton(android.R.string.ok, intOnOk)
				        .setNegativeButton(android.R.string.cancel, intOnCancel)
				        .create(); 
                 break;
              }
             case 22:
              {
 				 // The response-SMS form is prefilled from respSmsText and respSmsNumber, and its
 				 // title is formatted with selectedPhone. AppLimitSaveListener receives the text
 				 // field first and the number field second.
 				 LayoutInflater inflater = LayoutInflater.from(this);	              	
 				 View diagView = inflater.inflate(LayoutRes.responseSmsDialog, null);
 				 EditText editText = (EditText)diagView.findViewById(IdRes.responseSmsText);
                 editText.setText(respSmsText);
 				 editText = (EditText)diagView.findViewById(IdRes.responseSmsNumber);
                 editText.setText(respSmsNumber);
      		 	 String resString = this.getResources().getString(StringIds.responseSmsTitle, selectedPhone);
 				 DialogInterface.OnClickListener intOnOk = new AppLimitSaveListener(this, 
 						 (EditText)diagView.findViewById(IdRes.responseSmsText), 
 						 (EditText)diagView.findViewById(IdRes.responseSmsNumber));
 				 DialogInterface.OnClickListener intOnCancel = new DialogDismissListener(this);
 				 dialog =  new AlertDialog.Builder(this)
 				        .setView(diagView).setIcon(DrawableRes.dialogIcon)
 				        .setTitle(resString)
 				        .setPositiveButton(StringIds.saveButton, intOnOk)
 				        .setNegativeButton(android.R.string.cancel, intOnCancel)
 				        .create(); 
                  break;
               }
             case 23:
              {
 				 LayoutInflater inflater = LayoutInflater.from(this);	              	
 				 // The phone is prefilled from selectedPhone and the number from respSmsNumber.
 				 // KidModeSettingsListener receives the number, time, phone and count fields in
 				 // that order.
 				 View diagView = inflater.inflate(LayoutRes.kidModeSettingsDialog, null);
 				 EditText editText = (EditText)diagView.findViewById(IdRes.settingsPhone);
 				 editText.setText(selectedPhone);
 				 editText = (EditText)diagView.findViewById(IdRes.settingsNumber);
                 editText.setText(respSmsNumber);
      		 	 String resString = this.getResources().getString(StringIds.kidModeSettingsTitle);
 				 DialogInterface.OnClickListener intOnOk = new KidModeSettingsListener(this, 
	 						 (EditText)diagView.findViewById(IdRes.settingsNumber), (EditText)diagView.findViewById(IdRes.settingsTime),
	 						 (EditText)diagView.findViewById(IdRes.settingsPhone), (EditText)diagView.findViewById(IdRes.settingsCount));
                 // The time and count defaults of 15 and 3 are set after the listener is built;
                 // the listener holds the views, so it reads whatever they contain when OK is
                 // clicked.
                 editText = (EditText)diagView.findViewById(IdRes.settingsTime);
                 editText.setText("15");
  				 DialogInterface.OnClickListener intOnCancel = new AppListDismissListener(this);
                 editText = (EditText)diagView.findViewById(IdRes.settingsCount);
                 editText.setText("3");
 				 dialog =  new AlertDialog.Builder(this)
 				        .setView(diagView).setIcon(DrawableRes.dialogIcon)
 				        .setTitle(resString)
 				        .setPositiveButton(StringIds.saveButton, intOnOk)
 				        .setNegativeButton(android.R.string.cancel, intOnCancel)
 				        .create(); 
                  break;
               }           
              default:
            	  break;
          }        	       
          return dialog;
     }
    
    @Override
	protected void onDestroy() 
    {    	
    	// Closes every cursor this activity still holds a reference to.
    	super.onDestroy();
    	if(this.listCursor != null)
    	   listCursor.close();
    	if(this.selectedCursor != null)
     	   selectedCursor.close();
    	if(this.menuCursor != null)
       	   menuCursor.close();
    }
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
	   if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
       {
          
       }
       else if(event.getKeyCode() == KeyEvent.KEYCODE_HOME)
       {
           event.getAction();
       }  
       return super.dispatchKeyEvent(event);
    }
    
	/**
	 * Opens its own database connection, counts the blacklist rows, formats the count into the
	 * blacklistCount string and closes the connection.
	 */
	final void updateCountLabel() 
	{
	   TextView totalLogged = (TextView)findViewById(IdRes.countLabel);
	   database.open();
	   int count = database.countBlacklist();
	   totalLogged.setText((this.getResources().getString(StringIds.blacklistCount, Integer.valueOf(count))));
	   database.close();
	}    

	/**
	 * Shows a ChoicePopup anchored at the view, with the addChoices array and five checked flags
	 * set to true; AddChoiceListener handles the pick.
	 */
	static void showAddChoices(AppList list, View view)
	{
	   String[] choices = list.getResources().getStringArray(ArrayRes.addChoices);
	   boolean[] checked = {true, true, true, true, true};
	   new ChoicePopup(view).setChoices(choices, checked, new AddChoiceListener(list)).show();
	}

	/**
	 * Dials selectedPhone, so it relies on a context item having set it first.
	 */
	static void callSelectedPhone(AppList list)
	{
	   Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.selectedPhone));
	   intent.putExtra("android.intent.extra.PHONE_NUMBER", list.selectedPhone);
	   intent.setFlags(0x10000000);
	   list.startActivity(intent);
	}
}
