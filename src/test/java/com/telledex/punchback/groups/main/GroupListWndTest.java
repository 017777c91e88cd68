/*
 * Drives the group list screen end to end against FakeContactsProvider. The list's refresh button
 * starts the group editor, the editor starts a contacts-group picker, and each finished activity's
 * result is handed back by hand with returnResult before the next step reads it. The fields list
 * and editStarted carry the list activity and its pending editor request between helpers, so
 * openEditor has to run before addGroup returns the editor's result to the list. Calls are
 * simulated either by running PunchBackIntentService on a ringing intent or by changing the shadow
 * telephony call state while PunchBackService runs. Blocking is checked in the
 * "blocker_preference" preferences or in the ringer mode.
 */
package com.telledex.punchback.groups.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.PunchBackIntentService;
import com.telledex.punchback.blockingops.PunchBackService;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.main.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class GroupListWndTest {
    /**
     * The group list activity that each test builds first; every helper starts from it.
     */
    private GroupListWnd list;
    /**
     * The list's request that opened the editor, kept so addGroup can deliver the editor's result
     * to that same request.
     */
    private IntentForResult editStarted;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric does not pass results between built activities by itself, so this feeds the
     * finished activity's result code and data to the starter's result handler for the given
     * request.
     */
    private static void returnResult(Activity starter, IntentForResult started, Activity done) {
        shadowOf(starter).receiveResult(started.intent, shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    /** Opens the editor from the list and picks the contacts group in it. */
    private EditGroupWnd openEditor(String contactsGroup) {
        // Clicking refresh_button is what starts the editor for a result here.
        list.findViewById(R.id.refresh_button).performClick();
        editStarted = shadowOf(list).getNextStartedActivityForResult();
        EditGroupWnd edit = Robolectric.buildActivity(EditGroupWnd.class, editStarted.intent).setup().get();
        edit.findViewById(R.id.group_list).performClick();
        IntentForResult pickStarted = shadowOf(edit).getNextStartedActivityForResult();
        GroupListDisplay pick = Robolectric.buildActivity(GroupListDisplay.class, pickStarted.intent).setup().get();
        ListView groups = pick.getListView();
        // Rows hold the group titles, so the wanted row is found by comparing each item to the
        // name.
        int row = 0;
        while (!contactsGroup.equals(groups.getItemAtPosition(row))) {
            row++;
        }
        // The row index is passed as both the position and the id of the click.
        groups.performItemClick(null, row, row);
        returnResult(edit, pickStarted, pick);
        return edit;
    }

    /** Adds a group that hangs up on its members' calls (call option 2). */
    private ListView addGroup(String contactsGroup, String keyword) {
        return addGroup(contactsGroup, keyword, 2);
    }

    /** Adds a group through the editor: picks the contacts group, types the keyword, picks the call option, saves. */
    private ListView addGroup(String contactsGroup, String keyword, int callOption) {
        EditGroupWnd edit = openEditor(contactsGroup);
        ((EditText) edit.findViewById(R.id.edit_group_description)).setText(keyword);
        ((Spinner) edit.findViewById(R.id.call_block)).setSelection(callOption);
        edit.findViewById(R.id.groupbuttonsave).performClick();
        // The editor finishes on save only when its input passes its checks; see the empty-keyword
        // test below.
        assertTrue(edit.isFinishing());
        returnResult(list, editStarted, edit);
        // Saving also starts the member view for the new group; it is built from that started
        // intent so its list can be checked.
        ViewPhoneInGroupWnd members = Robolectric.buildActivity(ViewPhoneInGroupWnd.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        return members.getListView();
    }

    @Test
    public void groupMadeFromContactsGroupShowsItsMembersAndIsListed() {
        FakeContactsProvider.install();
        list = Robolectric.buildActivity(GroupListWnd.class).setup().get();
        // Nothing is stored yet, so the count starts at 0.
        assertEquals("Contact groups: 0", text(list.getWindow().getDecorView(), R.id.group_count_text));

        ListView members = addGroup("Family", "Home");
        // In the fake data only Mom belongs to contacts group 5, so exactly one row is shown.
        assertEquals(1, members.getAdapter().getCount());
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("Mom", text(row, R.id.phone_row_name));
        // The number is followed by its phone type label in brackets.
        assertEquals("5550001 (Mobile)", text(row, R.id.phone_row_number));

        assertEquals("Contact groups: 1", text(list.getWindow().getDecorView(), R.id.group_count_text));
        Group family = (Group) list.getExpandableListAdapter().getGroup(0);
        assertEquals("Family", family.getName());
        // The group keeps the picked contacts group's id, 5 for "Family".
        assertEquals(5, family.getContactId());
        assertTrue(family.isEnabled());

        // A ringing call from a member is blocked by the group, and passes once the group is off.
        SharedPreferences prefs = list.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        ring("5550001");
        assertTrue(prefs.getBoolean("mCallBlocked", false));
        // The id of the group that blocked the call is stored under "selectedgroup".
        assertEquals(family.getId(), prefs.getLong("selectedgroup", 0));
        ((CheckBox) list.getExpandableListAdapter().getGroupView(0, true, null, list.getExpandableListView())
                .findViewById(R.id.groupCheckBox)).setChecked(false);
        assertFalse(family.isEnabled());
        ring("5550001");
        // The default here is true, so a false result proves the key was written as false.
        assertFalse(prefs.getBoolean("mCallBlocked", true));
    }

    @Test
    public void memberOfAGroupWithCallBlockingOffIsNotBlocked() {
        FakeContactsProvider.install();
        list = Robolectric.buildActivity(GroupListWnd.class).setup().get();
        addGroup("Family", "Home", 0);
        // Call option 0 leaves the group enabled, yet the assertion below shows its members' calls
        // still ring through.
        assertTrue(((Group) list.getExpandableListAdapter().getGroup(0)).isEnabled());
        ring("5550001");
        SharedPreferences prefs = list.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        // With a default of true, false is seen only when the service wrote it.
        assertFalse(prefs.getBoolean("mCallBlocked", true));
    }

    @Test
    public void savingWithoutAKeywordShowsTheErrorAndStoresNoGroup() {
        FakeContactsProvider.install();
        list = Robolectric.buildActivity(GroupListWnd.class).setup().get();
        EditGroupWnd edit = openEditor("Family");
        edit.findViewById(R.id.groupbuttonsave).performClick();
        // The editor stays open when the keyword is empty.
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.groupNameEmptyError),
                String.valueOf(((EditText) edit.findViewById(R.id.edit_group_description)).getError()));
        // No group reached the shared manager.
        assertEquals(0, App.getInstance().getGroupManager().size());
    }

    private static void ring(String number) {
        // The service reads the caller under "number" and the phone state under "state".
        Intent call = new Intent().putExtra("number", number)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING);
        // handleIntent runs the service's work on the test thread, so its preferences are written
        // before ring returns.
        Robolectric.buildIntentService(PunchBackIntentService.class, call).create().handleIntent();
    }

    @Test
    public void freeTierKeepsOnlyTheFirstGroupWhileAdsAreOn() {
        FakeContactsProvider.install();
        list = Robolectric.buildActivity(GroupListWnd.class).setup().get();
        addGroup("Family", "Home");
        addGroup("Work", "Office");
        // Both are kept for this run, but only the first is loaded on the next start.
        assertEquals(2, App.getInstance().getGroupManager().size());
        // A new GroupManager loads from storage and sees only the first group.
        assertEquals(1, new GroupManager(App.getInstance()).size());
    }

    @Test
    public void groupSwitchedOffOnAListOpenAcrossACallStopsBlocking() {
        FakeContactsProvider.install();
        list = Robolectric.buildActivity(GroupListWnd.class).setup().get();
        addGroup("Family", "Home");
        CheckBox box = (CheckBox) list.getExpandableListAdapter().getGroupView(0, true, null, list.getExpandableListView())
                .findViewById(R.id.groupCheckBox);
        AudioManager audio = (AudioManager) list.getSystemService(Context.AUDIO_SERVICE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) list.getSystemService(Context.TELEPHONY_SERVICE));
        // Starting the service makes it follow the shadow telephony call state set below.
        Robolectric.buildService(PunchBackService.class, new Intent(list, PunchBackService.class).putExtra("start_service", 5))
                .create().startCommand(0, 1);

        // A member's call is blocked; when it ends the service reloads the groups.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        // A silent ringer is how a blocked call shows up.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // The box was taken before the call ended, so unchecking it tests that the change still
        // reaches the groups the service reloaded.
        box.setChecked(false);
        // A freshly built row view reflects the unchecked state.
        assertFalse(((CheckBox) list.getExpandableListAdapter().getGroupView(0, true, null, list.getExpandableListView())
                .findViewById(R.id.groupCheckBox)).isChecked());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        // A normal ringer means the member's call now rings through.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
