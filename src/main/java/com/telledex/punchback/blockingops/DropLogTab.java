/*
 * Hosts two tabs that both run DropLogDisplay, one with "iscall" true for blocked calls and one
 * with "iscall" false for blocked SMS. An options menu clears the history, leaves, or shares the
 * history as text. Each menu action opens and closes its own BlockerDatabase around the work.
 */
package com.telledex.punchback.blockingops;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.StringIds;

public class DropLogTab extends TabActivity {
	private static final String TAG = DropLogTab.class.getSimpleName();
	/**
	 * These ids and items match DropLogDisplay's options menu, which offers the same choices when
	 * that screen runs on its own.
	 */
	private static final int CLEAR_HISTORY_ID = 1;
	private static final int EXIT_ID = 3;
	private static final int EXPORT_ID = 4;
	private BlockerDatabase dbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TabHost tabHost = getTabHost();

		dbHelper = new BlockerDatabase(this);    		
    	           
        Drawable callLogIcon = this.getResources().getDrawable(DrawableRes.call_log_icon);
        Drawable smsLogIcon = this.getResources().getDrawable(DrawableRes.sms_log_icon);
        
        // Tab for Call History
        TabHost.TabSpec callLogspec = tabHost.newTabSpec("tab1");
        callLogspec.setIndicator(getString(StringIds.call_history_tab), callLogIcon);
        Intent callLogIntent = new Intent(this, DropLogDisplay.class);
        callLogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // DropLogDisplay.onCreate reads this extra to choose the log, though kid mode there shows
        // the call log in either tab.
        callLogIntent.putExtra("iscall", true);
        callLogspec.setContent(callLogIntent);
        
        // Tab for SMS History
        TabHost.TabSpec smsLogspec = tabHost.newTabSpec("tab2");
        smsLogspec.setIndicator(getString(StringIds.sms_history_tab), smsLogIcon);
        Intent smsLogIntent = new Intent(this, DropLogDisplay.class);
        smsLogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        smsLogIntent.putExtra("iscall", false);
        smsLogspec.setContent(smsLogIntent);
                
        // Adding all TabSpec to TabHost
        tabHost.addTab(callLogspec);
        tabHost.addTab(smsLogspec);        
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0,CLEAR_HISTORY_ID, 0, StringIds.clear_history).setIcon(DrawableRes.clear_history_icon);        
        menu.add(0,EXIT_ID, 0, StringIds.exit).setIcon(DrawableRes.exit_icon);
        menu.add(0,EXPORT_ID, 0, StringIds.export_history).setIcon(DrawableRes.sms_log_icon);
        return true;
    }
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
                case CLEAR_HISTORY_ID:
                	// Unlike DropLogDisplay's own clear item, no list is refreshed here after the
                	// delete.
                	dbHelper.open();
					dbHelper.deleteAllDropLogs();
					dbHelper.close();
		    		break;
		    		
		        case EXIT_ID:
		        	finish();        	
		        	break;

		        case EXPORT_ID:
		        	// Send data, could be long text
		        	Cursor csr;
		        	dbHelper.open();
		        	csr = dbHelper.getDropLogs();
		        	String text = "Start\n";        		
		        	if (csr != null && csr.getCount() > 0) {
		        		while (csr.moveToNext()) {
							text = text +
									csr.getString(csr.getColumnIndex("date"))+ " " +
									csr.getString(csr.getColumnIndex("number"))+ " " +
									csr.getString(csr.getColumnIndex("callerid"))+ " " +
									csr.getString(csr.getColumnIndex("dropmode")) +
									"\n";
		        		}		        	
		        	}
		        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
		        	sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		        	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Call Blocking History Log");
		        	sendIntent.setType("message/rfc822");
		        	startActivity(Intent.createChooser(sendIntent, "Choose an application"));	        		    	
		        	// The database is closed once the chooser has been launched, and only then is
		        	// the cursor closed.
		        	dbHelper.close();	        								
		        	if (csr != null) {
		        		csr.close();
		        	}		        	
		        	
		        	break;		        	
		    }
        return super.onMenuItemSelected(featureId, item);
    }	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}	
	@Override
	protected void onPause() {
		super.onPause();
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}    
}
