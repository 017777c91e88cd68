/*
 * Lists the numbers and caller IDs stored in the database's drop log and hands the tapped entry
 * back to the activity that started this one. loadHistory opens the database, copies each row into
 * an SmsEntry holding only number and caller ID, feeds that list to a HistoryAdapter, then closes
 * the cursor and the database. It runs from onCreate, onResume and onActivityResult. Tapping a row
 * sets RESULT_OK with "name" and "number" extras and finishes.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.SmsEntry;

import java.util.ArrayList;

public class BlockHistoryLogDisplay extends ListActivity {
			
	/**
	 * Position and id of the last clicked row; dialog 1 shows them in its title.
	 */
	private long id;
	private int position;
	private Cursor cursor;
	private BlockerDatabase database;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutRes.block_history_log);
        
        database = new BlockerDatabase(this);
        
        // onResume follows onCreate and loads again, so the first display queries the log twice.
        loadHistory();
        
        registerForContextMenu(getListView());
        
    }
    
    @Override
    protected void onPause() {
    	database.close();
		if(cursor != null)
			cursor.close();
		
    	super.onPause();	
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        database.open();
        loadHistory();
        
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    
    private void loadHistory() {
        
    	// loadHistory opens its own connection so it works from any caller, and closes it before
    	// returning on both the empty and the filled path.
    	database.open();
        cursor = database.getDropLogNumbers();
        
        // Nothing to show when there is no drop log entry
        if (cursor == null || cursor.getCount() == 0) {
        	if (cursor != null)
        		cursor.close();
        	database.close();
        	return;
        }
        
        int count = cursor.getCount();
        
        // Build an array list of SMSentry to fill the list
        ArrayList<SmsEntry> smsArrayList = new ArrayList<SmsEntry>(count);
        
        cursor.moveToFirst();
        	
        int numberColumn = cursor.getColumnIndex("number");
        int callerIdColumn = cursor.getColumnIndex("callerid");
            
            
        // Bounded by the row count and also stopped when moveToNext fails, so it never reads past
        // the last row.
        for(int i = 0; i < count; i++) {
            	
        	String number = cursor.getString(numberColumn);
        	String callerId = cursor.getString(callerIdColumn);
            	
        	// Blank caller IDs are replaced with the unknown_caller string, so the list shows a
        	// label instead of an empty line.
        	if(callerId == null || callerId.trim().length() == 0)
        		callerId = this.getString(StringIds.unknown_caller);
            	
        	// Only the number and caller ID carry data; every other constructor argument is zero
        	// or null.
        	SmsEntry blah = new SmsEntry(0L, null, number, callerId, null, 0, 0, 0L, 0);
        	smsArrayList.add(blah);
            	
        	if(!cursor.moveToNext()) break;
            	
        }
        
        // Pass the SMSEntry list to the listadapter
        HistoryAdapter itemAdapter = new HistoryAdapter(smsArrayList, this);
        setListAdapter(itemAdapter);	        
        // Closing here is possible because the adapter holds copied SmsEntry objects rather than
        // the cursor.
        cursor.close();	          
        
        database.close();
        
    }    
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
        this.position = position;
        this.id = id;
        
        // Get the clicked entry
        final SmsEntry list = (SmsEntry) this.getListView().getItemAtPosition(position);	        
        
        final String name = list.getCallerId();
        final String number = list.getNumber();
    	
    	// The caller receives the displayed caller ID as "name", which may be the unknown_caller
    	// label rather than a stored value.
    	Intent returnIntent = new Intent();
    	returnIntent.putExtra("name", name);
    	returnIntent.putExtra("number", number);
    	setResult(RESULT_OK, returnIntent);    	
    	
    	finish();	// Quit and return value

	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        loadHistory();
    }	
    
	@Override
	protected void onDestroy() {
		
		super.onDestroy();		
	
		if(cursor != null)
			cursor.close();		
		
	}	

	
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		
		AlertDialog dialog = null;
		
		switch (dialogId) {
		
			// Dialog 1 shows the last clicked position and id as its title; any other id returns
			// null.
			case 1:
				dialog = new AlertDialog.Builder(this)
				.setTitle("Position: " + String.valueOf(position) + " id: " + String.valueOf(id))
				.setIcon(DrawableRes.dialog_icon)
				.setPositiveButton(android.R.string.ok, new BlockHistoryLogCancelListener(this))
				.setNegativeButton(android.R.string.cancel, new BlockHistoryLogDismissListener(this))
				.create();
				break;
		}
		return dialog;
	}
    
}
