/*
 * Drives the profile list screen through the same steps a user takes: adding profiles in
 * EditProfileWnd, building a number list through EditPhoneListWnd, EditSmsWnd and ContactDisplay,
 * renaming, deleting, and the free-tier and password paths. Each child screen is built from the
 * intent its starter recorded. After acting on it, returnResult hands its result back, so every
 * step runs click, build, act, finish, return. Nested picks return innermost first. The last test
 * adds FakeCalendarProvider, an in-memory calendar whose single event always spans the moment it
 * is queried, and checks that the calendar decides when a profile applies.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.telledex.punchback.R;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.groups.main.FakeContactsProvider;
import com.telledex.punchback.main.App;
import com.telledex.punchback.masspick.ContactDisplay;
import com.telledex.punchback.profileblocker.EditProfileWnd.EditProfileWnd;
import com.telledex.punchback.profileblocker.calendar.CalendarBlocker;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.profileblocker.ui.EditCalGrpSelWnd;
import com.telledex.punchback.profileblocker.ui.EditPhoneListWnd;
import com.telledex.punchback.profileblocker.ui.EditSmsWnd;
import com.telledex.punchback.sms.PrivateSMSBox;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileListWndTest {
    /**
     * The screen under test; each test builds it before calling addProfile, listView or listed,
     * which all read it.
     */
    private ProfileListWnd list;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Runs the main looper's pending tasks, which dialog button clicks leave queued; checks made
     * before this would see the old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Passes the result of the activity last started for result back to its starter. */
    private static void returnResult(Activity starter, IntentForResult started, Activity done) {
        // The finished activity's result code and data reach the starter's onActivityResult as if
        // the platform returned them, matched by the intent recorded at start.
        shadowOf(starter).receiveResult(started.intent, shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    /** Taps "add profile", fills in the editor and presses Back. */
    private void addProfile(String name, String pattern, int blockSource) {
        // Spinner choice 2 gives the profile a call action, which the free-tier test shows is
        // required for the profile to stay enabled.
        list.findViewById(R.id.add_profile).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        EditProfileWnd edit = Robolectric.buildActivity(EditProfileWnd.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.profile_name_edit)).setText(name);
        ((EditText) edit.findViewById(R.id.profile_pattern_edit)).setText(pattern);
        ((Spinner) edit.findViewById(R.id.call_action_spinner)).setSelection(2);
        ((Spinner) edit.findViewById(R.id.block_source_spinner)).setSelection(blockSource);
        // Back is what saves and closes the editor; the assertion confirms it finished before its
        // result is passed on.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        returnResult(list, started, edit);
    }

    private ExpandableListView listView() {
        return list.getExpandableListView();
    }

    private ProfileRule listed(int position) {
        // Group 0 is the example profile present on a fresh install, so profiles added by a test
        // start at position 1.
        return (ProfileRule) list.getExpandableListAdapter().getGroup(position);
    }

    @Test
    public void profileWithNumbersIsListedMatchedEditedAndDeleted() {
        // Lifting ads lifts the free tier's one-profile cap, without which the new profile would
        // be refused.
        App.getInstance().disableAds();
        // The fake contacts supply the contact picked later, listed as "Mom" with 5550001.
        FakeContactsProvider.install();
        list = Robolectric.buildActivity(ProfileListWnd.class).setup().get();
        assertEquals("Profiles: 1", text(list, R.id.profile_count));

        addProfile("Work", "Meeting", 1);
        assertEquals("Profiles: 2", text(list, R.id.profile_count));
        ProfileRule work = listed(1);
        assertEquals("Work", work.getName());
        assertTrue(work.isEnabled());
        assertEquals(1, work.getBlockSource());
        // The row is built outside the list so its buttons can be clicked directly; it is reused
        // later for the context menu.
        View row = list.getExpandableListAdapter().getGroupView(1, true, null, listView());
        assertEquals("Work", text(row, R.id.label));

        // Number list: one number typed in, one contact picked from the contacts.
        row.findViewById(R.id.edit_button).performClick();
        IntentForResult listStarted = shadowOf(list).getNextStartedActivityForResult();
        EditPhoneListWnd phones = Robolectric.buildActivity(EditPhoneListWnd.class, listStarted.intent).setup().get();
        phones.findViewById(R.id.add_button).performClick();
        IntentForResult smsStarted = shadowOf(phones).getNextStartedActivityForResult();
        EditSmsWnd sms = Robolectric.buildActivity(EditSmsWnd.class, smsStarted.intent).setup().get();
        ((EditText) sms.findViewById(R.id.number_field)).setText("5551234");
        ((EditText) sms.findViewById(R.id.name_field)).setText("Boss");
        sms.findViewById(R.id.ok_button).performClick();
        returnResult(phones, smsStarted, sms);

        phones.findViewById(R.id.add_button).performClick();
        smsStarted = shadowOf(phones).getNextStartedActivityForResult();
        sms = Robolectric.buildActivity(EditSmsWnd.class, smsStarted.intent).setup().get();
        sms.findViewById(R.id.contact_button).performClick();
        // The first choice in the contact dialog leads to the contact picker started for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult pickStarted = shadowOf(sms).getNextStartedActivityForResult();
        ContactDisplay pick = Robolectric.buildActivity(ContactDisplay.class, pickStarted.intent).setup().get();
        pick.getListView().setItemChecked(0, true);
        pick.findViewById(R.id.contact_display_done).performClick();
        // The picker's result goes to the SMS editor first, and only then does the editor's result
        // go to the number list.
        returnResult(sms, pickStarted, pick);
        returnResult(phones, smsStarted, sms);

        ListView numbers = phones.getListView();
        assertEquals(2, numbers.getAdapter().getCount());
        View first = numbers.getAdapter().getView(0, null, numbers);
        assertEquals("Boss", text(first, R.id.rule_name));
        assertEquals("5551234", text(first, R.id.rule_number));
        View picked = numbers.getAdapter().getView(1, null, numbers);
        assertEquals("Mom", text(picked, R.id.rule_name));
        assertEquals("5550001", text(picked, R.id.rule_number));

        BlockRuleManager rules = App.getInstance().getProfileBlocker();
        // "555-1234" matches the stored "5551234", so dashes in the caller's number do not prevent
        // a match.
        assertSame(work, rules.findMatchingRule("555-1234", rules.getEnabledRules(), "Boss"));
        assertSame(work, rules.findMatchingRule("5550001", rules.getEnabledRules(), null));
        // A number in no profile's list matches no rule.
        assertNull(rules.findMatchingRule("5559999", rules.getEnabledRules(), null));

        // Edit: tapping the pattern row opens the editor.
        View patternRow = list.getExpandableListAdapter().getChildView(1, 0, false, null, listView());
        listView().performItemClick(patternRow, 4, 0);
        IntentForResult editStarted = shadowOf(list).getNextStartedActivityForResult();
        EditProfileWnd edit = Robolectric.buildActivity(EditProfileWnd.class, editStarted.intent).setup().get();
        // The editor opens with the profile's saved pattern, showing that the click reached
        // profile 1.
        assertEquals("Meeting", text(edit, R.id.profile_pattern_edit));
        ((EditText) edit.findViewById(R.id.profile_name_edit)).setText("Office");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnResult(list, editStarted, edit);
        assertEquals("Office", listed(1).getName());
        // Renaming through the editor leaves the profile enabled.
        assertTrue(listed(1).isEnabled());

        // Delete through the context menu and its confirmation.
        ContextMenuBuilder menu = new ContextMenuBuilder(list);
        list.onCreateContextMenu(menu, listView(), new ExpandableListView.ExpandableListContextMenuInfo(
                row, ExpandableListView.getPackedPositionForGroup(1), 1));
        // For an enabled profile the toggle entry reads as a disable action.
        assertEquals("Disable profile", menu.findItem(R.id.context_enable).getTitle().toString());
        list.onContextItemSelected(menu.findItem(R.id.context_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete the profile \"Office\" and its number list?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion only shows up after the confirmation's queued work has run.
        idle();
        assertEquals("Profiles: 1", text(list, R.id.profile_count));
        assertNull(rules.getRuleById(work.getId()));
        // Deleting the profile also removes its number list, so the number that matched before now
        // matches nothing.
        assertNull(rules.findMatchingRule("5551234", rules.getEnabledRules(), "Boss"));
    }

    @Test
    public void freeTierRefusesSecondProfileAndProfileWithoutActionStaysOff() {
        // Without disableAds the free tier is in force, so a second profile is refused.
        list = Robolectric.buildActivity(ProfileListWnd.class).setup().get();
        addProfile("Work", "Meeting", 0);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Profile not saved", shadowOf(refused).getTitle().toString());
        assertEquals("Profiles: 1", text(list, R.id.profile_count));

        // Clearing the call action of the one profile left: enabling it is refused with an offer to edit.
        ProfileRule example = listed(0);
        // This only changes the in-memory rule that the adapter lists, before enabling is tried.
        example.setCallOption(0);
        CheckBox enabled = (CheckBox) list.getExpandableListAdapter().getGroupView(0, true, null, listView())
                .findViewById(R.id.enabled_check);
        // Unchecking and then checking makes the enable listener run even if the box was already
        // checked.
        enabled.setChecked(false);
        enabled.setChecked(true);
        assertFalse(example.isEnabled());
        assertEquals("Profile disabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void countLabelAsksThePasswordBeforeThePrivateBox() {
        list = Robolectric.buildActivity(ProfileListWnd.class).setup().get();
        // These preferences make a tap on the count label ask for the password "1234" first.
        list.prefsEditor.putBoolean("enablepassword", true).putString("currpassword", "1234").apply();
        // Three attempts in order: a wrong password, the password with an "fa" prefix, and the
        // right one.
        String[] typed = { "0000", "fa1234", "1234" };
        for (String password : typed) {
            list.findViewById(R.id.profile_count).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText field = (EditText) dialog.findViewById(R.id.password_entry);
            // Each opening starts with an empty field.
            assertEquals("", field.getText().toString());
            field.setText(password);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each dialog's outcome is run before the next opening, so the attempts do not
            // overlap.
            idle();
        }
        // Latest first: the right password opens the box, the "fa" one the dialer, a wrong one nothing.
        assertEquals(PrivateSMSBox.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Intent.ACTION_DIAL, shadowOf(list).getNextStartedActivity().getAction());
        // After the two started activities are taken, nothing is left, so the wrong password
        // started nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void calendarEventRunningNowPutsCalendarProfileInForce() throws Exception {
        App.getInstance().disableAds();
        // This registers the fake calendar and lets the profile screen see a calendar on this
        // host.
        FakeCalendarProvider.install();
        list = Robolectric.buildActivity(ProfileListWnd.class).setup().get();
        // Block source 1 is the choice that ties the profile to calendar events here.
        addProfile("Meetings", "Meeting", 1);
        ProfileRule meetings = listed(1);

        // "Team Meeting" contains the pattern "Meeting", so it applies; "Lunch" does not.
        FakeCalendarProvider.title = "Team Meeting";
        assertTrue(CalendarBlocker.isBlockedByCalendar(meetings, App.getInstance()));
        FakeCalendarProvider.title = "Lunch";
        assertFalse(CalendarBlocker.isBlockedByCalendar(meetings, App.getInstance()));

        // The calendar choice opens the calendar's event editor titled with the pattern.
        ContextMenuBuilder menu = new ContextMenuBuilder(list);
        View row = list.getExpandableListAdapter().getGroupView(1, true, null, listView());
        list.onCreateContextMenu(menu, listView(), new ExpandableListView.ExpandableListContextMenuInfo(
                row, ExpandableListView.getPackedPositionForGroup(1), 1));
        // The calendar choice starts EditCalGrpSelWnd with a plain start, not for a result.
        list.onContextItemSelected(menu.findItem(R.id.context_calendar_group));
        EditCalGrpSelWnd choice = Robolectric.buildActivity(EditCalGrpSelWnd.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        choice.findViewById(R.id.ok_button).performClick();
        Intent event = shadowOf(choice).getNextStartedActivity();
        assertNotNull(event);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Meeting", event.getStringExtra("title"));
    }

    /** Test stand-in for the platform calendar: one visible calendar with one event running now. */
    public static class FakeCalendarProvider extends ContentProvider {
        /**
         * Read on every instance query, so a test can change the event title between checks.
         */
        static String title;
        private SQLiteDatabase db;

        static void install() throws Exception {
            // Registered under the calendar's authority, so queries the app sends to that
            // authority reach this provider.
            Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
            // The host's package manager lists no providers, so DeviceUtil's cached list of
            // provider authorities is filled in here as a device with this calendar would give it.
            Field known = DeviceUtil.class.getDeclaredField("authorities");
            // DeviceUtil's static authorities set is replaced directly, so it holds only this
            // calendar until changed again.
            known.setAccessible(true);
            known.set(null, new HashSet<String>(Collections.singleton("com.android.calendar")));
        }

        @Override
        public boolean onCreate() {
            // With a null path the database lives in memory and is lost along with the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER, calendar_displayName TEXT, visible TEXT)");
            db.execSQL("INSERT INTO calendars VALUES (1, 'Home', '1')");
            db.execSQL("CREATE TABLE instances (calendar_id INTEGER, event_id INTEGER, title TEXT,"
                    + " description TEXT, begin INTEGER, end INTEGER, allDay INTEGER, startDay INTEGER,"
                    + " startMinute INTEGER, calendar_displayName TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Paths under /calendars read the fixed calendar table; every other path is answered
            // from instances.
            if (uri.getPath().startsWith("/calendars")) {
                return db.query("calendars", projection, selection, args, null, null, sort);
            }
            // The single instance is rebuilt on each query to run from one minute before now to
            // one minute after, so it is always in progress when read.
            long now = System.currentTimeMillis();
            db.execSQL("DELETE FROM instances");
            db.execSQL("INSERT INTO instances VALUES (1, 1, ?, '', ?, ?, 0, 0, 0, 'Home')",
                    new Object[] { title, now - 60000, now + 60000 });
            // Projection, selection and sort pass straight to SQLite, so any column a query names
            // must exist in the tables created above.
            return db.query("instances", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
