/*
 * Multi-choice list of every contact phone number, sorted by display name. A single pass over the
 * cursor fills records and the adapter rows together, so row i on screen is records[i].
 * PickDoneClickListener relies on that shared index when it turns checked positions back into
 * records.
 */
package com.telledex.punchback.masspick;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

import java.util.ArrayList;

/**
 * Lists the phone numbers of the contacts; the user ticks several and confirms. Returns RESULT_OK
 * with the ticked ones as an ArrayList of ContactRecord in the "contactlist" extra.
 */
public class ContactDisplay extends ListActivity {
    ArrayList<ContactRecord> records = new ArrayList<ContactRecord>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.contact_display);

        ArrayList<String> rows = new ArrayList<String>();
        // Only two columns are requested, so index 0 below is the name and 1 the number; a contact
        // with two numbers gives two rows.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER },
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves both lists empty, and Done then returns an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                records.add(new ContactRecord(name, number));
                // The row text puts the number on a second line under the name.
                rows.add(name + "\n" + number);
            }
            cursor.close();
        }

        setListAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, rows));
        // Multiple-choice mode is what lets getCheckedItemPositions report the ticks.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(IdRes.contact_display_done).setOnClickListener(new PickDoneClickListener(this));
    }
}
