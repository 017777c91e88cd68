/*
 * Lists the contact groups used for blocking in an expandable list and lets the user enable,
 * disable, add, edit or remove them through a context menu, row checkboxes and child-row clicks.
 * The shared GroupManager is opened in onResume and closed in onPause. Every toggle goes through
 * applyGroupState. It syncs each member number's private SMS filter entry, then asks for
 * confirmation of an incomplete group, refuses a conflicting one using checkGroupConflict, or
 * saves the new state. Editing and adding both start EditGroupWnd with request code 1, and
 * onActivityResult checks the returned group for conflicts again before enabling it.
 */
package com.telledex.punchback.groups.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.TextView;

import com.telledex.punchback.blockingops.DropLogDisplay;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DialogUtil;
import com.telledex.punchback.contacts.Placeholder;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.instruction.GuideContactGroupWnd;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.storage.NumberRule;
import com.telledex.punchback.profileblocker.ui.EditCalGrpSelWnd;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.MenuRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.setup.ConfigurationProfile;
import com.telledex.punchback.sms.SmsDatabase;

import java.util.ArrayList;

public class GroupListWnd extends ExpandableListActivity {

	private GroupListAdapter adapter;
	static final String TAG = GroupListWnd.class.getSimpleName();
	/**
	 * Group that context menu actions and returned results act on. onCreateContextMenu clears it,
	 * and populateContextMenu, handleListClick and onActivityResult set it.
	 */
	Group selectedGroup;
	GroupManager groupManager;

	private SharedPreferences prefs;

	/**
	 * Name inserted into the message of dialog 2; it starts as null.
	 */
	private static String pendingName = null;

	/**
	 * Private-number SMS store; applyGroupState opens it only for the length of each member
	 * update.
	 */
	SmsDatabase smsFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.group_list);

		// MODE_MULTI_PROCESS makes the preferences file get checked for changes on load, so flags
		// written by other processes are seen.
		prefs = this.getApplicationContext().getSharedPreferences(
				"blocker_preference", Context.MODE_MULTI_PROCESS);

		// The group_new flag is cleared every time this list is created.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("group_new", false);
		editor.apply();

		Placeholder.doNothing();

		groupManager = App.getInstance().getGroupManager();

		View refreshBtn = findViewById(IdRes.refresh_button);
		refreshBtn.setOnClickListener(new GroupListRefreshClickListener(this));

		ExpandableListView listView = getExpandableListView();
		// Lets focusable views inside rows, such as the checkboxes, take focus and clicks.
		listView.setItemsCanFocus(true);
		adapter = new GroupListAdapter(this);
		this.setListAdapter(adapter);
		listView.requestFocus();
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		// Must run after setListAdapter, because expandAllGroups reads the group count from the
		// adapter.
		expandAllGroups();

		listView.setOnChildClickListener(new GroupListChildClickListener(this));
		listView.setOnGroupClickListener(new GroupListGroupClickListener(this));
		// Must run after groupManager is assigned above, since the count comes from
		// groupManager.size().
		updateCount();
		// Created last; applyGroupState opens and closes it around each toggle.
		smsFilter = new SmsDatabase(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The manager is closed before super.onPause and reopened after super.onResume, so its
		// open state follows the foreground state.
		groupManager.close();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		groupManager.open();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuRes.group_list_options, menu);
		return true;
	}

	// This method is called once the menu is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == IdRes.menu_drop_log) {
			Intent i = new Intent(this, DropLogDisplay.class);
			startActivity(i);
		} else if (item.getItemId() == IdRes.menu_setup) {
			// setup
			Intent i = new Intent(this, ConfigurationProfile.class);
			// Request code 3 has no case in onActivityResult, so the setup screen's result is
			// ignored.
			startActivityForResult(i, 3);
		} else if (item.getItemId() == IdRes.menu_help) {
			// help
			Intent i = new Intent(this, GuideContactGroupWnd.class);
			startActivity(i);
		}

		// Returns true for every item, including ones not matched above.
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
		long position = info.packedPosition;
		int childPosition = ExpandableListView.getPackedPositionChild(position);
		int groupPosition = ExpandableListView.getPackedPositionGroup(position);
		int packedType = ExpandableListView.getPackedPositionType(position);
		View clickedView = info.targetView;
		// Cleared first so an action can't hit the group from an earlier menu; only
		// populateContextMenu sets it again.
		selectedGroup = null;

		Group group = null;
		if (clickedView != null) {
			group = GroupListAdapter.getItemFromTag(clickedView);
			// A menu is built for a group header or for a group's first child (childPosition 0);
			// other child rows add no items.
			if (packedType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				// Header clicked
				populateContextMenu(menu, group);
			} else if (childPosition == 0) {
				populateContextMenu(menu, group);
			}
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;

		// Toggle inverts the current state; for example, an enabled group is passed checked=false.
		if (item.getItemId() == IdRes.menu_toggle_group) {
			// Enable/Disable
			handled = true;
			if (selectedGroup != null) {
				applyGroupState(selectedGroup, !selectedGroup.isEnabled());
			}
		} else if (item.getItemId() == IdRes.menu_add_group) {
			// Add group
			handled = true;
			startAddGroup();

		} else if (item.getItemId() == IdRes.menu_remove_group) {
			// Remove group
			handled = true;
			Group selectedGroup1 = selectedGroup;

			if (selectedGroup1 != null) {
				// The group and its id are handed to the listener, so the dialog's answer acts on
				// this group even if selectedGroup changes before it is pressed.
				final long rowId = selectedGroup1.getId();
				String title = selectedGroup1.getName();
				String template = getResources().getString(StringIds.remove_group_message,
						title);

				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				DialogInterface.OnClickListener listener = new GroupListRemoveDialogListener(
						this, selectedGroup1, rowId);
				// Cancel has no listener, so it only closes the dialog.
				adb.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(StringIds.remove_group_title)
						.setMessage(template)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.yes, listener)
						.show();

			}

		} else if (item.getItemId() == IdRes.menu_edit_group) {
			// edit existing
			handled = true;
			if (selectedGroup != null) {
				editGroup(selectedGroup, false);
			}
		} else if (item.getItemId() == IdRes.menu_edit_calendar_selection) {
			// Edit calendar group selection
			handled = true;
			if (selectedGroup != null) {
				String keyword = selectedGroup.getKeyword();
				Intent i = new Intent(this, EditCalGrpSelWnd.class);
				i.putExtra("keyword", keyword);
				startActivity(i);
			}
		} else if (item.getItemId() == IdRes.menu_view_members) {
			// "member"
			handled = true;
			if (selectedGroup != null) {
				Group selectedGroup1 = selectedGroup;
				// Opens the member list for this group's contact id.
				startActivity(new Intent(this, ViewPhoneInGroupWnd.class)
						.putExtra("group_contact_id",
								selectedGroup1.getContactId()));
			}
		}

		// Returns false for unmatched items so the framework can continue normal processing.
		return handled;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		SharedPreferences.Editor editor = prefs.edit();

		// Cancelled results and results without an intent are ignored.
		if (intent != null&&resultCode==RESULT_OK ) {
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					long selectedId = intent.getLongExtra("gid", 0);
					// A gid of 0 means no group was returned, and nothing changes.
					if (selectedId != 0) {
						selectedGroup = groupManager.findById(selectedId);
						DialogInterface.OnClickListener deferredClickListener = new GroupListAddDialogListener(this);
						// 1 means another enabled group has the same contact, 2 means a clashing
						// keyword, and 0 means no conflict.
						int duplicate = checkGroupConflict(selectedId);
						if (duplicate != 0) {
							// A conflicting group is turned off before the alert names the clash;
							// applyGroupState does nothing if the group is already off.
							applyGroupState(selectedGroup, false);
							if (duplicate == 1) {
								String template = getResources().getString(
										StringIds.duplicate_group_message,
										selectedGroup.getName());
								DialogUtil.showAlert(this, StringIds.duplicate_group_title,
										template);

							} else if (duplicate == 2) {
								String template = getResources().getString(
										StringIds.duplicate_keyword_message,
										selectedGroup.getKeyword());
								DialogUtil.showAlert(this, StringIds.duplicate_keyword_title,
										template);

							}
						} else
							applyGroupState(selectedGroup, true);

						// Runs after any accepted result, so rows and the count text reflect the
						// added or edited group.
						expandAllGroups();
						refreshList();
					}
				}
				break;
			case 4:
				if (resultCode == RESULT_OK) {
					// A successful result for request code 4 clears the group_restricted flag.
					editor.putBoolean("group_restricted", false);
					editor.apply();
				}
				break;
			}
		}
	}

	/********** Helper routines **********/

	private void updateCount() {
		// Displays the current number of groups held by groupManager.
		TextView viewValue = (TextView) findViewById(IdRes.group_count_text);
		viewValue.setText(getResources().getString(StringIds.group_count,
				groupManager.size()));
	}

	private void populateContextMenu(ContextMenu menu, Group selectedGroup) {
		// Stores the group so onContextItemSelected can act on it after the menu closes.
		GroupListWnd.this.selectedGroup = selectedGroup;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuRes.group_context, menu);

		Group group1 = selectedGroup;
		menu.setHeaderTitle(group1.getName());

		// Only an enabled group has its toggle item retitled to the disable text; other groups
		// keep the title from the menu resource.
		if (group1.isEnabled()) {
			MenuItem ieItem = menu.findItem(IdRes.menu_toggle_group);
			ieItem.setTitle(StringIds.menu_disable_group);
		}
		Group.reset();

	}

	private void invalidateList() {
		// Makes the list rebuild its rows from stored data, so a checkbox the user flipped shows
		// the saved state again when a toggle is refused.
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Drops the selection, which may point at a group no longer in the list, and rebuilds the rows.
	 */
	final void resetGroups() {
		selectedGroup = null;
		invalidateList();
	}

	final void refreshList() {
		// Rebinds the rows, then updates the total shown above them.
		adapter.notifyDataSetChanged();
		updateCount();
	}

	private void editGroup(Group group, boolean name_error) {
		// Clears the enabled flag on this Group object without saving it; onActivityResult decides
		// whether to enable the group again after checking conflicts.
		group.setEnabled(false);
		Intent i = new Intent(this, EditGroupWnd.class);
		i.putExtra("gid", group.getId());
		// The list-click paths pass true and the context menu passes false.
		i.putExtra("ekw", name_error);
		// Uses request code 1, the same as startAddGroup, so edits and adds follow the same path
		// in onActivityResult.
		startActivityForResult(i, 1);

	}

	final void applyGroupState(Group selectedGroup1, boolean checked) {
		// A row may hold a group from before the manager's last reload; the toggle acts on the
		// manager's own, which the blocker checks.
		selectedGroup1 = groupManager.findById(selectedGroup1.getId());
		// Built up front but used only when an incomplete group needs confirmation.
		DialogInterface.OnClickListener deferredClickListener = new GroupListEditDialogListener(
				this, selectedGroup1);

		// Nothing happens when the requested state equals the current one, for example
		// checked=true on a group that is already enabled.
		if ((selectedGroup1.isEnabled() && !checked)
				|| (!selectedGroup1.isEnabled() && checked)) {
			smsFilter.open();
			// check sms policy of group
			ArrayList<NumberRule> phone_list = CallBlockUtils
					.getGroupMembers(selectedGroup1.getContactId(),
							GroupListWnd.this);
			String number;
			// Members not in the private filter are left alone. With any SMS option other than 3,
			// a member's entry is switched off whether the group is being enabled or disabled.
			for (int j = 0; j < phone_list.size(); ++j) {
				number = phone_list.get(j).getNumber();
				// Separators are removed before lookup; for example, "555-1234" becomes "5551234".
				number = PhoneNumberUtils.stripSeparators(number);

				// with sms option 3 the private filter follows the group's state
				if (selectedGroup1.getSmsOption() == 3
						&& smsFilter.containsPrivateNumber(number))
					smsFilter.setPrivateEnabled(number, checked ? 1 : 0);
				else if (selectedGroup1.getSmsOption() != 3
						&& smsFilter.containsPrivateNumber(number))
					smsFilter.setPrivateEnabled(number, 0);

			}
			// The filter is updated before the checks below, so it changes even when the toggle is
			// then refused or waits for confirmation.
			smsFilter.close();

			if (checked && !selectedGroup1.isComplete()) {
				// incomplete user group
				// confirmation required
				DialogUtil.showConfirmDialog(this, StringIds.incomplete_group_title,
						StringIds.incomplete_group_message, deferredClickListener);
				// Redraws from stored state; the group is not enabled at this point.
				invalidateList();
			}
			else {
				// Conflicts block only enabling; disabling always reaches the save below.
				int duplicate = checkGroupConflict(selectedGroup1.getId());
				if (checked && duplicate != 0) {
					if (duplicate == 1) {
						String template = getResources().getString(
								StringIds.duplicate_group_message, selectedGroup1.getName());
						DialogUtil.showAlert(this, StringIds.duplicate_group_title, template);

					} else if (duplicate == 2) {
						String template = getResources().getString(
								StringIds.duplicate_keyword_message,
								selectedGroup1.getKeyword());
						DialogUtil.showAlert(this, StringIds.duplicate_keyword_title, template);

					}

					invalidateList();
				} else {
					// Saved through the manager, then the rows are redrawn.
					selectedGroup1.setEnabled(checked);
					groupManager.update(selectedGroup1);
					invalidateList();
				}
			}
		}
	}

	/**
	 * Compares the group with every other enabled group, and the first clash decides the result. A
	 * same contact id returns 1. Equal keywords return 2. A wildcard keyword (? or *) on the other
	 * group that matches this one returns 2; failing that, a wildcard on this one that matches the
	 * other returns 2. Otherwise the result is 0.
	 */
	private int checkGroupConflict(long currentid) {

		Group current = groupManager.findById(currentid);
		ArrayList<Group> glist = groupManager.getGroups();
		int i;
		for (i = 0; i < glist.size(); ++i) {
			// Disabled groups never conflict, and the group is not compared with itself.
			if (glist.get(i).isEnabled()
					&& glist.get(i).getId() != current.getId()) {
				if (glist.get(i).getContactId() == current.getContactId())
					return 1;
				else if (glist.get(i).getKeyword()
						.compareTo(current.getKeyword()) == 0)
					return 2;
				else if (glist.get(i).getKeyword().contains("?")
						|| glist.get(i).getKeyword().contains("*")) {
					if (glist.get(i).matches(current.getKeyword()))
						return 2;

				} else if (current.getKeyword().contains("?")
						|| current.getKeyword().contains("*")) {
					if (current.matches(glist.get(i).getKeyword()))
						return 2;
				}

			}
		}

		return 0;
	}

	final void startAddGroup() {
		// No gid extra is passed, unlike editGroup; the result returns through request code 1.
		Intent i = new Intent(this, EditGroupWnd.class);
		startActivityForResult(i, 1);
	}

	/**
	 * Called by the list's click listeners: a header opens its context menu, and a child row with
	 * a group opens the editor for that group.
	 */
	static void handleListClick(GroupListWnd wnd, View view) {
		if (GroupListAdapter.isGroupView(view)) {
			GroupListAdapter.getItemFromTag(view);
			// Opening the context menu runs onCreateContextMenu, which sets selectedGroup for the
			// chosen action.
			wnd.openContextMenu(view);
		} else {
			Group group = GroupListAdapter.getItemFromTag(view);
			if (group != null) {
				// Empty-child rows and member rows both open the editor; only member rows also set
				// selectedGroup.
				if (GroupListAdapter.isEmptyChildTag(view)) {
					wnd.editGroup(group, true);
				} else {
					GroupListAdapter.getChildFromTag(view);
					wnd.selectedGroup = group;
					wnd.editGroup(group, true);
				}
			}
		}
	}

	public final void expandAllGroups() {
		ExpandableListView listView = getExpandableListView();
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
	}

	/********** dialog boxes **********/

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the managed dialogs by id; an unlisted id returns null.
		Dialog alertDialog = null;
		switch (id) {
		case 2:
			alertDialog = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialog_icon)
					.setTitle(StringIds.ignore_title)
					.setMessage(
							getResources().getString(StringIds.ignore_message,
									pendingName))
					.setPositiveButton(android.R.string.ok,
							new GroupListIgnoreDialogListener(this)).create();
			break;
		case 3:
			alertDialog = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialog_icon)
					.setTitle(StringIds.info_title)
					.setMessage(StringIds.info_message)
					.setPositiveButton(android.R.string.ok,
							new GroupListDismissDialogListener(this)).create();
			break;
		case 4:
			alertDialog = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialog_icon)
					.setTitle(StringIds.backup_title)
					.setMessage(StringIds.backup_message)
					.setPositiveButton(android.R.string.ok,
							new GroupListBackupDialogListener(this))
					.setNegativeButton(android.R.string.cancel,
							new GroupListEmptyDialogListener(this)).create();
			break;

		case 5:
			alertDialog = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialog_icon)
					.setTitle(StringIds.delete_title)
					.setMessage(StringIds.delete_message)
					.setPositiveButton(android.R.string.ok,
							new GroupListDeleteDialogListener(this)).create();
			break;
		case 6:
			alertDialog = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialog_icon)
					.setTitle(StringIds.cancel_title)
					.setMessage(StringIds.cancel_message)
					.setPositiveButton(android.R.string.ok,
							new GroupListCancelDialogListener(this)).create();
			break;

		}

		return alertDialog;

	}

	/*******************/

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back key event, both down and up, sets RESULT_OK with an empty intent before
		// default handling, so the caller sees success when the user leaves with back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent resultintent = new Intent();
			setResult(RESULT_OK, resultintent);
		}

		return super.dispatchKeyEvent(event);
	}

}
