/*
 * Lists the device call log, showing cached name and number in the provider's default sort order,
 * and hands the tapped entry back to the activity that started this one. loadCallLog queries
 * CallLog.Calls, caches the two column indexes and binds the cursor through a SimpleCursorAdapter;
 * it runs in onCreate and whenever a launched activity returns. Tapping a row sets RESULT_OK with
 * "name" and "number" extras and finishes. The current cursor is closed in onDestroy.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class CallLogDisplay extends ListActivity {
	
	private long id;
	private int position;
	private Cursor cursor;
	private int numberColumn, nameColumn;
	
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutRes.call_log_display);
        
        this.loadCallLog();

        registerForContextMenu(getListView());
        
    }

	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(cursor != null)
			cursor.close();
		
		
	}    
    
    private void loadCallLog() {
        
    	// Query all call log
        cursor = this.getContentResolver().query(
        		CallLog.Calls.CONTENT_URI, 
        		null, 
        		null, 
        		null,
        		CallLog.Calls.DEFAULT_SORT_ORDER);
        
        // Indexes are kept in fields so onListItemClick can read the clicked row.
        numberColumn = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        nameColumn = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);

        // Create a list to dislay
        String[] from = new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER };
        // from and to pair by position: the cached name fills call_log_name and the number fills
        // call_log_number.
        int to[] = new int[] { IdRes.call_log_name, IdRes.call_log_number };
        // Create an adapter to display the loaded data.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, LayoutRes.call_log_row, cursor, from, to);
        setListAdapter(adapter);
        
    }
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
        this.position = position;
        this.id = id;
        
        // Get the name and number of the clicked entry
        Cursor list = (Cursor) this.getListView().getItemAtPosition(position);	        
        // The cached name can be null for numbers without one, in which case the "name" extra is
        // null.
        String name = list.getString(nameColumn);
        String number = list.getString(numberColumn);

    	Intent returnIntent = new Intent();
    	returnIntent.putExtra("name", name);
    	returnIntent.putExtra("number", number);
    	setResult(RESULT_OK, returnIntent);
    	
    	finish();
        
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Builds a new cursor and adapter each time a launched activity returns.
        this.loadCallLog();
        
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
				.setPositiveButton(android.R.string.ok, new CallLogCancelListener(this))
				.setNegativeButton(android.R.string.cancel, new CallLogDismissListener(this))
				.create();
				break;
		}
		return dialog;
	}    
    
}
