/*
 * Lists the device call log, newest first, and lets the user pick one entry whose cached name and
 * number go back to the calling activity as the name and number extras with RESULT_OK. The cursor
 * opened in loadCallLog backs the list adapter and stays open for the list's life, closed in
 * onDestroy. The column indexes found at load time are reused when a row is clicked.
 */
package com.telledex.punchback.profileblocker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class CallLogDisplay extends ListActivity {
    private Cursor cursor;
    private int numberColumn;
    private int nameColumn;

    /* ------------------------------------------------ Activity events ------------------------------------------------ */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.call_log_list);

        loadCallLog();

        registerForContextMenu(getListView());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /* ----- Non interface callback methods ----- */

    private void loadCallLog() {
        // Null projection fetches every column, so the column order is unknown and the indexes are
        // looked up by name below.
        cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");
        numberColumn = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        nameColumn = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        String[] columns = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER};
        // Cached name and number fill the two text views of each call_log_row, paired by array
        // position.
        int[] to = new int[]{IdRes.call_log_name, IdRes.call_log_number};

        // Now create a simple cursor adapter and set it to display
        SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(this, LayoutRes.call_log_row, cursor, columns, to);
        setListAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) cursor.close();
    }

    /* -------------------------------------------- Override methods --------------------------------------------- */
    // Inherited from ListActivity
    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        // A cursor-backed list returns its cursor moved to the clicked row, so the stored column
        // indexes read this entry.
        Cursor cs = (Cursor) getListView().getItemAtPosition(position);
        String name = cs.getString(nameColumn);
        String number = cs.getString(numberColumn);

        // Return the selected caller/contact information to the parent activity
        Intent returnIntent = new Intent();
        returnIntent.putExtra("name", name);
        returnIntent.putExtra("number", number);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // Reload the call log when coming back from another activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh query replaces the cursor field and a new adapter is set on the list.
        loadCallLog();
    }
}
