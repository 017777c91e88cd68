/*
 * Shows the private list stored in SmsDatabase as a list and lets the user act on it. The options
 * menu adds an entry through dialog 1, clears the list, or opens SMSEdit empty. A long press on a
 * row opens a context menu to delete the entry, open its inbox or outbox view, call it, import the
 * phone's SMS for it, or email an export of its messages. New entries come back through
 * onActivityResult, either from a contact URI (request 1) or from CallLogDisplay (request 2). The
 * shared database helper is opened and closed around each operation, and reloadList rebuilds the
 * adapter on every resume and after every change.
 */
package com.telledex.punchback.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.telledex.punchback.blockingops.CallLogDisplay;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.FileHelper;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * An activity that displays the private list of phone numbers.
 */
public class PrivateListDisplay extends ListActivity {
	private int mode = 0;
    
    private static final String TAG = PrivateListDisplay.class.getSimpleName();
    
	/**
	 * Shared by every method below, each of which opens it before use and closes it afterwards.
	 */
	SmsDatabase database;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(LayoutRes.private_list);
        
        // Created once per activity and only opened on demand, so nothing holds the database open
        // between operations.
        database = new SmsDatabase(this); 
        
        // Without this registration a long press on a row would not call onCreateContextMenu.
        registerForContextMenu(getListView());

    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// refresh the list in the activity
    	reloadList();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Builds a new adapter over a fresh query of the whole private list each time it is called.
     * The cursor is handed to the activity's cursor management, and the database is closed once
     * the adapter is set.
     */
    final void reloadList() {
		database.open();
		
		Cursor mPrivateListCursor = database.queryPrivateList();
		startManagingCursor(mPrivateListCursor);
		
		// The two arrays pair by position, so "privatenumber" fills private_number,
		// "privatecallerid" fills private_caller_id and "privatelistmessagenumber" fills
		// private_message_count; reordering one array without the other mislabels the row.
		String[] from = new String[] { "privatenumber", "privatecallerid", "privatelistmessagenumber"};
		int[] to = new int[] { IdRes.private_number, IdRes.private_caller_id, IdRes.private_message_count };
		
		SimpleCursorAdapter cursorToList = new SimpleCursorAdapter(this, LayoutRes.private_list_row, mPrivateListCursor, from, to);
		setListAdapter(cursorToList);
		
		database.close();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	 
    	// The item ids 1, 6 and 3 are the keys that onMenuItemSelected switches on, and they do
    	// not overlap the context menu ids 2 and 7 to 11.
    	menu.add(0, 1, 0, StringIds.menu_add_number)
    		.setIcon(DrawableRes.ic_menu_add);
    	menu.add(0, 6, 0, StringIds.menu_clear_list)
    		.setIcon(DrawableRes.ic_menu_clear);
    	menu.add(0, 3, 0, StringIds.menu_write_sms)
    		.setIcon(DrawableRes.ic_menu_write);
    	return true;
    }
    
    @Override
    public boolean onMenuItemSelected (int featureId, MenuItem item) {
    	switch(item.getItemId()) {
    	
    	case 1:
    	{
    		database.open();
    		
    		// The count this returns is not used; the add flow continues with the dialog.
    		database.countPrivateList();
    		
    		// Dialog 1 is built by onCreateDialog as the list of ways to add a number, and its
    		// choices go to PrivateListMenuListener.
    		showDialog(1);
    					
    		database.close();
    	}
    	return true;
    		
    	case 6:
    		database.open();
    		
    		// Removes every entry; the reload that follows makes the list show as empty.
    		database.clearPrivateList();
    		
    		database.close();
    			
    	reloadList();
    	
    	break;
    	
    	case 3: // write SMS
    	{
    		// open the SMS message handling screen with empty fields
    		Intent i = new Intent(PrivateListDisplay.this, SMSEdit.class);
    		// Empty extras make SMSEdit open with blank number, caller id and message fields.
    		i.putExtra("privatenumber", "");
    		i.putExtra("privatecallerid", "");
    		i.putExtra("passmsg", "");
    		// Request code 1 means an OK result from SMSEdit is handled by the contact-URI branch
    		// in onActivityResult.
    		startActivityForResult(i, 1);
    	}
    	
    	break;
    	
    	}
    	
    	// Reached by items 6 and 3 and by unknown ids; item 1 returns true before this point.
    	return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	
    	super.onCreateContextMenu(menu, v, menuInfo);
    	
    	// These ids must match the cases in onContextItemSelected.
    	menu.add(0, 2, 0, StringIds.menu_delete_number);
    	menu.add(0, 7, 0, StringIds.menu_show_inbox);
    	menu.add(0, 8, 0, StringIds.menu_show_outbox);
    	menu.add(0, 9, 0, StringIds.menu_call_number);
    	menu.add(0, 10, 0, StringIds.menu_import_sms);
    	menu.add(0, 11, 0, StringIds.menu_email_messages);
    	
    }
    
    @Override
    public boolean onContextItemSelected (MenuItem item) {
    	// info.id is the row id that the cursor adapter took from the list cursor's _id column for
    	// the long-pressed row.
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	
    	// data used to identify the contact that we click
    	String phonenumber;
    	String callername;
    	
    	database.open(); 
        // The entry's number and caller id are read once here and used by every case below.
        Cursor privateListCursor = database.queryPrivateListEntry(info.id);
        startManagingCursor(privateListCursor);
        
        int locatePrivateNumber = privateListCursor.getColumnIndex("privatenumber");
        int locatePrivateCallerId = privateListCursor.getColumnIndex("privatecallerid");
        
        phonenumber = privateListCursor.getString(locatePrivateNumber);
        callername = privateListCursor.getString(locatePrivateCallerId);
                
        Intent i;
        
        switch (item.getItemId()) {
            case 2: // delete
            	// Runs on the database opened above. The reloadList call then reopens and closes
            	// it before the early return.
            	database.deletePrivateNumber(info.id);
            	reloadList();
            return true;
            
            case 7:
            	// go to all SMS messages associated with this phone number in the inbox
            	i = new Intent(this, SMSInBoxSingleUser.class);
            	// The inbox view is given both the number and the caller id, while the outbox view
            	// below is given only the number.
            	i.putExtra("showsingleuser", true);
            	i.putExtra("phonenumber", phonenumber);
            	i.putExtra("callerid", callername);
            	
            	startActivityForResult(i, 1);
            break;
            
            case 8:
            	// go to all SMS messages associated with this phone number in the outbox
            	i = new Intent(this, SMSOutBoxSingleUser.class);
            	i.putExtra("showsingleuser", true);
            	i.putExtra("phonenumber", phonenumber);
            	startActivityForResult(i, 1);
            break;
            
            case 9:
            	// bring up the call screen with this contact's number
            	i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phonenumber));
            	i.putExtra(Intent.EXTRA_PHONE_NUMBER, phonenumber);
            	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	startActivity(i);
            	
                break;
                
            case 10:  // import SMS from phone's inbox and outbox to private SMS box
            	// Moves matching phone SMS into the private boxes; see importSmsForNumber.
            	importSmsForNumber(phonenumber);
            break;
            
            case 11: // export messages for this number to a text file, then email the file
            {
            	// Null means the export file could not be got or written, so nothing is sent.
            	File smsfile = exportMessages(phonenumber);
            	if (smsfile == null) {
            		break;
            	}
            	Uri smsuri = Uri.fromFile(smsfile);
            	
            	Intent emailintent = new Intent(Intent.ACTION_SEND);
            	emailintent.putExtra(Intent.EXTRA_TEXT, "Messages are in the attached file.");
            	emailintent.putExtra(Intent.EXTRA_SUBJECT, "Private SMS Messages");
            	// The file is attached as a stream, and the message/rfc822 type limits the chooser
            	// to apps that handle email.
            	emailintent.putExtra(Intent.EXTRA_STREAM, smsuri);
            	emailintent.setType("message/rfc822");
            
            	startActivity(Intent.createChooser(emailintent, getString(StringIds.email_chooser_title)));
            	
            	database.close();
            }
            break;
            
            default:
            break;
        }
           
        database.close();
        return super.onContextItemSelected(item);
    }
    
    // clicking an entry opens the SMS edit screen for that entry
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

    	super.onListItemClick(l, v, position, id);
    	Intent i = new Intent(this, SMSEdit.class);
    	
        // The list adapter returns its cursor positioned at the clicked row, so the getString
        // calls below read that row.
        Cursor clickedcursor = (Cursor)this.getListView().getItemAtPosition(position);
        // With an empty cursor nothing is opened.
        if (clickedcursor.getCount() > 0) {
        	
        	String clickedprivatenumber = clickedcursor.getString(clickedcursor.getColumnIndex("privatenumber"));
        	String clickedprivatecallerid = clickedcursor.getString(clickedcursor.getColumnIndex("privatecallerid"));
        	
    		i.putExtra("privatenumber", clickedprivatenumber);
    		i.putExtra("privatecallerid", clickedprivatecallerid);
    		i.putExtra("passmsg", "");
    		startActivityForResult(i, 1);
        	
        }
 	
    }
    
 // handle the results passed back from the picker activities
 	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
 		super.onActivityResult(requestCode, resultCode, intent);
 		
 		// Only OK results are handled. Request 1 covers every activity started with code 1 here,
 		// and its data is read as a contact URI, which a null URI skips.
 		if (resultCode == RESULT_OK) {
 			switch (requestCode) {
 			case 1: // result from the contact picker
 				Uri uri = intent.getData();
 				if (uri != null) {
 					Cursor c = managedQuery(uri, null, null, null, null);
 					// The phone column name comes from CallBlockUtils and yields -1 if absent,
 					// which is checked below. The display_name lookup throws instead when that
 					// column is missing.
 					final int phone_number_column_index = c.getColumnIndex(CallBlockUtils.getPhoneNumberColumn());
 					final int display_name_column_index = c.getColumnIndexOrThrow("display_name");
 					
 					if (c != null && c.moveToFirst()) {
 						String phno = "";
 						String name = "";
 						if (phone_number_column_index != -1) {
 							phno = c.getString(phone_number_column_index);
 						}
 						if (display_name_column_index != -1) {
 							name = c.getString(display_name_column_index);
 						}
 						
 						// A contact without a phone number is stored with "N/A" as its number.
 						if (phno == null) {
 							phno = "N/A";
 						}
 						
 						// Find the raw contact ID
 						long rawcontactid = CallBlockUtils.findRawContactIdByName(this, name);
 						
 	 				    // ok now add this to the private list
 	 				    database.open();
 						database.addPrivateNumber(phno, name, 0, rawcontactid, 0);
 	 				    database.close();
 	 				    
 	 				    reloadList();
 					}
 				}
 				break; // end of case 1 for contacts picker code
 			case 2: // result from the call log picker
 				// CallLogDisplay returns the chosen entry in the "number" and "name" extras.
 				String extnum = intent.getExtras().getString("number");
 				String extname = intent.getExtras().getString("name");
 				
 				// Find the raw contact ID
				long rawcontactid = CallBlockUtils.findRawContactIdByName(this, extname);
				
 				// ok now add this to the private list
				database.open();
				database.addPrivateNumber(extnum, extname, 0, rawcontactid, 0);
				database.close();
				
				reloadList();
				 				
 				break;
 			default:
 				break;
 			
 			}
 		}
 	}
 	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        // Id 1 is the list of add options; id 2 is the manual number entry. Any other id gets no
        // dialog.
        switch(id) {
        
        case 1:
        	dialog = new AlertDialog.Builder(this)
            .setTitle(StringIds.add_number_title)
            .setItems(ArrayRes.add_number_options, new PrivateListMenuListener(this))
            .create();
        break;
        
        case 2:
        	// dialog for entering a number to add to the private list by hand
        	LayoutInflater factory1 = LayoutInflater.from(this);
            // The same inflated view goes to the dialog and to PrivateListAddListener, so the
            // listener can read what was typed into it.
            final View textEntryView1 = factory1.inflate(
                LayoutRes.number_entry_dialog, null);
            dialog = new AlertDialog.Builder(this)
                .setIcon(DrawableRes.ic_dialog_number_entry)
                .setTitle(StringIds.enter_number_title)
                .setView(textEntryView1)
                .setPositiveButton(android.R.string.ok, new PrivateListAddListener(this, textEntryView1))
                .setNegativeButton(android.R.string.cancel, new PrivateListCancelListener(this))
                .create();
            break;
            
        default:
        	dialog = null;
        	break;
        }
        
        return dialog;
    }  
    
    // called when we add a private list entry from the
 	// call log scanner
 	public final void startCallLogPicker() {
 		Intent i = new Intent();
 		i.setClass(this, CallLogDisplay.class);
 		startActivityForResult(i, 2);
 	}
 	
 	// this gets all SMS messages attached to a number and imports them to the private SMS box, then deletes them from the phone's SMS store
 	private void importSmsForNumber(String phonenumber) {
 		
 		// check that phone number has no alphabets. if it has none, then it is a dialable number so we set this to true, else false 
 		int tmplen = phonenumber.length();
 		char tmpchar;
 		boolean dialable = true;
 		
 		// Marks the number as not dialable as soon as one character fails isReallyDialable. For
 		// example, "+15551234" stays dialable, while "PROMO" is flagged at its first letter.
 		for(int i = 0; i < tmplen; i++) {
 			tmpchar = phonenumber.charAt(i);
 			if (PhoneNumberUtils.isReallyDialable(tmpchar) == false) { dialable = false; break; }
 		}
 		
 		// Reads every SMS in the phone's store, newest first, with no selection; the loop below
 		// filters by address.
 		Cursor cursor = getContentResolver().query(Uri.parse("content://sms"),
                null, null, null, "date DESC");
 		
 		startManagingCursor(cursor);
 		
 		// With a null or empty SMS store nothing is imported and the database is never opened.
 		if (cursor != null && cursor.getCount() > 0) {
 			int totalSMS = cursor.getCount();
 			
 			int counter;
 			String smsid;
 			long smslistid;
 			String smsmsgtext;
 			int smsmsgtype;
 			
 			cursor.moveToFirst();
 			
 			database.open();
 			
 			// The dialable flag is passed along with the number when matching the private list
 			// entry.
 			Cursor privateListCursor = database.findPrivateListEntry(phonenumber, dialable);
 			startManagingCursor(privateListCursor);
 			
 	        // set the caller id default
 	        String phonenumberid = getString(StringIds.unknown_caller_id);
 	        
 	        if (privateListCursor != null && privateListCursor.getCount() > 0) {
 	        	int callerid_column = privateListCursor.getColumnIndex("privatecallerid");
 	        	
 	        	phonenumberid = privateListCursor.getString(callerid_column);
 	        }
 	        
 	        int numbercolumnid = cursor.getColumnIndex("address");
 	        int listidcolumnid = cursor.getColumnIndex("_id");
 	        int msgtypecolumnid = cursor.getColumnIndex("type");
 	        int msgbodycolumnid = cursor.getColumnIndex("body");
 	        
 	        // Every message imported in one run gets this single import-time stamp, not the SMS's
 	        // own date.
 	        String datetimestring = CallBlockUtils.getCurrentTimeString();
 	        
 			for(counter = 0; counter < totalSMS; counter++) {
 				smsid = cursor.getString(numbercolumnid);
 				smslistid = cursor.getLong(listidcolumnid);
 				smsmsgtext = cursor.getString(msgbodycolumnid);
 				
 				// Parsed from the provider's type column, where 1 is a received message and 2 a
 				// sent one. Any unparsable value becomes 0, and such messages are neither imported
 				// nor deleted.
 				smsmsgtype = 0;
 				try {
 					smsmsgtype = Integer.parseInt(cursor.getString(msgtypecolumnid));
 				} catch(Exception e) {
 					smsmsgtype = 0;
 				}
 	            
 	            // PhoneNumberUtils.compare matches loosely, so a stored number with or without a
 	            // country prefix can still match. The cursor advances whether or not the row
 	            // matches.
 	            if (PhoneNumberUtils.compare(smsid, phonenumber) != false) {
 	            	
 	            	if (smsmsgtype == 1) {
 	            		// in this case, is inbox message
 	 	        		database.addInboxMessage(phonenumber, phonenumberid, datetimestring, smsmsgtext, "notused", 0);
 	            	} else if (smsmsgtype == 2) {
 	            		// in this case, is outbox message
 	            		database.addOutboxMessage(phonenumber, phonenumberid, datetimestring, smsmsgtext);
 	            	}
 	        		// delete the SMS list entry after importing
 	        		if (smsmsgtype == 1 || smsmsgtype == 2) {
 	        			// The phone's copy is deleted only after it has been added to the private
 	        			// inbox or outbox.
 	        			deleteSms(smslistid);
 	        		}
 	        	}
 	        	
 	        	cursor.moveToNext();
 	        }
 			
 			database.close();
 					
 		} 
 		
 	}
 	
 	// delete an SMS entry by its id via the ContentProvider 
 	private int deleteSms(long listid) {
 		// The id is a long, so the where clause needs no quoting.
 		String sqlToDelete = "_id = " + listid;
 		int delCount = 0;
 		
 		// Any failure in the provider delete counts as zero rows deleted.
 		try {
 			delCount = getContentResolver().delete(
 					Uri.parse("content://sms"),
 					sqlToDelete, null);
 		} catch(Exception e) {
 			delCount = 0;
 		}
 		
 		return delCount;
 	}
 	
 	// exports the private inbox and outbox messages for a number into a text file
 	// returns the file, or null if writing failed
 	private File exportMessages(String phonenumber) {
 		// A null file from FileHelper ends the export before anything is opened.
 		File smsfile = FileHelper.getPrivateSmsFile();
 		if (smsfile == null) {
 			return null;
 		}
 		
 		BufferedWriter smsout;
 		
 		try {
 			// FileWriter without append mode replaces any earlier contents of the file.
 			smsout = new BufferedWriter(new FileWriter(smsfile));
 			
 			database.open();
 			
 			// get the entire private inbox and outbox
			Cursor inboxCursor = database.queryInboxAndClearNotifications();
			Cursor outboxCursor = database.queryOutbox();

			startManagingCursor(inboxCursor);
			startManagingCursor(outboxCursor);
			
			int _id;
			String datereceived;
			String inboxcalernumber;
			String inboxmsg;
			
			int _idoutbox;
			String datesend;
			String outboxreceivernumber;
			String outboxmsg;

			// initialize the cursor column indices
			int _idindex = inboxCursor.getColumnIndex("_id");
			int datereceivedindex = inboxCursor.getColumnIndex("datereceived");
			int inboxcallernumberindex = inboxCursor.getColumnIndex("inboxcallernumber");
			int inboxcalleridindex = inboxCursor.getColumnIndex("inboxcallerid");
			int inboxmsgindex = inboxCursor.getColumnIndex("inboxmsg");
			int inboxtimeoutindex = inboxCursor.getColumnIndex("inboxtimeout");

			int _idoutboxindex = outboxCursor.getColumnIndex("_id");
			int datesendindex = outboxCursor.getColumnIndex("datesend");
			int outboxreceivernumberindex = outboxCursor.getColumnIndex("outboxreceivernumber");
			int outboxreceiveridindex = outboxCursor.getColumnIndex("outboxreceiverid");
			int outboxmsgindex = outboxCursor.getColumnIndex("outboxmsg");

			// first write out the inbox messages, then the outbox messages
			
			FileHelper.writeLine("--- Received from " + phonenumber + " ---\n", smsfile, smsout);
			
			if (inboxCursor != null) {
				inboxCursor.moveToFirst();
				// Each matching inbox row is written as its date, a space and the message. For
				// example, date "D" and text "hi" give the line "D hi".
				for (int i = 0; i < inboxCursor.getCount(); i++) {
					_id = (int) inboxCursor.getLong(_idindex);
					datereceived = inboxCursor.getString(datereceivedindex);
					inboxcalernumber = inboxCursor.getString(inboxcallernumberindex);
					
					// only take the messages from this specific phone number 
					if (PhoneNumberUtils.compare(inboxcalernumber, phonenumber) != false) {
						inboxmsg = inboxCursor.getString(inboxmsgindex);

						String entryToWrite = datereceived + " " + inboxmsg + "\n";
						FileHelper.writeLine(entryToWrite, smsfile, smsout);
					}
					inboxCursor.moveToNext();
				}
			}
			
			FileHelper.writeLine("--- Sent to " + phonenumber + " ---\n", smsfile, smsout);
			if (outboxCursor != null) {
				outboxCursor.moveToFirst();
				for (int i = 0; i < outboxCursor.getCount(); i++) {
			        _idoutbox = (int) outboxCursor.getLong(_idoutboxindex);
			        datesend = outboxCursor.getString(datesendindex);
			        outboxreceivernumber = outboxCursor.getString(outboxreceivernumberindex);
					
					// only take the messages to this specific phone number 
					if (PhoneNumberUtils.compare(outboxreceivernumber, phonenumber) != false) {
						outboxmsg = outboxCursor.getString(outboxmsgindex);
						
						String entryToWrite = datesend + " " + outboxmsg + "\n";
						FileHelper.writeLine(entryToWrite, smsfile, smsout);
					}
					outboxCursor.moveToNext();
				}
			}
			
			// Closing flushes the buffered text to the file before it is attached.
			smsout.close();
		    
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure null is returned, so the caller sends nothing.
			smsfile = null;
		} 
 		
 		return smsfile;
 	}
 	 
}
