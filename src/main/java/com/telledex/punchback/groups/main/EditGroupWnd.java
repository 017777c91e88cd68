/*
 * Lets the user edit one blocking group through a name field, a description field, three spinners
 * and two check boxes. On create it wires these widgets and loads the group named by the "gid"
 * extra into them; an id of 0 gives a fresh empty group. A pick returned from the group list fills
 * in the name and contact group id through onActivityResult. Pressing Back checks the description
 * and calls saveGroup, which copies the widget values into the Group and updates or inserts it
 * through the GroupManager, and then the activity finishes with the group id as its result. The
 * manager is opened in onResume and closed in onPause.
 */
package com.telledex.punchback.groups.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.telledex.punchback.R;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.Placeholder;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.ui.HtmlSpinnerAdapter;

public class EditGroupWnd extends Activity {

	static final String TAG = EditGroupWnd.class.getSimpleName();
	Group group;

	/**
	 * Result reported on Back. It starts as RESULT_CANCELED and becomes RESULT_OK as soon as
	 * saveGroup runs, even when that save then fails.
	 */
	int resultCode;
	private GroupManager groupManager;
	/**
	 * Id of the group being edited. 0 means a new group that is not yet stored, and a successful
	 * insert replaces it with the new id.
	 */
	long groupId;

	private Spinner profileSpinner;

	private Spinner actionSpinner;

	private Spinner promptSpinner;

	private CheckBox firstCheckBox;

	private CheckBox secondCheckBox;

	/**
	 * Contacts group id picked from the group list, where 0 means none was chosen. On update
	 * saveGroup copies it into the group only when it is non-zero.
	 */
	long contactGroupId = 0;

	private boolean firstCheckState;

	private boolean secondCheckState;

	private String groupDescription;

	/**
	 * Spinner positions as loaded, which double as the stored option values.
	 */
	private int firstSpinnerPosition;

	private int secondSpinnerPosition;

	private int thirdSpinnerPosition;

	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.edit_group);
		// Default result, so leaving without a save reports cancellation.
		resultCode = Activity.RESULT_CANCELED;
		Placeholder.doNothing();

		groupManager = App.getInstance().getGroupManager();

		new GroupNameWatcher(this);

		EditText editText = (EditText) findViewById(R.id.edit_group_name);

		editText.setOnFocusChangeListener(new NameFocusListener(this, editText));

		EditText messageText = (EditText) findViewById(R.id.edit_group_description);
		
		messageText.setOnFocusChangeListener(new DescriptionFocusListener(this, messageText));
		
		findViewById(R.id.group_list).setOnClickListener(new OpenGroupListListener(this));

		Resources r = getResources();

		profileSpinner = (Spinner) findViewById(R.id.sms_block);
        profileSpinner.setAdapter(
                new HtmlSpinnerAdapter(this, r.getStringArray(R.array.process_profile_titles),
                        r.getStringArray(R.array.process_profile_descs)));
        profileSpinner.setOnItemSelectedListener(new EditGroupSpinnerListener(this));

		actionSpinner = (Spinner) findViewById(R.id.call_block);

		// Create an ArrayAdapter using the string array and a default
		// spinner layout
		String[] acts = {"White List No Blocking","Send to Voicemail","Hangup no Voicemail","Mute the Call"};
		// The selected index is stored as the group's call option, so the order of these four
		// entries fixes the saved values.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, acts);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		actionSpinner.setAdapter(adapter);


		promptSpinner = (Spinner) findViewById(R.id.block_mode_prompt);
		promptSpinner.setAdapter(new HtmlSpinnerAdapter(
				this,
				r.getStringArray(R.array.block_mode_prompt_titles),
				r.getStringArray(R.array.block_mode_prompt_descs)));

		// set the prompt
		promptSpinner.setPromptId(R.string.block_mode_prompt_title);
		promptSpinner.setOnItemSelectedListener(new EditGroupSpinnerListenerTwo(this));

		firstCheckBox = (CheckBox) findViewById(R.id.edit_response_enable_check);
		
		findViewById(R.id.edit_response_customized_text_btn).setOnClickListener(new EditGroupClickListener(this));
		
		secondCheckBox = (CheckBox) findViewById(R.id.edit_erase_call_log_check);
		
		findViewById(R.id.groupbuttonsave).setOnClickListener(new EditGroupSaveClickListener(this));
		
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields 0, which loadGroup treats as a new group.
			long gid = intent.getLongExtra("gid", 0);
			loadGroup(gid);
		}
	}
	
	protected void onRestoreInstanceState(Bundle instance) {
		super.onRestoreInstanceState(instance);
		// Runs after super has restored the widgets, so loadGroup overwrites the restored field
		// values with the stored group's values.
		long gid = instance.getLong("gid", 0);
		loadGroup(gid);
	}

	protected void onSaveInstanceState(Bundle instance) {
		super.onSaveInstanceState(instance);
		// Only the id is kept, so a new group that was never saved is recorded as 0.
		instance.putLong("gid", groupId);
	}

	protected void onResume() {
		super.onResume();
		groupManager.open();
	}

	protected void onPause() {
		groupManager.close();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Ignores cancelled picks and results that carry no data.
		if (intent == null || resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Request code 1 carries a name and a contact group id, the extras GroupListDisplay
		// returns. The id is kept even when no name comes back.
		case 1:
			String name = intent.getStringExtra("name");
			contactGroupId = intent.getLongExtra("contact_group_id",
					0);
			if (name != null) {
				EditText nameField = (EditText) findViewById(R.id.edit_group_name);
				EditText messageField = (EditText) findViewById(R.id.edit_group_description);
				nameField.setText(name);
				nameField.clearFocus();
				// Moves focus to the description so it is filled in next.
				messageField.requestFocus();
			}
			break;
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of Back runs the save, so each press is checked once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			EditText nameField = (EditText) findViewById(R.id.edit_group_name);
			EditText messageField = (EditText) findViewById(R.id.edit_group_description);
			// An empty or whitespace-only description blocks leaving: the error and dialog 1 are
			// shown, and the event is not passed to super, so the activity stays open.
			if (messageField.getText().toString().trim().length() <= 0) {
				messageField.requestFocus();
				messageField
						.setError(getString(R.string.groupNoDescriptionError));
				showDialog(1);
				return false;

			} else if (!saveGroup()) {
				nameField.requestFocus();
				nameField.setError(getString(R.string.errorGroupNameExist));
				showDialog(1);
				return false;
			}
			// After a successful save resultCode is RESULT_OK, so the caller receives the group
			// id, including a newly inserted one.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("gid", groupId);
				setResult(Activity.RESULT_OK, intent);
			} else {
				setResult(resultCode);
			}
			finish();
		}
		// Reached for every other key, and for Back key-down once finish has been called.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns false when groupExists reports false for the trimmed name, and then the group is
	 * left untouched, or when the update or insert fails. The old values are captured so that a
	 * failed update or insert can put the in-memory group back. The contact id is not among the
	 * restored fields.
	 */
	final boolean saveGroup() {
		boolean success = true;
		resultCode = Activity.RESULT_OK;
		String oldName = group.getName();
		String oldKeyword = group.getKeyword();

		int oldSMSOption = group.getSmsOption();
		int oldCallOption = group.getCallOption();
		
		int oldBlockSource =  group.getBlockSource();
		boolean oldAutoResponse = group.isResponseEnabled();
		
		boolean oldEraseCallLog = group.isEraseCallLog();
		
		EditText nameData = (EditText) findViewById(R.id.edit_group_name);
		// The name is trimmed before both the check and the store, so " Work " is checked and
		// saved as "Work".
		boolean exist = CallBlockUtils.groupExists(nameData.getText().toString().trim(), this);
		if (exist) {
			group.setName(nameData.getText().toString().trim());
			EditText keywordData = (EditText) findViewById(R.id.edit_group_description);
			group.setKeyword(keywordData.getText().toString().trim());
			// Spinner positions are stored as the option values, and loadGroup feeds them back
			// into setSelection.
			group.setSmsOption(profileSpinner.getSelectedItemPosition());
			group.setCallOption(actionSpinner.getSelectedItemPosition());

			group.setBlockSource(promptSpinner.getSelectedItemPosition());
			group.setResponseEnabled(firstCheckBox.isChecked());
			
			group.setEraseCallLog(secondCheckBox.isChecked());

			// Zero keeps the group's current contact id on update.
			if (contactGroupId != 0) {
				group.setContactId(contactGroupId);
			}
			
			// A non-zero groupId means the group came from storage and is updated in place;
			// otherwise it is inserted.
			if (group != null && groupId != 0) {
				if (!groupManager.update(group)) {
					group.setName(oldName);
					group.setKeyword(oldKeyword);
					group.setSmsOption(oldSMSOption);
					group.setCallOption(oldCallOption);
					group.setBlockSource(oldBlockSource);
					group.setResponseEnabled(oldAutoResponse);
					group.setEraseCallLog(oldEraseCallLog);
					success = false;
				}
			} else {
				// New groups always take the picked id, 0 included.
				group.setContactId(contactGroupId);
				long newProf = groupManager.insert(group);
				// An insert that returns 0 counts as a failure.
				if (newProf == 0) {
					group.setName(oldName);
					group.setKeyword(oldKeyword);
					group.setSmsOption(oldSMSOption);
					group.setCallOption(oldCallOption);
					group.setBlockSource(oldBlockSource);
					group.setResponseEnabled(oldAutoResponse);
					group.setEraseCallLog(oldEraseCallLog);
					success = false;
				} else {
					// groupId is now non-zero, so the next save takes the update path on the copy
					// reloaded from storage.
					groupId = newProf;
					group = groupManager.findById(groupId);
				}
			}

		} else {
			success = false;
		}

		return success;
	}

	/**
	 * Opens the group name dialog for the given group, with a listener bound to this window.
	 */
	static void processGroup(EditGroupWnd wnd, Group group) {
		new GroupNameDialog(wnd).show2(group, new EditGroupDialogListener(wnd));
	}

	private void loadGroup(long gid) {
		groupId = gid;
		// A stored id that no longer resolves to a group ends the activity.
		if (groupId != 0) {
			group = groupManager.findById(groupId);
			if (group == null) {
				finish();
				return;
			}
		} else {
			// A new group has empty texts, all options at 0 and every flag false.
			group = new Group(groupId, "", "", 0, false, false, "",
					0, 0, 0, false, false, 0L);
		}

		((EditText) findViewById(R.id.edit_group_name)).setText(group != null ? group
				.getName() : null);
		((EditText) findViewById(R.id.edit_group_description)).setText(group != null ? group
				.getKeyword() : null);

		firstSpinnerPosition = group != null ? group.getSmsOption() : 0;
		profileSpinner.setSelection(firstSpinnerPosition);

		secondSpinnerPosition = group != null ? group.getCallOption() : 0;
		actionSpinner.setSelection(secondSpinnerPosition);

		thirdSpinnerPosition = group != null ? group.getBlockSource() : 0;
		promptSpinner.setSelection(thirdSpinnerPosition);

		firstCheckState = group != null ? group.isResponseEnabled() : false;
		firstCheckBox.setChecked(firstCheckState);

		// The response message is only kept in this field and is not shown in any widget.
		groupDescription = group != null ? group.getResponseMessage() : "";
		

		secondCheckState = group != null ? group.isEraseCallLog() : false;
		secondCheckBox.setChecked(secondCheckState);
		
		// Reset from the group, so a later pick from the list replaces it.
		contactGroupId = group != null ? group.getContactId() : 0;
	}


	/**
	 * Dialog 1 is shown after a failed Back check. Yes goes to FinishClickListener and No to
	 * NoOpClickListener, and any other id yields no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			dialog = builder
					.setIcon(R.drawable.icon)
					.setTitle(R.string.exitGroupDialogTitle)
					.setPositiveButton(android.R.string.yes,
							new FinishClickListener(this))
					.setNegativeButton(android.R.string.no,
							new NoOpClickListener(this)).create();
			break;

		default:
			dialog = null;
		}
		return dialog;
	}
	
}
