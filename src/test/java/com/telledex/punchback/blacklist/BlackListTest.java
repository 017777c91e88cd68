/*
 * Robolectric tests that drive the blacklist screens the way a user does. They open the list from
 * the start screen's menu, add and edit numbers and keyword message filters in BlackListEdit and
 * BlackListMsgFilterEdit, and use the action popup and context menu. Afterwards they check both
 * the rows shown and what BlockerDatabase and SmsDatabase hold. Static helpers at the top build
 * the next started activity, pick popup items by title, and click dialog buttons and spinner
 * entries, idling the main looper where posted work must run before the next check.
 */
package com.telledex.punchback.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.PunchBackServiceTest;
import com.telledex.punchback.blockingops.PunchBackSetup;
import com.telledex.punchback.sms.SmsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    /** The activity the given one started last, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the activity
        // started after the one taken before.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first fails with a clear message when a different screen was
        // started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built from that exact intent, so the extras the caller put on it
        // reach the screen under test.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void pickPopupItem(String title) {
        // Only the most recently created popup is searched, so the caller must open the popup just
        // before calling this.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // The popup's registered listener is called directly with the matching item, as a
                // tap on it would do.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        // A title that is not in the popup fails the test instead of silently doing nothing.
        throw new AssertionError("no popup item " + title);
    }

    static void clickPositive(android.app.Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // A spinner reports a new selection through a posted callback, so the looper is idled to
        // deliver it to the screen's listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MenuItem contextItem(int id, final int position) {
        // A plain RoboMenuItem has no menu info. This override supplies the AdapterContextMenuInfo
        // that a long-press on that row would give, so onContextItemSelected sees the given
        // position.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The target view is null; only position and id are set, both to the row index.
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    static String row(BlackList list, int position, int viewId) {
        ListView listView = list.getListView();
        // The row is built straight from the adapter instead of being laid out on screen, so it
        // can be read without measuring the list.
        View row = listView.getAdapter().getView(position, null, listView);
        // The view with the given id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    /** Opens the list at the given place of the start screen's menu. */
    static Intent fromStartMenu(int position, Class<? extends Activity> type) {
        // A fresh start screen is built on each call, and its menu grid is clicked at the given
        // position.
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        ((GridView) setup.findViewById(R.id.setup_menu)).performItemClick(null, position, position);
        Intent intent = shadowOf(setup).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the blacklist from the start screen and lets its first-run contact lookup finish. */
    static ActivityController<BlackList> open() throws InterruptedException {
        // Position 3 of the start menu must open BlackList. The intent from there is reused so any
        // extras the start screen sets are kept.
        ActivityController<BlackList> controller = Robolectric.buildActivity(BlackList.class, fromStartMenu(3, BlackList.class)).setup();
        // Polls up to 500 times, 10 ms apart (about 5 seconds), until the list's prefs hold
        // "contact_id_updated". Each sleep gives other threads time to run, and each idle delivers
        // what they posted to the main looper.
        for (int i = 0; i < 500 && !controller.get().prefs.getBoolean("contact_id_updated", false); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the flag never appears the controller is returned anyway, and the test's later checks
        // fail instead.
        return controller;
    }

    /** The editor that Blacklist → Add opens for a typed number. */
    static BlackListEdit addEditor() {
        // Extra "start" 0 is what the list's "Add number" choice sends, as
        // actionPopupChoicesDoWhatTheySay checks.
        Intent intent = new Intent().setClassName("com.telledex.punchback", BlackListEdit.class.getName()).putExtra("start", 0);
        return Robolectric.buildActivity(BlackListEdit.class, intent).setup().get();
    }

    static BlackList resume(ActivityController<BlackList> controller) {
        // Pausing and resuming the same controller makes the list run onResume again. The tests
        // rely on this to see rows an editor has written; the same instance is returned.
        return controller.pause().resume().get();
    }

    static void pressBack(Activity activity) {
        // A down and an up event are sent like a real key press, so a handler that acts on either
        // one runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void numberIsAddedListedMatchedEditedAndDeleted() throws Exception {
        ActivityController<BlackList> controller = open();
        BlackList list = controller.get();
        // The action button opens a popup. Its "Add" item shows a chooser whose item 0 starts
        // BlackListEdit for a number.
        list.findViewById(R.id.action_button).performClick();
        pickPopupItem("Add");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        BlackListEdit editor = next(list, BlackListEdit.class);
        ((EditText) editor.findViewById(R.id.blacklist_number)).setText("555-1234");
        ((EditText) editor.findViewById(R.id.blacklist_name)).setText("Pest");
        // Spinner position 1 is the call mode that the row later shows as "Hang up (to
        // voicemail)".
        select(editor, R.id.spinnerMode, 1);
        editor.findViewById(R.id.add).performClick();
        // A valid save finishes the editor at once.
        assertTrue(editor.isFinishing());

        list = resume(controller);
        assertEquals(1, list.getListView().getCount());
        assertEquals("Pest", row(list, 0, R.id.item_name));
        // The typed "555-1234" is stored and shown without the dash.
        assertEquals("5551234", row(list, 0, R.id.item_subtitle));
        assertTrue(row(list, 0, R.id.item_status).startsWith("Calls: Hang up (to voicemail)"));
        assertEquals("Blacklist: 1 entries", ((TextView) list.findViewById(R.id.blacklist_count)).getText().toString());
        BlockerDatabase db = new BlockerDatabase(list);
        assertTrue(db.isBlacklisted("5551234", true));
        // An unlisted number gets no match with the same flag.
        assertFalse(db.isBlacklisted("5559999", true));

        // Tapping the row edits it: the mode changes, the entry stays one
        list.getListView().performItemClick(null, 0, 0);
        // Tapping the row starts the editor on the stored entry, so the number and mode come back
        // filled in.
        editor = next(list, BlackListEdit.class);
        assertEquals("5551234", ((EditText) editor.findViewById(R.id.blacklist_number)).getText().toString());
        assertEquals(1, ((Spinner) editor.findViewById(R.id.spinnerMode)).getSelectedItemPosition());
        // Position 2 is the mode shown as "Hang up (no voicemail)".
        select(editor, R.id.spinnerMode, 2);
        editor.findViewById(R.id.add).performClick();
        list = resume(controller);
        // Still one row: saving an edited entry replaces it instead of adding a second.
        assertEquals(1, list.getListView().getCount());
        assertTrue(row(list, 0, R.id.item_status).startsWith("Calls: Hang up (no voicemail)"));

        // The auto response of the context menu keeps its text for the message receivers
        list.onContextItemSelected(contextItem(10, 0));
        // Context item 10 first shows a dialog that must be confirmed before the response editor
        // appears.
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        AlertDialog response = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Auto response for 5551234", shadowOf(response).getTitle().toString());
        ((EditText) response.findViewById(R.id.response_sms_text)).setText("Stop calling");
        clickPositive(response);
        // The text lands under "rsp_sms_text", the same key as the Reply Text editor in
        // ConfigurationMsgBlocking.
        assertEquals("Stop calling", list.prefs.getString("rsp_sms_text", ""));

        // Delete from the context menu, after the confirmation
        list.onContextItemSelected(contextItem(2, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Context item 2 is delete, and its confirmation names the stored number.
        assertEquals("Delete 5551234 from the blacklist?", shadowOf(confirm).getMessage().toString());
        clickPositive(confirm);
        // The count is 0 right after OK, without a resume, so the delete refreshes the list by
        // itself.
        assertEquals(0, list.getListView().getCount());
        assertFalse(db.isBlacklisted("5551234", true));
    }

    @Test
    public void cancellingTheDeleteKeepsThePrivateSmsRuleAndOkTurnsItOff() throws Exception {
        ActivityController<BlackList> controller = open();
        BlackList list = controller.get();
        // The entry and the private SMS number are written straight to the databases. The resume
        // then reloads the list so this number is row 0.
        new BlockerDatabase(list).insertBlacklistEntry("5550177", "Ann", "", 1, 3, 0, 0, 0, 0, "", "", 0);
        new SmsDatabase(list).addPrivateNumber("5550177", "Ann", 0, 0L, 0);
        list = resume(controller);

        // Cancel keeps the rule; OK deletes the entry and turns the rule off
        list.onContextItemSelected(contextItem(2, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Clicking the negative button does not go through clickPositive, so the looper is idled
        // here by hand.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new SmsDatabase(list).isPrivateEnabled("5550177"));
        list.onContextItemSelected(contextItem(2, 0));
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new SmsDatabase(list).isPrivateEnabled("5550177"));
    }

    @Test
    public void silenceModeSilencesTheListedCaller() {
        // The editor is opened directly, without the list, with the same extras as Add number.
        BlackListEdit editor = addEditor();
        ((EditText) editor.findViewById(R.id.blacklist_number)).setText("555-0163");
        // Spinner position 4 is the mode this test's name calls silence.
        select(editor, R.id.spinnerMode, 4);
        editor.findViewById(R.id.add).performClick();
        // The PunchBackServiceTest helpers start the blocking service and simulate a call from the
        // number as stored, without dashes.
        PunchBackServiceTest.startBlocking();
        PunchBackServiceTest.ring("5550163");
        // The expected outcome is a silent ringer, read from the system AudioManager.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) editor.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    @Test
    public void emptyNumberOrMissingTargetIsRefused() {
        Intent intent = new Intent().setClassName("com.telledex.punchback", BlackListEdit.class.getName()).putExtra("start", 0);
        BlackListEdit editor = Robolectric.buildActivity(BlackListEdit.class, intent).setup().get();
        // A mode is chosen but the number field is left empty.
        select(editor, R.id.spinnerMode, 1);
        editor.findViewById(R.id.add).performClick();
        // A refused save keeps the editor open and shows its reason in a dialog.
        assertFalse(editor.isFinishing());
        assertEquals("Enter a number first, or pick one.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A number with nothing to block is refused too
        ((EditText) editor.findViewById(R.id.blacklist_number)).setText("5551234");
        // Position 0 blocks nothing, which is refused even when a number is present.
        select(editor, R.id.spinnerMode, 0);
        editor.findViewById(R.id.add).performClick();
        assertFalse(editor.isFinishing());
        assertEquals("Choose what to block: calls, messages or outgoing calls.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing was written for the refused entry.
        assertFalse(new BlockerDatabase(editor).isBlacklisted("5551234", true));
    }

    @Test
    public void pickersFillTheEditor() {
        Intent intent = new Intent().setClassName("com.telledex.punchback", BlackListEdit.class.getName()).putExtra("start", 0);
        BlackListEdit editor = Robolectric.buildActivity(BlackListEdit.class, intent).setup().get();
        // Expected picker for each chooser item: item 0 starts a system pick by action, and items
        // 1 to 3 start app screens whose class names end in the given text.
        String[] pickers = {Intent.ACTION_PICK, "CallLogDisplay", "SmsLogDisplay", "BlockHistoryLogDisplay"};
        Intent started = null;
        for (int i = 0; i < pickers.length; i++) {
            editor.findViewById(R.id.blacklist_callerid).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            started = shadowOf(editor).getNextStartedActivity();
            // The assert message is the expected picker, so a failure names the item that went
            // wrong.
            assertTrue(pickers[i], i == 0 ? pickers[i].equals(started.getAction()) : started.getComponent().getClassName().endsWith(pickers[i]));
        }
        // Only the last picker started gets a result, and the editor fills both fields from its
        // "number" and "name" extras.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("number", "5553333").putExtra("name", "Ann"));
        assertEquals("5553333", ((EditText) editor.findViewById(R.id.blacklist_number)).getText().toString());
        assertEquals("Ann", ((EditText) editor.findViewById(R.id.blacklist_name)).getText().toString());

        // The last choice types both in
        editor.findViewById(R.id.blacklist_callerid).performClick();
        // Item 4 is not a picker but a dialog for typing a number and a name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        AlertDialog alias = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) alias.findViewById(R.id.alias_phone_input)).setText("5554444");
        ((EditText) alias.findViewById(R.id.alias_name_input)).setText("Bob");
        clickPositive(alias);
        assertEquals("5554444", ((EditText) editor.findViewById(R.id.blacklist_number)).getText().toString());
        assertEquals("Bob", ((EditText) editor.findViewById(R.id.blacklist_name)).getText().toString());
    }

    @Test
    public void messageFilterIsAddedByKeywordAndMatchesMessages() throws Exception {
        ActivityController<BlackList> controller = open();
        BlackList list = controller.get();
        list.findViewById(R.id.action_button).performClick();
        pickPopupItem("Add");
        // Chooser item 1 starts the keyword filter editor instead of the number editor.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        BlackListMsgFilterEdit filter = next(list, BlackListMsgFilterEdit.class);
        ((EditText) filter.findViewById(R.id.filter_name_edit)).setText("Prizes");
        ((EditText) filter.findViewById(R.id.phone_edit)).setText("win, prize");
        // Selecting position 6 immediately shows a dialog asking for the forwarding address.
        select(filter, R.id.block_mode_spinner, 6);
        AlertDialog email = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) email.findViewById(R.id.forward_email_input)).setText("me@example.com");
        clickPositive(email);
        filter.findViewById(R.id.done_button).performClick();
        assertTrue(filter.isFinishing());

        list = resume(controller);
        assertEquals("Prizes", row(list, 0, R.id.item_name));
        assertEquals("Keywords: win, prize", row(list, 0, R.id.item_subtitle));
        // The status text ends with the forwarding address entered in the dialog.
        assertTrue(row(list, 0, R.id.item_status).endsWith("Messages: Forward by email to me@example.com"));
        BlockerDatabase db = new BlockerDatabase(list);
        // The body "You WIN a car" must match the keyword "win" despite the upper case. The sender
        // number is not on any list.
        Cursor rule = db.findBlockingRule("5550000", null, false, true, "You WIN a car");
        assertNotNull(rule);
        // Spinner position 6 is stored as smsblockingmode 7, the mode ConfigurationMsgBlocking's
        // e-mail category serves.
        assertEquals(7, rule.getInt(rule.getColumnIndex("smsblockingmode")));
        // The caller closes the returned cursor.
        rule.close();
        // A body with neither keyword yields no rule and so null.
        assertNull(db.findBlockingRule("5550000", null, false, true, "See you at noon"));

        // Editing shows the stored mode on its own row, with the stored address
        list.getListView().performItemClick(null, 0, 0);
        filter = next(list, BlackListMsgFilterEdit.class);
        // Idled so that the restored spinner selection, which reopens the address dialog, has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, ((Spinner) filter.findViewById(R.id.block_mode_spinner)).getSelectedItemPosition());
        email = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("me@example.com", ((EditText) email.findViewById(R.id.forward_email_input)).getText().toString());
    }

    @Test
    public void backKeepsAFilterThatCannotBeSavedAndLeavesOneSavedFromTheMenu() {
        Intent intent = new Intent().setClassName("com.telledex.punchback", BlackListMsgFilterEdit.class.getName()).putExtra("start", 0);
        BlackListMsgFilterEdit filter = Robolectric.buildActivity(BlackListMsgFilterEdit.class, intent).setup().get();
        ((EditText) filter.findViewById(R.id.phone_edit)).setText("win, prize");
        // Back with keywords but no name does not leave; it warns instead.
        pressBack(filter);
        assertFalse(filter.isFinishing());
        AlertDialog noName = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter a name for the filter.", shadowOf(noName).getMessage().toString());
        // Confirming the warning keeps the editor open for the name to be entered.
        clickPositive(noName);

        // Saved from the menu, Back leaves without a duplicate-name warning
        ((EditText) filter.findViewById(R.id.filter_name_edit)).setText("Prizes");
        select(filter, R.id.block_mode_spinner, 1);
        // Menu item 1 saves the filter, so the Back that follows has nothing left to warn about.
        shadowOf(filter).clickMenuItem(1);
        pressBack(filter);
        assertTrue(filter.isFinishing());
        // The latest dialog is still the dismissed name warning, so no new warning appeared.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void actionPopupChoicesDoWhatTheySay() throws Exception {
        BlackList list = open().get();
        BlockerDatabase db = new BlockerDatabase(list);
        // Bea (222) is inserted before Cal (111), so each sort puts a different row first: by
        // number 111, by name Bea, by date added 222.
        db.insertBlacklistEntry("222", "Bea", "", 1, 0, 0, 0, 0, 0, "", "", 0);
        db.insertBlacklistEntry("111", "Cal", "", 1, 0, 0, 0, 0, 0, "", "", 0);
        // Only this helper connection is closed; the list reads the rows through its own.
        db.close();
        View action = list.findViewById(R.id.action_button);

        action.performClick();
        pickPopupItem("Sort by number");
        assertEquals("111", row(list, 0, R.id.item_subtitle));
        action.performClick();
        pickPopupItem("Sort by name");
        assertEquals("Bea", row(list, 0, R.id.item_name));
        // Sorting by name is kept as 2 under "blacklistsortingmode".
        assertEquals(2, list.prefs.getInt("blacklistsortingmode", -1));
        action.performClick();
        pickPopupItem("Sort by date added");
        // By date added, the earlier insert, 222, comes first again.
        assertEquals("222", row(list, 0, R.id.item_subtitle));

        // The short popup: add number, add filter, call, clear
        BlackList.showActionPopup(list, action);
        // showActionPopup opens a shorter popup than the action button, with the four choices
        // listed above.
        pickPopupItem("Add number");
        // "Add number" starts the number editor with extra "start" 0.
        assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("start", -1));
        BlackList.showActionPopup(list, action);
        pickPopupItem("Add message filter");
        assertEquals(BlackListMsgFilterEdit.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // selectedPhone is set directly instead of by selecting a row.
        list.selectedPhone = "111";
        BlackList.showActionPopup(list, action);
        pickPopupItem("Call selected number");
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the selected number as a tel: URI.
        assertEquals("tel:111", call.getDataString());

        action.performClick();
        pickPopupItem("Clear list");
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        // After the confirmation the list is empty without a resume.
        assertEquals(0, list.getListView().getCount());
    }
}
