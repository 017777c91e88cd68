/*
 * Lists the contact group titles from a summary cursor, merging duplicate titles, and returns the
 * tapped title together with the id of the first cursor row carrying that title. The cursor stays
 * open for lookups on click and is closed in onDestroy. After each scan its position is reset to
 * the first row.
 */
package com.telledex.punchback.groups.main;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.HashSet;

import com.telledex.punchback.R;
import com.telledex.punchback.contacts.CallBlockUtils;

public class GroupListDisplay extends ListActivity {

	private Cursor cursor;

	private int titleColumn;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_list_display);

		cursor = CallBlockUtils.getSummaryGroupsCursor(this);
		if(cursor != null){
			/*** Using to filter duplicated items ***/
			HashSet<String> groups = new HashSet<String>();

			titleColumn = cursor.getColumnIndex(ContactsContract.Groups.TITLE);
			// The do-while reads the first row before it tests for another row.
			cursor.moveToFirst();
			do{
				String group = cursor.getString(titleColumn);
				groups.add(group);
			} while (cursor.moveToNext());

			cursor.moveToFirst();
			// HashSet order is unspecified, so the list order need not follow the cursor.
			String[] encodedGroups = (String[]) groups.toArray(new String[groups.size()]);
			// Column-to-view mapping, currently unused
			String[] from = new String[] { ContactsContract.Groups.TITLE };
			int[] to = new int[] { R.id.group_title };
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1 ,encodedGroups));
		}

		// regist a context menu for each item
		registerForContextMenu(getListView());
	}

	protected void onSaveInstanceState(Bundle outState) {
	      super.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null)
			cursor.close();
	}

	protected void onListItemClick (ListView l, View v, int position, long id){
        super.onListItemClick(l, v, position, id);

		String groupName = (String) l.getItemAtPosition(position);
		// Stays 0 when no row matches.
		long contactGroupId = 0;

		// Scans from the cursor's current row, which onCreate and each earlier click leave at the
		// first row. The first match wins, so if two groups are both titled "Family", the first
		// one's id is returned.
		do{
			String _groupName = cursor.getString(titleColumn);
			if(groupName.compareTo(_groupName) == 0){
				contactGroupId = cursor.getLong(cursor.getColumnIndex("_id"));
				break;
			}
		} while (cursor.moveToNext());
		cursor.moveToFirst();

		Intent intent = new Intent();
		intent.putExtra("name", groupName);
		intent.putExtra("contact_group_id", contactGroupId);

		setResult(RESULT_OK, intent);
		finish();
    }

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);

	}

}
