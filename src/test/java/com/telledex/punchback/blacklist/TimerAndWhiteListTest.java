/*
 * Robolectric tests that drive the timer editor and the whitelist editor through their real
 * screens and dialogs, then check both the rows shown and what BlockerDatabase stored. The static
 * helpers are shared with other tests: setTime answers the time picker currently on screen,
 * timerRow renders one list row, and timers reads the stored timers back. Order matters
 * throughout, because each helper acts on the latest dialog, so every call must follow the click
 * that opened that dialog.
 */
package com.telledex.punchback.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.PunchBackServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimerAndWhiteListTest {

    /**
     * Acts on whichever dialog was opened last, so it must be called right after a click that
     * shows a time picker; any other dialog there makes the cast fail with a ClassCastException.
     */
    static void setTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        BlackListTest.clickPositive(picker);
    }

    /**
     * Builds the row view straight from the adapter with no recycled view, so it works even though
     * the list was never laid out; position must be below the adapter's count.
     */
    static String timerRow(EditTimerListWnd wnd, int position) {
        ListView listView = wnd.getListView();
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(R.id.timer_time_text)).getText().toString();
    }

    /**
     * Always looks up the number the first test types; the tests read columns at once and expect
     * null once no timers remain.
     */
    static Cursor timers(Activity activity) {
        return new BlockerDatabase(activity).getTimers("5551234");
    }

    @Test
    public void timerWindowIsAddedAndRemoved() {
        Intent intent = new Intent().setClassName("com.telledex.punchback", BlackListEdit.class.getName()).putExtra("start", 0);
        BlackListEdit editor = Robolectric.buildActivity(BlackListEdit.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.blacklist_number)).setText("5551234");
        // Picks spinner position 1 before the timer button is used.
        BlackListTest.select(editor, R.id.spinnerMode, 1);
        // With the checkbox still clear, the button only explains itself in an alert and does not
        // open the timer window.
        editor.findViewById(R.id.open_timer_list).performClick();
        assertEquals("Check \"Block only at the timer's times\" to set a timer.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((CheckBox) editor.findViewById(R.id.check)).setChecked(true);
        editor.findViewById(R.id.open_timer_list).performClick();
        EditTimerListWnd wnd = BlackListTest.next(editor, EditTimerListWnd.class);
        assertEquals("Timer for 5551234", ((TextView) wnd.findViewById(R.id.header_text)).getText().toString());

        // One tap runs a chain of three dialogs: the start time picker, then the stop time picker,
        // then a weekday choice.
        wnd.findViewById(R.id.now_button).performClick();
        setTime(9, 5);
        setTime(17, 30);
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        // Items 1 and 5 end up stored as "Monday Friday ", with a space after each day name, as
        // the assertion further down shows.
        shadowOf(days).clickOnItem(1);
        shadowOf(days).clickOnItem(5);
        BlackListTest.clickPositive(days);
        assertEquals(1, wnd.getListView().getCount());
        // 9:05 and 17:30 are shown in twelve-hour form, so 17:30 becomes "5:30 pm".
        assertEquals("9:05 am - 5:30 pm", timerRow(wnd, 0));
        Cursor stored = timers(wnd);
        assertEquals(9, stored.getInt(stored.getColumnIndex("timerstarthour")));
        assertEquals(5, stored.getInt(stored.getColumnIndex("timerstartminute")));
        assertEquals(17, stored.getInt(stored.getColumnIndex("timerstophour")));
        assertEquals("Monday Friday ", stored.getString(stored.getColumnIndex("timerweekday")));
        stored.close();

        // A stop before the start is refused
        wnd.findViewById(R.id.now_button).performClick();
        // A start of 10:00 with a stop of 8:00 is rejected, so no second row is added.
        setTime(10, 0);
        setTime(8, 0);
        assertEquals("The stop time is before the start time.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Tapping the row deletes it after the confirmation
        wnd.getListView().performItemClick(null, 0, 0);
        BlackListTest.clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, wnd.getListView().getCount());
        // Once the last timer is gone, the lookup gives null rather than an empty cursor.
        assertNull(timers(wnd));
    }

    @Test
    public void timerForANumberTypedWithSeparatorsBlocksItsCalls() {
        BlackListEdit editor = BlackListTest.addEditor();
        ((EditText) editor.findViewById(R.id.blacklist_number)).setText("555-0134");
        BlackListTest.select(editor, R.id.spinnerMode, 1);
        ((CheckBox) editor.findViewById(R.id.check)).setChecked(true);
        editor.findViewById(R.id.open_timer_list).performClick();
        EditTimerListWnd wnd = BlackListTest.next(editor, EditTimerListWnd.class);
        wnd.findViewById(R.id.now_button).performClick();
        // 0:00 to 23:59 covers the whole day, so the timer is active whenever the test happens to
        // run.
        setTime(0, 0);
        setTime(23, 59);
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(days).clickOnItem(0);
        BlackListTest.clickPositive(days);
        // Midnight is shown as "12:00 am", not "0:00 am".
        assertEquals("12:00 am - 11:59 pm", timerRow(wnd, 0));
        PunchBackServiceTest.startBlocking();
        PunchBackServiceTest.ring("5550134");
        // A silenced ringer is the only sign checked that the call was blocked.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) wnd.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    @Test
    public void whitelistNumberIsAddedFromTheCallLogAndChecked() {
        // The window is opened from the fourth start-menu entry, and the controller is kept so it
        // can be paused and resumed later.
        ActivityController<EditWhiteListWnd> controller = Robolectric.buildActivity(EditWhiteListWnd.class, BlackListTest.fromStartMenu(4, EditWhiteListWnd.class)).setup();
        EditWhiteListWnd wnd = controller.get();
        wnd.findViewById(R.id.add_number_button).performClick();
        Intent addIntent = shadowOf(wnd).getNextStartedActivity();
        AddWhiteListNumber add = Robolectric.buildActivity(AddWhiteListNumber.class, addIntent).setup().get();
        add.findViewById(R.id.contacts_button).performClick();
        // Item 1 of the source chooser opens the call log; the test then plays that screen's reply
        // by hand.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent callLog = shadowOf(add).getNextStartedActivity();
        assertEquals("com.telledex.punchback.blockingops.CallLogDisplay", callLog.getComponent().getClassName());
        // The reply carries the number and the name; only the number is shown in the input field.
        shadowOf(add).receiveResult(callLog, Activity.RESULT_OK, new Intent().putExtra("number", "5550001").putExtra("name", "Mom"));
        assertEquals("5550001", ((EditText) add.findViewById(R.id.number_input)).getText().toString());
        add.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();

        // The result goes back under the same intent that opened the add screen.
        shadowOf(wnd).receiveResult(addIntent, Activity.RESULT_OK, result);
        // Pausing and resuming makes the window reload its list from the database.
        wnd = controller.pause().resume().get();
        assertEquals(1, wnd.getListView().getCount());
        BlockerDatabase db = new BlockerDatabase(wnd);
        Cursor entry = db.getWhitelistEntry("5550001");
        assertNotNull(entry);
        assertEquals("Mom", entry.getString(entry.getColumnIndex("callerid")));
        entry.close();

        // The same number again, and a blacklisted one, are refused with their messages
        shadowOf(wnd).receiveResult(addIntent, Activity.RESULT_OK, result);
        assertEquals("5550001 is already in the whitelist.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        db.insertBlacklistEntry("5550002", "Pest", "", 1, 0, 0, 0, 0, 0, "", "", 0);
        // Copies the saved result and changes only the number, so the caller name stays the same.
        shadowOf(wnd).receiveResult(addIntent, Activity.RESULT_OK, new Intent(result).putExtra("number", "5550002"));
        assertEquals("5550002 is in the blacklist. Remove it there first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither rejected number was added, so one entry remains.
        assertEquals(1, wnd.blockedEntries.size());

        // Tapping the row opens its menu; delete it from there
        ListView listView = wnd.getListView();
        // Measuring and laying out the list creates its child views, so getChildAt(0) gives a real
        // row instead of null.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 1920);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // The context menu is not shown; its delete item is passed to the window directly.
        wnd.onContextItemSelected(new RoboMenuItem(R.id.context_delete));
        BlackListTest.clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, wnd.getListView().getCount());
        assertNull(db.getWhitelistEntry("5550001"));
    }
}
