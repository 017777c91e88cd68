/*
 * Runs the kid-mode edition through its blacklist screen AppList. One test adds a number through
 * the setup grid, the add popup and BlackListEdit, then checks that PunchBackService silences and
 * logs a call from it. The other edits, disables, deletes and clears entries through the list's
 * context and options menus. Config swaps in KidModeApp so every component sees kid mode on, and
 * idle runs posted main-looper work after each step whose effect is posted.
 */
package com.telledex.punchback.kidmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.blacklist.BlackListEdit;
import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.PunchBackService;
import com.telledex.punchback.blockingops.PunchBackSetup;
import com.telledex.punchback.main.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(application = KidModeTest.KidModeApp.class)
public class KidModeTest {

    /** The kid-mode edition of the app. */
    public static class KidModeApp extends App {
        @Override
        public boolean getKidMode() {
            return true;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNumberAddedToTheKidModeListIsBlockedWhenItCalls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Kid mode's start screen opens its blacklist at position 3.
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        GridView menu = (GridView) setup.findViewById(R.id.setup_menu);
        // Position 3 is passed as the position and its item id as the id of the click.
        menu.performItemClick(null, 3, menu.getItemIdAtPosition(3));
        Intent open = shadowOf(setup).getNextStartedActivity();
        assertEquals(AppList.class.getName(), open.getComponent().getClassName());
        AppList list = Robolectric.buildActivity(AppList.class, open).setup().get();
        // The first start looks up contact ids on a thread of its own.
        for (int i = 0; i < 500 && !list.prefs.getBoolean("contact_id_updated", false); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(list.prefs.getBoolean("contact_id_updated", false));

        // Add button, then "Add number" in its popup.
        list.findViewById(R.id.addButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the first item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(BlackListEdit.class.getName(), add.getComponent().getClassName());

        BlackListEdit edit = Robolectric.buildActivity(BlackListEdit.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.blacklist_number)).setText("5551234567");
        ((Spinner) edit.findViewById(R.id.spinnerMode)).setSelection(1);
        idle();
        edit.findViewById(R.id.add).performClick();
        idle();
        assertTrue(edit.isFinishing());

        // A new AppList reloads the entries from the database.
        list = Robolectric.buildActivity(AppList.class, new Intent(context, AppList.class)).setup().get();
        idle();
        assertEquals(1, list.getListAdapter().getCount());
        // The count label is the formatted string with 1.
        assertEquals(context.getString(R.string.blacklistCount, 1),
                ((TextView) list.findViewById(R.id.countLabel)).getText().toString());

        // The blocking service silences the call and logs it.
        Robolectric.buildService(PunchBackService.class).create().startCommand(0, 1);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is set to normal first, so a silent ringer afterwards proves the service
        // changed it.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234567");
        idle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        Cursor log = db.getDropLogs();
        assertNotNull(log);
        // One drop log row records the blocked call.
        assertEquals(1, log.getCount());
        log.close();
        db.close();
    }

    @Test
    public void entriesOfTheKidModeListAreEditedDisabledDeletedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Marking contact_id_updated skips the background lookup that the first test waits for.
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("contact_id_updated", true).commit();
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        // Two numbers and one filter give three rows, with the filter at position 2.
        db.insertBlacklistEntry("5550001111", "Ann", "", 1, 0, 0, 0, 0, 0, "", "", 0);
        db.insertBlacklistEntry("5550002222", "Ben", "", 1, 0, 0, 0, 0, 0, "", "", 0);
        db.insertBlacklistFilter("win", "Prizes", 7, 0, "", "me@example.com");
        db.close();
        AppList list = Robolectric.buildActivity(AppList.class, new Intent(context, AppList.class)).setup().get();
        idle();
        ListView rows = list.getListView();

        // Tapping an entry opens it for editing.
        rows.performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("5550001111", edit.getStringExtra("phone"));
        // Opening an entry passes its number and a start value of 1.
        assertEquals(1, edit.getIntExtra("start", 0));
        // A filter that forwards by e-mail opens with its address.
        rows.performItemClick(null, 2, 2);
        assertEquals("me@example.com", shadowOf(list).getNextStartedActivity().getStringExtra("msgforwardemail"));

        // Disabled from its menu, it can no longer be opened.
        list.onContextItemSelected(contextItem(3, 0));
        rows.performItemClick(null, 0, 0);
        idle();
        assertEquals(list.getString(R.string.disabledEntryMessage),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // Delete asks first; OK removes that entry only.
        list.onContextItemSelected(contextItem(2, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Three rows drop to two.
        assertEquals(2, list.getListAdapter().getCount());

        // Clear all empties the list.
        shadowOf(list).clickMenuItem(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getListAdapter().getCount());
    }

    /**
     * Builds a menu item with the given id whose menu info names the row position, as a long press
     * on that row would supply.
     */
    static MenuItem contextItem(int id, int position) {
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }
}

