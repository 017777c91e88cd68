/*
 * Walks the block history from the start screen's menu through its two tabs, the message editor,
 * export and deletion. Four rows are stored first, two of type 1 and two of type 0. Tab tab1 shows
 * the type-1 rows and tab2 the type-0 rows, each as its own DropLogDisplay built from the tab's
 * intent. The tab activity's options menu is driven by item id: 4 exports and 1 clears everything.
 * A single row is removed through the list's context item 2.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.telledex.punchback.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DropLogTabTest {

    /** Opens the block history from the start screen's menu. */
    private DropLogTab openHistory() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit().putBoolean("show_history_tip", false).commit();
        // Tapping grid position 2 makes the setup screen start the history, and that started
        // intent is reused to build the tab activity.
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        ((GridView) setup.findViewById(R.id.setup_menu)).performItemClick(null, 2, 2);
        Intent open = shadowOf(setup).getNextStartedActivity();
        return Robolectric.buildActivity(DropLogTab.class, open).setup().get();
    }

    /** The host does not run a tab's activity; this starts the one the tab's intent names. */
    private static DropLogDisplay tabContent(DropLogTab tab, String tag) {
        TabHost.TabSpec spec = shadowOf(tab.getTabHost()).getSpecByTag(tag);
        return Robolectric.buildActivity(DropLogDisplay.class, shadowOf(spec).getContentAsIntent()).setup().get();
    }

    private static RoboMenuItem contextItem(int id, final long rowId) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The row id comes from the adapter, so a deletion acts on the database row
                // actually shown at that position.
                return new AdapterView.AdapterContextMenuInfo(null, 0, rowId);
            }
        };
    }

    @Test
    public void historyListsCallsAndMessagesInTheirTabsClearsAndExports() throws Exception {
        // Export writes a file, so external storage must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BlockerDatabase db = new BlockerDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertDropLog(1, 1000L, "day 1", "5551234", "Pest", "Hang up", RuntimeEnvironment.getApplication());
        db.insertDropLog(1, 2000L, "day 2", "5559999", "Spam", "Hang up", RuntimeEnvironment.getApplication());
        db.insertDropLog(0, 3000L, "day 3", "5550000", "Ads", "Erased", RuntimeEnvironment.getApplication());
        db.insertDropLog(0, 4000L, "day 4", "5557777", "Kim", "Saved SMS: see you", RuntimeEnvironment.getApplication());
        db.close();

        DropLogTab tab = openHistory();
        DropLogDisplay calls = tabContent(tab, "tab1");
        assertEquals(2, calls.getListAdapter().getCount());
        DropLogDisplay messages = tabContent(tab, "tab2");
        ListAdapter sms = messages.getListAdapter();
        assertEquals(2, sms.getCount());
        // A saved message opens in the SMS editor.
        messages.getListView().performItemClick(null, 0, sms.getItemId(0));
        // Clicking row 0 with its adapter id must open BlockerSMSEdit with the saved text passed
        // unchanged as passmsg.
        Intent edit = shadowOf(messages).getNextStartedActivity();
        assertEquals(BlockerSMSEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("Saved SMS: see you", edit.getStringExtra("passmsg"));

        // Export sends every row as text.
        shadowOf(tab).clickMenuItem(4);
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        // Export goes through a chooser, and the shared text is inside the chooser's wrapped
        // EXTRA_INTENT. Each row appears as date, number, caller and mode separated by spaces, so
        // a call row and a message row must both be present.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("day 1 5551234 Pest Hang up") && text.contains("day 3 5550000 Ads Erased"));
        db.open();
        // exportLogToFile takes an open database and returns the written file, which is read back
        // to find the second call row.
        File file = DropLogDisplay.exportLogToFile(db);
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("day 2 5559999 Spam Hang up"));

        // Delete one call row, then clear all.
        calls.onContextItemSelected(contextItem(2, calls.getListAdapter().getItemId(0)));
        assertEquals(1, calls.getListAdapter().getCount());
        shadowOf(tab).clickMenuItem(1);
        // Reopened so the count reflects the table after the clear-all item ran.
        db.open();
        assertEquals(0, db.getDropLogs().getCount());
    }
}
