/*
 * Drives the settings screens as a user would under Robolectric and checks what lands in the
 * shared preference file "blocker_preference". Each navigation starts from the start screen's grid
 * or from a directly started screen. The helpers chain: start builds and resumes an activity, tap
 * clicks a preference row, answer fills and presses a dialog, and follow opens whatever the
 * previous activity asked to start. Each helper drains the main looper after acting, so stored
 * values, dialogs and started intents are in place for the next step. A follow must come right
 * after the tap that started something, because the started intent can be taken only once.
 */
package com.telledex.punchback.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.PasswordDlg;
import com.telledex.punchback.blockingops.PunchBackSetup;
import com.telledex.punchback.main.ECBMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every settings assertion reads this one file; PrivateBoxTest opens the same name with
     * MODE_PRIVATE.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Idling the main looper
     * then runs any messages posted while starting, so the caller sees the settled screen.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity that {@code from} asked to start last, which must be {@code expected}. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so one tap can be followed only
        // once; a second follow finds null and fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Only the class name is compared, so the intent must name its target explicitly; an
        // intent without a component throws instead of failing the assertion.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The captured intent is reused, so any extras the first screen put on it reach the new
        // activity.
        return start(expected, next);
    }

    /** Opens the settings through the Settings entry of the start screen. */
    static ConfigurationMain openSettings() {
        PunchBackSetup setup = start(PunchBackSetup.class, new Intent(RuntimeEnvironment.getApplication(), PunchBackSetup.class));
        // The Settings entry is taken to be the second grid item, position 1. The view argument is
        // null, so a listener that reads it would fail.
        GridView menu = (GridView) setup.findViewById(R.id.setup_menu);
        menu.performItemClick(null, 1, menu.getItemIdAtPosition(1));
        return follow(setup, ConfigurationMain.class);
    }

    /** Taps the row of the preference with this title or key, as a user would. */
    public static void tap(PreferenceActivity screen, String titleOrKey) {
        // The root adapter's index is used as the ListView position, which holds only while the
        // list has no header rows.
        ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Preference p = (Preference) rows.getItem(i);
            // The key is checked first, then the title text; the null check covers untitled rows.
            // The first match wins, so of two rows with the same title the upper one is always
            // tapped.
            if (titleOrKey.equals(p.getKey()) || (p.getTitle() != null && titleOrKey.equals(p.getTitle().toString()))) {
                screen.getListView().performItemClick(null, i, rows.getItemId(i));
                // Drains the looper so the click's stored value, dialog or started intent exists
                // before the next line.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matched; the message names the missing row and the screen.
        fail("no row " + titleOrKey + " on " + screen.getClass().getSimpleName());
    }

    static AlertDialog dialog() {
        // Returns the most recently shown dialog. If a tap shows none, this can be an older,
        // dismissed one, and the isShowing check then fails.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Types the texts into the dialog's fields and presses one of its buttons. */
    static void answer(AlertDialog dialog, int button, int[] fields, String... texts) {
        // Fields and texts pair by index, so there must be at least as many texts as fields. An
        // empty fields array just presses the button, for example to close a message.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(texts[i]);
        }
        // button is a DialogInterface.BUTTON_* constant. getButton gives null for a button the
        // dialog lacks, and the click then throws.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSettingChangedOnEachScreenIsStoredWhereItsReaderLooks() {
        ConfigurationMain main = openSettings();

        // Rows of the main screen are found by their string-resource titles; this one leads to the
        // user setup screen.
        tap(main, main.getString(R.string.hN));
        ConfigurationUserSetup userSetup = follow(main, ConfigurationUserSetup.class);
        tap(userSetup, "htc_mode");
        assertTrue(prefs().getBoolean("htc_mode", false));
        // Opened again on this device, the screen switches the special mode off and shows it off.
        tap(main, main.getString(R.string.hN));
        userSetup = follow(main, ConfigurationUserSetup.class);
        assertFalse(prefs().getBoolean("htc_mode", true));
        assertFalse(((CheckBoxPreference) userSetup.findPreference("htc_mode")).isChecked());
        // the after-call popup starts on, as the blocking service assumes
        assertTrue(prefs().getBoolean("after_call_popup", false));

        tap(main, main.getString(R.string.hk));
        ConfigurationCallBlocking callBlocking = follow(main, ConfigurationCallBlocking.class);
        tap(callBlocking, "unknow_calls");
        assertTrue(prefs().getBoolean("unknow_calls", false));
        // The delay is stored as the string "2000", so reading it with getInt would throw
        // ClassCastException.
        assertEquals("2000", prefs().getString("hangup_delay", null));
        tap(callBlocking, "block_all_call");
        assertTrue(prefs().getBoolean("block_all_call", false));
        // Ticking block all calls both stores the flag and shows a dialog; dialog() asserts it is
        // showing.
        assertTrue(dialog().isShowing());

        tap(main, main.getString(R.string.jD));
        ConfigurationMsgBlocking msgBlocking = follow(main, ConfigurationMsgBlocking.class);
        tap(msgBlocking, "blacklist_sms");
        assertTrue(prefs().getBoolean("blacklist_sms", false));

        // Private SMS: hiding the mailbox takes it off the settings list; the start key opens it.
        tap(main, main.getString(R.string.kB));
        ConfigurationPrivateSms privateSms = follow(main, ConfigurationPrivateSms.class);
        tap(privateSms, "hide_icon");
        assertTrue(prefs().getBoolean("hide_icon", false));
        // A fresh start screen and main screen are built, so the row list reflects the stored
        // hide_icon flag.
        ConfigurationMain again = openSettings();
        ListAdapter rows = again.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // String.valueOf turns an untitled row into "null", so such rows never match the
            // title.
            assertFalse(again.getString(R.string.kB).equals(String.valueOf(((Preference) rows.getItem(i)).getTitle())));
        }
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        follow(again, ConfigurationPrivateSms.class);

        // Calendars: a calendar unticked here is no longer used by calendar blocking.
        Robolectric.setupContentProvider(OneCalendar.class, "com.android.calendar");
        tap(main, main.getString(R.string.kH));
        ConfigurationProfile profile = follow(main, ConfigurationProfile.class);
        assertTrue(ConfigurationProfile.isCalendarSelected(profile, 0, 7, false));
        // The row key is "_calendar_" followed by the calendar id, so the 7 in OneCalendar's row
        // decides this key.
        tap(profile, "_calendar_7");
        assertFalse(ConfigurationProfile.isCalendarSelected(profile, 0, 7, true));

        // The safe-call screen mirrors "ring all contacts" into the key the blocking service reads.
        Configurationfailsafe failsafe = start(Configurationfailsafe.class,
                new Intent(RuntimeEnvironment.getApplication(), Configurationfailsafe.class));
        tap(failsafe, "whitelist_contact_call");
        assertTrue(prefs().getBoolean("whitelist_contact_call", false));
        assertTrue(prefs().getBoolean("ring_all_contact", false));
    }

    /** The platform calendar list with one visible calendar, id 7. */
    public static class OneCalendar extends ContentProvider {
        /**
         * Returns one fixed row whatever the uri or selection. The row has three values in the
         * caller's column order, so a projection of any other size makes addRow throw
         * IllegalArgumentException.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] { 7L, "Work", "1" });
            return cursor;
        }
        /**
         * Writes and type lookups do nothing; the test only reads.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void monitorEntryOfTheStartScreenShowsTheServiceState() {
        PunchBackSetup setup = start(PunchBackSetup.class, new Intent(RuntimeEnvironment.getApplication(), PunchBackSetup.class));
        GridView help = (GridView) setup.findViewById(R.id.setup_help_menu);
        // Position 3 of the help grid is the monitor entry.
        help.performItemClick(null, 3, help.getItemIdAtPosition(3));
        ConfigurationMonitor monitor = follow(setup, ConfigurationMonitor.class);
        // Nothing in this test starts the blocking service, so the second row reports it as
        // stopped.
        assertEquals("Stopped", ((Preference) monitor.getPreferenceScreen().getRootAdapter().getItem(1)).getSummary());
    }

    @Test
    public void hidingTheAppSwitchesTheLauncherEntryOffAndShowingItSwitchesItOn() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ComponentName launcher = new ComponentName(context, ECBMain.class);
        // A blocker password is stored before the screen is built, so the screen starts with one
        // already set.
        prefs().edit().putString("blockerpassword", "2468").commit();

        ConfigurationUserSetup userSetup = start(ConfigurationUserSetup.class, new Intent(context, ConfigurationUserSetup.class));
        // A free install unlocks the option by tapping the version row four times.
        for (int i = 0; i < 4; i++) {
            tap(userSetup, "app_version");
        }
        assertTrue(prefs().getBoolean("hide_app_list_allowed", false));
        // A new instance is built after the unlock is stored, so the hide option is shown as
        // unlocked.
        userSetup = start(ConfigurationUserSetup.class, new Intent(context, ConfigurationUserSetup.class));

        tap(userSetup, "hide_app_list");
        // Hiding asks for a confirmation that has no fields; only the positive button hides the
        // launcher entry.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[0]);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        assertTrue(prefs().getBoolean("hide_app_list", false));

        // Showing the app again has no confirmation: the tap alone re-enables the launcher entry.
        tap(userSetup, "hide_app_list");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
        assertFalse(prefs().getBoolean("hide_app_list", true));

        // Cancelling the confirmation leaves the app in the list.
        tap(userSetup, "hide_app_list");
        answer(dialog(), DialogInterface.BUTTON_NEGATIVE, new int[0]);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
    }

    @Test
    public void blockerPasswordIsSetCheckedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        int[] both = { R.id.newPassword, R.id.confirmPassword };
        ConfigurationUserSetup userSetup = start(ConfigurationUserSetup.class, new Intent(context, ConfigurationUserSetup.class));

        // Two entries that differ are refused.
        tap(userSetup, "setblockerpassword");
        // The refused entry leaves no password stored. Next, a message dialog is closed, then a
        // fresh entry dialog takes matching texts, in that order.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, both, "1357", "1358");
        assertFalse(prefs().contains("blockerpassword"));
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[0]);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, both, "1357", "1357");
        assertEquals("1357", prefs().getString("blockerpassword", null));
        // Setting a password also ticks the option that enables it.
        assertTrue(prefs().getBoolean("enableblockerpassword", false));

        // Changing it asks for the current one first: a wrong one is refused.
        tap(userSetup, "setblockerpassword");
        // With a password set, the first dialog asks for the current one. The wrong "0000" brings
        // a message, closed here with its negative button, and the stored value is unchanged.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[] { R.id.enterPassword }, "0000");
        answer(dialog(), DialogInterface.BUTTON_NEGATIVE, new int[0]);
        assertEquals("1357", prefs().getString("blockerpassword", null));

        // The launcher now asks for it.
        Activity launch = start(ECBMain.class, new Intent(context, ECBMain.class));
        // ECBMain sends the user to PasswordDlg while the option is on; the right password there
        // leads on to the start screen.
        PasswordDlg check = follow(launch, PasswordDlg.class);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[] { R.id.password_entry }, "1357");
        follow(check, PunchBackSetup.class);

        // Unticking the option clears it: the launcher goes straight to the start screen.
        userSetup = start(ConfigurationUserSetup.class, new Intent(context, ConfigurationUserSetup.class));
        tap(userSetup, "enableblockerpassword");
        // Unticking stores false for the option, and the launch below skips PasswordDlg.
        assertFalse(prefs().getBoolean("enableblockerpassword", true));
        follow(start(ECBMain.class, new Intent(context, ECBMain.class)), PunchBackSetup.class);
    }

    @Test
    public void privateSmsPasswordIsSetThenGuardsItsSettings() {
        int[] both = { R.id.newPassword, R.id.confirmPassword };
        ConfigurationMain main = openSettings();
        tap(main, main.getString(R.string.kB));
        ConfigurationPrivateSms privateSms = follow(main, ConfigurationPrivateSms.class);

        // Switching the password on without one asks for one; blank entries are refused.
        tap(privateSms, "enablepassword");
        // The first dialog is a warning with no fields; its positive button opens the entry
        // dialog.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[0]);
        // Entries of a single space count as blank and are refused; a message is closed before the
        // next entry dialog.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, both, " ", " ");
        assertFalse(prefs().contains("currpassword"));
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[0]);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, both, "9753", "9753");
        assertEquals("9753", prefs().getString("currpassword", null));
        assertTrue(prefs().getBoolean("enablepassword", false));

        // Changing it needs the current one.
        tap(privateSms, "setsmspassword");
        // A change asks for the current password first, then for the new one twice.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[] { R.id.enterPassword }, "9753");
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, both, "8642", "8642");
        assertEquals("8642", prefs().getString("currpassword", null));

        // The settings entry now asks for it: a wrong one ends there, the right one opens the screen.
        main = openSettings();
        tap(main, main.getString(R.string.kB));
        // The old password no longer opens the box; the message shown is R.string.bL.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[] { R.id.passwordEdit }, "9753");
        assertEquals(main.getString(R.string.bL), shadowOf(dialog()).getMessage().toString());
        // A fresh main screen is needed because the wrong-password path leaves no usable screen to
        // follow from.
        main = openSettings();
        tap(main, main.getString(R.string.kB));
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, new int[] { R.id.passwordEdit }, "8642");
        follow(main, ConfigurationPrivateSms.class);
    }

    @Test
    public void privateSmsPasswordTickedWithoutOneAndLeftWithBackStaysOff() {
        ConfigurationMain main = openSettings();
        tap(main, main.getString(R.string.kB));
        ConfigurationPrivateSms privateSms = follow(main, ConfigurationPrivateSms.class);
        tap(privateSms, "enablepassword");
        // The warning is the one shown when the option is ticked with no password stored.
        assertEquals(main.getString(R.string.passwordWarningMessage), shadowOf(dialog()).getMessage().toString());
        // Back dismisses the warning without choosing a button; the option must then be off in
        // both the file and the checkbox.
        dialog().onBackPressed();
        assertFalse(prefs().getBoolean("enablepassword", false));
        assertFalse(privateSms.passwordPref.isChecked());
        // The settings entry opens the box's settings straight away, asking for no password.
        main = openSettings();
        tap(main, main.getString(R.string.kB));
        // With the option off, follow finds the private SMS screen started with no dialog in
        // between.
        follow(main, ConfigurationPrivateSms.class);
    }

    @Test
    public void exportThenImportRestoresEverySettingWithItsType() {
        Context context = RuntimeEnvironment.getApplication();
        // External storage is reported mounted so the export has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One value of each stored type: boolean, strings including an empty one and one with a
        // colon, ints, and longs. 4000000000 exceeds Integer.MAX_VALUE (2147483647), so it
        // survives only if kept as a long.
        prefs().edit().clear()
                .putBoolean("block_log", false)
                .putString("idletimeout", "10")
                .putString("rsp_sms_text", "Call me at 10:30")
                .putString("block_log_title", "")
                .putInt("blacklistsortingmode", 2)
                .putInt("mOriginalRing", 2)
                .putLong("selectedprofile", 4000000000L)
                .putLong("msg_last_move_date", 1700000000000L)
                .commit();
        Map<String, ?> before = prefs().getAll();

        // A null file would mean the export failed.
        File file = ConfigurationMain.exportSettings(context);
        assertNotNull(file);
        // The file is emptied so that only the import can bring the values back.
        prefs().edit().clear().commit();
        assertTrue(ConfigurationMain.importSettingsFile(context, file));

        Map<String, ?> after = prefs().getAll();
        for (Map.Entry<String, ?> e : before.entrySet()) {
            // assertEquals compares the boxed objects, so an Integer 2 against a Long 2 fails;
            // each value must come back with its original type.
            assertEquals(e.getKey(), e.getValue(), after.get(e.getKey()));
        }
        // Typed getters throw ClassCastException on a stored value of another type, so these
        // confirm the long and the int directly.
        assertEquals(4000000000L, prefs().getLong("selectedprofile", 0));
        assertEquals(2, prefs().getInt("mOriginalRing", 0));
    }
}
