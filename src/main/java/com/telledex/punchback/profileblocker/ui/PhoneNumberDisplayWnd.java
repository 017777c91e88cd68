/*
 * Lists phone numbers from the contacts provider and hands the tapped one back to the caller.
 * onCreate reads the "number_range" extra (1, the default, means mobile only; 2 means all
 * numbers), queries through queryContacts and binds name and number columns to rows with a
 * SimpleCursorAdapter. Text typed into the list's filter reaches runQuery, which narrows the query
 * with a LIKE pattern on name or number. API level 4 and below use the older contacts URI and
 * plain column names; higher levels use the ContactsContract data URI. A row tap returns name and
 * number in the result intent and finishes.
 */
package com.telledex.punchback.profileblocker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.ProviderUris;

public class PhoneNumberDisplayWnd extends ListActivity implements FilterQueryProvider {
	/**
	 * Phone.NUMBER is the same column as Data.DATA1, so filtered rows bind with the same display
	 * fields as the unfiltered query.
	 */
	private final String[] contactProjection = {
			ContactsContract.CommonDataKinds.Phone._ID,
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
			ContactsContract.CommonDataKinds.Phone.NUMBER
		};
	/**
	 * Mobile-only filter selection; both placeholders are filled from filterArgs with the same
	 * pattern.
	 */
	private final String phoneSelection = ContactsContract.CommonDataKinds.Phone.TYPE + "=" + 
		ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE +
		" AND (" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR " +
		ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?)";
	
	/**
	 * Filter selection without the mobile restriction, used when numberRange is 2.
	 */
	private final String phoneFilterSelection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR " +
			ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
	
	/**
	 * Used by the filtered queries on API 5 and above and by the unfiltered query on API 4 and
	 * below.
	 */
	private final String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
	
	// Columns of the contacts provider used on API level 4 and below
	private final String[] filterProjection = {
			"_id",
			"display_name", 
			"number"
		};
	
	/**
	 * Older-provider form of phoneSelection; type 2 is the mobile type there, as TYPE_MOBILE is in
	 * ContactsContract.
	 */
	private final String numberSelection = "type=2 AND (display_name LIKE ? OR number LIKE ?)";

	private final String numberFilterSelection = "display_name LIKE ? OR number LIKE ?";

	private final String numberSortOrder = ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
	
	/**
	 * Reused by every filter query; both slots always hold the same pattern.
	 */
	private String[] filterArgs = new String[2];
	private StringBuilder myOrFilterStr = new StringBuilder(64);
	
	private int apiLevel;
	// 1: mobile numbers only, 2: all numbers
	private int numberRange = 1;	
	
	/** Called when the activity is first created. */
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.phone_number_list);
        apiLevel = DeviceUtil.getSdkVersion();
        
        Intent intent = getIntent();
        // Without the extra the list shows mobile numbers only.
        numberRange = intent.getIntExtra("number_range", 1);
        
        // queryContacts reads apiLevel and numberRange, so both must be set before this call.
        Cursor cursor = queryContacts();
        String[] displayFields;
        int[] displayViews;

        // Field names must match the columns of the cursor from the same API branch in
        // queryContacts.
        if (apiLevel <=4) {        	
        	// For API level 4 and below
        	displayFields = new String[] {
                    "display_name", 
                    "number"
                };                
        } else {
        	displayFields = new String[] {
                    ContactsContract.Data.DISPLAY_NAME, 
                    ContactsContract.Data.DATA1
                };                
        }
        // Views pair with displayFields by index: name first, then number.
        displayViews = new int[] { IdRes.contact_name , IdRes.contact_number};
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, LayoutRes.phone_number_item, cursor, 
                displayFields, displayViews);
        // Filter text from the list is handed to runQuery through this registration.
        adapter.setFilterQueryProvider(this);
        setListAdapter(adapter);
        
        ListView listView = getListView(); 
        listView.setFocusable(true);
        listView.requestFocus();
        // Typing while the list has focus now filters the adapter, which calls runQuery.
        listView.setTextFilterEnabled(true);   
        listView.setFastScrollEnabled(true);
    }

    /**
     * Unfiltered query with a null projection, so every column is returned. numberRange 1
     * restricts it to the mobile type; any other value leaves the selection null and returns all
     * phone numbers. managedQuery ties the cursor to the activity's lifecycle.
     */
    private Cursor queryContacts() {
    	Cursor cursor = null;   
        if (apiLevel <=4) {        	
        	// For API level 4 and below
        	String selection = null;
            if (numberRange == 1)
            	selection = "type = 2";
            cursor = managedQuery(
                ProviderUris.contactsPhonesUri,
                null,
                selection,
                null,
                sortOrder);
        }
        else {
        	String selection = null;
            if (numberRange == 1)
            	selection = ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        	
	        // For API level 5 and above
	        cursor = managedQuery(ProviderUris.contactDataPhonesUri,
	            null,
	            selection,
	            null,
	            numberSortOrder);
        }
        
        return cursor;
    }
    
    @Override
    protected void onListItemClick (ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        // A cursor adapter's item is its cursor moved to that row, so the reads below come from
        // the tapped row.
        Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
        String contactName = null;
        String number = null;
        // Column names must match the branch that produced the cursor.
        if (apiLevel <=4) {
            contactName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
            number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        }
        else {
            contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
            number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
        }
        
        Intent resultIntent = new Intent();
        // The caller reads the "name" and "number" extras from this result.
        resultIntent.putExtra("name", contactName);
        resultIntent.putExtra("number", number);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    
	/**
	 * Builds the cursor for the current filter text; the adapter swaps it in for the list.
	 */
	@Override
	public Cursor runQuery(CharSequence filter) {
		Cursor cursor = null;
		
		// A null or empty filter falls back to the full, unfiltered list.
		if(filter == null || filter.length() == 0) {
			cursor = queryContacts();
		}
		else {
			myOrFilterStr.setLength(0);
			// Wraps the text for a contains match; typing 55 gives %55%, matching any name or
			// number containing 55.
			myOrFilterStr.append('%').append(filter).append('%');
	        // Both placeholders get one pattern, so a row matches when either its name or its
	        // number contains the text.
	        filterArgs[0] = filterArgs[1] = myOrFilterStr.toString();
	        
	        // Apply search filter
            if (apiLevel <=4) {
                // For API level 4 and below
                if (numberRange == 1)
                	cursor = managedQuery(ProviderUris.contactsPhonesUri, filterProjection, numberSelection, filterArgs, 
                			numberSortOrder);
                else if (numberRange == 2)
                	cursor = managedQuery(ProviderUris.contactsPhonesUri, filterProjection, 
                          				numberFilterSelection, filterArgs, numberSortOrder);
                	
            } else {
                // For API level 5 and above  
            	if (numberRange == 1)
                	cursor = managedQuery(ProviderUris.contactDataPhonesUri, contactProjection, phoneSelection, filterArgs, 
                			sortOrder);
            	else if (numberRange == 2)
                	cursor = managedQuery(ProviderUris.contactDataPhonesUri, contactProjection, 
                				phoneFilterSelection, filterArgs, sortOrder);
            }		
		}
        
        return cursor;
	}
}
