/*
 * Lists blocking profiles in an expandable list and lets the user add, edit, enable, reorder and
 * delete them. The profile store from App is the shared state. The listener classes in this
 * package read owner fields such as profileStore, smsBlockList, prefs and selectedProfile, so
 * onCreate must set these before any click arrives. Building the context menu records the pressed
 * profile in selectedProfile, and the item handlers act on it. Editor results return with request
 * code 1 and go through applyBlockState, which also syncs private SMS entries for the profile's
 * numbers.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telledex.punchback.blockingops.DropLogDisplay;
import com.telledex.punchback.contacts.DialogUtil;
import com.telledex.punchback.contacts.Placeholder;
import com.telledex.punchback.instruction.GuideProfileWnd;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.EditProfileWnd.EditProfileWnd;
import com.telledex.punchback.profileblocker.storage.ActionLabels;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.NumberRule;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.profileblocker.ui.EditCalGrpSelWnd;
import com.telledex.punchback.profileblocker.ui.EditPhoneListWnd;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.MenuRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.setup.ConfigurationProfile;
import com.telledex.punchback.sms.SmsDatabase;

import java.util.ArrayList;

public class ProfileListWnd extends ExpandableListActivity {

    static final String logTag = ProfileListWnd.class.getSimpleName();

    /**
     * Preferences file opened with MODE_MULTI_PROCESS. prefsEditor is reused by onCreate,
     * onActivityResult and SmsBoxClickListener, and each change is followed by apply.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Profile store taken from App in onCreate. It is closed in onPause and prepared again in
     * onResume, and the listener classes reach it through this field.
     */
    BlockRuleManager profileStore ;
    /**
     * Private SMS database. Each caller shown opens it before a batch of updates and closes it
     * afterwards.
     */
    SmsDatabase smsBlockList;

    /**
     * onCreateContextMenu clears both fields before each menu, so the item handlers must check
     * selectedProfile for null. selectedGroup is set only by a click on a number row.
     */
    ActionLabels selectedGroup;
    ProfileRule selectedProfile;

    private ProfileListAdapter listAdapter;

    /**
     * When true (from the no_menu intent extra), the options menu falls back to the base class
     * instead of inflating the profile options.
     */
    private boolean noMenu;

    /**
     * Created in onCreate. On message 100 it saves the selected profile and refreshes the list.
     */
    private Handler refreshHandler;

    /**
     * Set only when debug and trial mode are both on. While it is false, updateProfileCount makes
     * the count text open the private SMS box.
     */
    private boolean profileAppInstalled = false;

    /**
     * Static, so all instances of this activity share it. It fills the message of dialog 2.
     */
    private static String lastPassword = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.profile_list_wnd);

        // Preferences are opened first and profile_new is cleared, because the debug/trial block
        // and the update_priority check below both use the editor.
        prefs = this.getSharedPreferences("blocker_preference",
                MODE_MULTI_PROCESS );
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("profile_new", false);
        prefsEditor.apply();

        // Only debug and trial mode together mark the profile app as installed and disable ads.
        // The combine_version_restricted flag is cleared only if the separate profile package is
        // also found.
        if (App.getInstance().getDebugMode()) {
            if (App.getInstance().getTrialMode()) {
                profileAppInstalled = true;
                if (isProfilePackageInstalled()) {
                    prefsEditor.putBoolean("combine_version_restricted", false);
                    prefsEditor.apply();
                }
                App.getInstance().disableAds();
            }
        }

        Placeholder.doNothing();

        noMenu = false;

        // no_menu stays false when there is no intent or the intent carries no such extra.
        Intent myIntent = getIntent();

        if (myIntent != null) {
            noMenu = myIntent.getBooleanExtra("no_menu", false);
        }

        // The store is fetched before clearRules and updateProfileCount, which both use it.
        profileStore = App.getInstance().getProfileBlocker();

        //one-off database update
        if (!prefs.getBoolean("update_priority", false)) {
            // Runs only while update_priority is false, and the flag is written right after, so
            // later launches skip clearing the rules.
            profileStore.clearRules();
            prefsEditor.putBoolean("update_priority", true);
            prefsEditor.apply();
        }
        
        // setup add button
        View button = findViewById(IdRes.add_profile);
        button.setOnClickListener(new AddProfileClickListener(this));

        final ExpandableListView list = getExpandableListView();
        list.setItemsCanFocus(true);

        // The adapter must be set before expandAllGroups, which reads its group count to expand
        // each group.
        listAdapter = new ProfileListAdapter(this);

        setListAdapter(listAdapter);
        list.requestFocus();
        // Registering the list lets long presses reach onCreateContextMenu.
        registerForContextMenu(list);

        expandAllGroups();

        list.setOnChildClickListener(new ChildClickListener(this));

        list.setOnGroupClickListener(new GroupClickListener(this));
        // Fills the count text from the store and, unless profileAppInstalled, attaches the SMS
        // box click listener.
        updateProfileCount();

        //prepare message handler
        refreshHandler = new RefreshHandler(this);

        // smsBlockList is created last in onCreate, so only clicks and results that arrive
        // afterwards can use it.
        smsBlockList = new SmsDatabase(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with isReady in onResume.
        profileStore.closeDatabase();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prepares the store again after onPause closed it.
        profileStore.isReady();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        //respond to back key
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back reports RESULT_OK with an empty intent to the caller. The key event still goes
            // on to the default handling.
            setResult(RESULT_OK, new Intent());
        }
        return super.dispatchKeyEvent(e);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("no_menu", noMenu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = true;
        // With noMenu set, the base class decides whether a menu is shown. Otherwise the profile
        // options are inflated, and returning true shows them.
        if (noMenu) {
            result = super.onCreateOptionsMenu(menu);
        } else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(MenuRes.profile_list_options, menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == IdRes.menu_drop_log) {
            startActivity(new Intent(this, DropLogDisplay.class));
        } else if (item.getItemId() == IdRes.menu_configuration) {
            // Configuration uses request code 3, which falls to the default case in
            // onActivityResult.
            startActivityForResult(new Intent(this, ConfigurationProfile.class), 3);
        } else if (item.getItemId() == IdRes.menu_guide) {
            startActivity(new Intent(this, GuideProfileWnd.class));
        }

        // Returns true even for items it does not match, so every options item counts as handled
        // here.
        return true;
    }

    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ExpandableListView.ExpandableListContextMenuInfo info =
            (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

        // packedPosition encodes whether the row is a group or a child. Only group rows and the
        // first child of a group (child index 0) get a menu.
        long packedPos = info.packedPosition;

        int childPos = ExpandableListView.getPackedPositionChild(packedPos);
        int packedPosType = ExpandableListView.getPackedPositionType(packedPos);

        View view = info.targetView;

        // Cleared first, so a press with no target view, or on a later child, leaves no stale
        // selection for onContextItemSelected.
        selectedProfile = null;
        selectedGroup = null;

        if (view != null) {
            // The profile comes from the row view itself, not from the list position.
            ProfileRule profile = ProfileListAdapter.getProfileOf(view);

            if (packedPosType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                populateContextMenu(menu, profile);
            } else { //must be a child
                if (childPos == 0){
                    populateContextMenu(menu, profile);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected (MenuItem item) {
        //check if we suppose to handle this context item
        if (item.getItemId() == IdRes.context_enable) {
            // The target is the opposite of the row object's state. applyBlockState then compares
            // that target against the store's own copy.
            if (selectedProfile != null) {
                boolean targetState = !selectedProfile.isEnabled();
                ProfileRule profile = selectedProfile;
                applyBlockState(profile, targetState);
            }
        } else if (item.getItemId() == IdRes.context_add) {
            addNewProfile();
        } else if (item.getItemId() == IdRes.context_delete) {
            if (selectedProfile != null) {
                //confirm user's intention
                final ProfileRule profile = selectedProfile;
                // The profile and its id are captured now, because selectedProfile may change
                // before the user answers the confirm dialog.
                final long profileId = profile.getId();
                String msg = this.getResources().getString(StringIds.delete_profile_message,
                        profile.getName());
                // Cancel has no listener, so only the yes button reaches DeleteProfileListener.
                new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(StringIds.delete_profile_title)
                    .setMessage(msg)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.yes,
                            new DeleteProfileListener(this, profile, profileId))
                    .show();
            }
        } else if (item.getItemId() == IdRes.context_edit) {
            if (selectedProfile != null) {
                openProfileEditor(selectedProfile, false);
            }
        } else if (item.getItemId() == IdRes.context_calendar_group) {
            if (selectedProfile != null) {
                // The calendar group window receives the profile's pattern as the keyword extra,
                // not its id.
                String pattern = selectedProfile.getPattern();
                Intent fetch = new Intent(this, EditCalGrpSelWnd.class);
                fetch.putExtra("keyword", pattern);
                startActivity(fetch);
            }
        } else if (item.getItemId() == IdRes.context_phone_list) {
            if (selectedProfile != null) {
                openPhoneList(selectedProfile);
            }
        } else if (item.getItemId() == IdRes.context_update) {
            if (selectedProfile != null) {
                ProfileRule profile = selectedProfile;
                // After the rule moves to the top, reload is called so the store's order matches
                // before the adapter redraws.
                profileStore.moveRuleToTop(profile);
                profileStore.reload();
                refreshList();
            }
        } else {
            // Items not matched above return false, leaving them to other handlers.
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A null data intent skips every case, whatever the request or result code.
        if (data == null) {
            //do nothing
        } else {
            switch (requestCode) {
                case 1:
                    //get profile record and enable it
                    long pid = data.getLongExtra("pid", 0);
                    // Request code 1 is the editor result. A missing or zero pid means the save
                    // failed, so an error dialog is shown and the enable step is skipped.
                    if (pid != 0) {
                        selectedProfile = profileStore.getRuleById(pid);
                    } else {
                        //error saving profile, print message
                        new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(StringIds.save_error_title)
                            .setMessage(StringIds.save_error_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                        break;
                    }

                    EditNewProfileListener listener = new EditNewProfileListener(this);

                    // When the saved profile has call and SMS options both 0, it is kept disabled
                    // and a confirm dialog offers the editor again through EditNewProfileListener.
                    if (selectedProfile != null &&
                            (selectedProfile.getCallOption() == 0) &&
                            (selectedProfile.getSmsOption() == 0)){
                        DialogUtil.showConfirmDialog(this, StringIds.no_filter_title,
                                StringIds.no_filter_message, listener);
                        applyBlockState(selectedProfile, false);
                    } else {
                        // Otherwise the saved profile is set to enabled, subject to the checks in
                        // applyBlockState.
                        applyBlockState(selectedProfile, true);
                    }

                    selectedGroup = null;
                    expandAllGroups();
                    refreshList();
                    break;
                case 2:
                    if (resultCode == RESULT_OK) {
                        data.getLongExtra("pid", 0);
                    }                     
                    break;
                case 4:
                    // Request code 4 with RESULT_OK clears combine_version_restricted and disables
                    // ads, as the debug/trial path in onCreate does.
                    if (resultCode == RESULT_OK) {
                        prefsEditor.putBoolean("combine_version_restricted", false);
                        prefsEditor.apply();
                        App.getInstance().disableAds();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Returns true only if the package manager finds the profile package. NameNotFoundException is
     * the not-installed case and leaves the result false.
     */
    private boolean isProfilePackageInstalled() {
        boolean packageExists = false;
        PackageManager pm = this.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo("com.telledex.punchback.profile", 0);
            if (pi != null) {
                packageExists = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }

        return packageExists;
    }
    
    private void updateProfileCount(){
        TextView profileCount = (TextView) findViewById(IdRes.profile_count);
        // The count is formatted into the profile_count string resource. For example, a store
        // holding 3 rules gives that string with 3 substituted.
        int profileNum = profileStore.getCount();
        String profileText = this.getResources().getString(StringIds.profile_count,
                profileNum);
        profileCount.setText(profileText);
        if (!profileAppInstalled) {
            profileCount.setOnClickListener(smsBoxClickListener);
        }
    }

    /**
     * Field initialisers run when the activity object is constructed, before onCreate, so this
     * listener already exists when updateProfileCount attaches it.
     */
    private View.OnClickListener smsBoxClickListener = new SmsBoxClickListener(this);

    /**
     * Records the pressed profile as the selection that onContextItemSelected later acts on, then
     * inflates the profile context menu with the profile's name as header.
     */
    private void populateContextMenu(ContextMenu menu, ProfileRule profile) {
        //set currently selected profile
        selectedProfile = profile;
        selectedGroup = null;
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.profile_context, menu);

        menu.setHeaderTitle(profile.getName());

        // For an enabled profile, the enable item's title becomes the disable string, matching the
        // toggle in onContextItemSelected.
        if (profile.isEnabled()) {
            MenuItem checkItem = menu.findItem(IdRes.context_enable);
            checkItem.setTitle(StringIds.disable_profile);
        }

        ProfileRule.touch();
    }

    private void invalidateList() {
        // Marks the adapter's data as invalid. Unlike refreshList, it does not update the profile
        // count.
        listAdapter.notifyDataSetInvalidated();
    }
    
    final void refreshList() {
        listAdapter.notifyDataSetChanged();
        updateProfileCount();
    }

    private void openProfileEditor(ProfileRule profile, boolean ekw) {
        // The passed object is marked disabled before the editor opens. The result under request
        // code 1 then decides the final state through applyBlockState.
        profile.setEnabled(false);

        Intent intent = new Intent(this, EditProfileWnd.class);
        intent.putExtra("pid", profile.getId());
        intent.putExtra("ekw", ekw);
        startActivityForResult(intent, 1);
    }

    final void applyBlockState(ProfileRule profile, boolean enabled) {
        // A row may hold a profile from before the store's last reload; the toggle acts on the
        // store's own, which the blocker checks.
        ProfileRule existingProfile = profileStore.getRuleById(profile.getId());
        boolean perofileStatus = enabled;
        EditExistingProfileListener listener = new EditExistingProfileListener(this, existingProfile);
        // Nothing happens when the stored state already equals the target, so a call with the
        // current state makes no change.
        if (existingProfile.isEnabled() != perofileStatus){
            smsBlockList.open();
            // Each of the profile's numbers that is in the private list is updated. With SMS
            // option 3, its private flag follows the target (1 for enable, 0 for disable);
            // otherwise it is set to 0. Numbers not in the private list are left alone.
            ArrayList<NumberRule> numberRuleList = profileStore.loadKeywordsForRule(existingProfile.getId());
            for (int i = 0; i < numberRuleList.size(); i++){
                NumberRule existingRule = numberRuleList.get(i);
                String phoneNumber = existingRule.getNumber();
                if ((existingProfile.getSmsOption() == 3) &&
                        smsBlockList.containsPrivateNumber(phoneNumber)){
                    smsBlockList.setPrivateEnabled(phoneNumber, enabled ? 1 : 0);
                } else if ((existingProfile.getSmsOption() != 3)&&
                        smsBlockList.containsPrivateNumber(phoneNumber)){
                    smsBlockList.setPrivateEnabled(existingRule.getNumber(), 0);
                }
            }
            // Private entries are synced before the checks below, so they follow the target even
            // when enabling is then refused.
            smsBlockList.close();

            // Enabling is refused when the profile lacks a name and pattern, duplicates another
            // rule, or has call and SMS options both 0. Each case shows a dialog offering the
            // editor and returns without saving.
            if (perofileStatus && (!existingProfile.hasNameAndPattern())) {
                DialogUtil.showConfirmDialog(this, StringIds.incomplete_profile_title,
                        StringIds.incomplete_profile_message, listener);
                invalidateList();
                return;
            }
            if (perofileStatus && (profileStore.isDuplicate(existingProfile))) {
                DialogUtil.showConfirmDialog(this, StringIds.profile_warning_title,
                        StringIds.duplicate_profile_message, listener);
                invalidateList();
                return;
            }
            if (perofileStatus &&
                    (existingProfile.getCallOption() == 0 )&&
                    (existingProfile.getSmsOption() == 0)){
                DialogUtil.showConfirmDialog(this, StringIds.profile_warning_title,
                        StringIds.no_filter_message, listener);
                invalidateList();
                return;
            }
            // This is the only place the new state is written to the store. A disable request
            // whose state differs always gets here, because every refusal above needs the enable
            // target.
            existingProfile.setEnabled(perofileStatus);
            profileStore.saveRule(existingProfile);
            invalidateList();
        }
    }

    final void addNewProfile() {
        // Starts the editor with no pid extra. The result returns under request code 1, the same
        // as for edits.
        Intent intent = new Intent(this, EditProfileWnd.class);
        startActivityForResult(intent, 1);
    }

    // menu rows open the context menu, profile rows open the editor
    final void onProfileItemClick(View view) {
        // Group rows open the same context menu as a long press.
        if (ProfileListAdapter.isGroupView(view)) {
            ProfileListAdapter.getProfileOf(view);
            openContextMenu(view);
        } else {
            ProfileRule profile = ProfileListAdapter.getProfileOf(view);
            if (profile != null) {
                // Both child cases open the editor with ekw true. Only a number row also records
                // the profile and its labels as the selection.
                if (ProfileListAdapter.isEmptyChildView(view)) {
                    openProfileEditor(profile, true);
                } else {
                    ActionLabels labels = ProfileListAdapter.getNumberOf(view);
                    selectedProfile = profile;
                    selectedGroup = labels;
                    openProfileEditor(profile, true);
                }
            }
        }
    }

    public final void expandAllGroups() {
        ExpandableListView list = getExpandableListView();
        // Expands groups 0 through count-1; for example, 3 groups expands 0, 1 and 2. The count is
        // read at call time, so this must run after the adapter is set.
        int maxGroups = listAdapter.getGroupCount();
        int count = 0;

        while(count < maxGroups) {
            list.expandGroup(count);
            count++;
        }
    }

    public final void openPhoneList(ProfileRule profile) {
        Intent fetch = new Intent(this, EditPhoneListWnd.class);
        fetch.putExtra("pid", profile.getId());
        // Request code 2 returns to onActivityResult, which reads the pid only on RESULT_OK.
        startActivityForResult(fetch, 2);
    }

    //Creating our user defined dialog box
    @Override
    protected Dialog onCreateDialog(int id){
        // showDialog builds each id once through this method and then reuses it. An id not listed
        // returns null.
        Dialog dialog = null;
        switch (id) {
        case 1:
            LayoutInflater factory = LayoutInflater.from(this);
            // The inflated view is handed to PasswordDialogListener, so it can find the entry
            // field when OK is pressed.
            final View textEntryView = factory.inflate(LayoutRes.password_dialog, null);

            dialog = new AlertDialog.Builder(this)
            .setView(textEntryView)
            .setPositiveButton(android.R.string.ok, new PasswordDialogListener(this, textEntryView))
            .create();
            break;
        case 2:
            // lastPassword is formatted in only when the dialog is first built. Because the dialog
            // is reused, later changes to it do not appear.
            String msg = this.getResources().getString(StringIds.password_message, lastPassword);
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.password_title)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, new ConfirmDialogListener(this))
            .create();
            break;
        case 3:
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.notice_title)
            .setMessage(StringIds.notice_message)
            .setPositiveButton(android.R.string.ok, new NoticeDialogListener(this))
            .create();
            break;
        case 4:
            // Id 4 asks before restoring. Its OK leads to dialog 5 or dialog 6 through
            // DbCheckDialogListener.
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.restore_confirm_title)
            .setMessage(StringIds.restore_confirm_message)
            .setPositiveButton(android.R.string.ok, new DbCheckDialogListener(this))
            .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
            .create();
            break;
        case 5:
            // Id 5 reloads the store and redraws the list when the user presses OK.
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.restore_success_title)
            .setMessage(StringIds.restore_success_message)
            .setPositiveButton(android.R.string.ok, new ResetDialogListener(this))
            .create();
            break;
        case 6:
            dialog = new AlertDialog.Builder(this)
            .setIcon(DrawableRes.dialog_icon)
            .setTitle(StringIds.restore_failed_title)
            .setMessage(StringIds.restore_failed_message)
            .setPositiveButton(android.R.string.ok, new ErrorDialogListener(this))
            .create();
            break;
        }
        return dialog;
    }
}
