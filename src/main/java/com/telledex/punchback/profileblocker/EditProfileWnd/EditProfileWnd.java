/*
 * Activity that edits one blocking rule. It loads a ProfileRule by the "pid" extra, or builds a
 * blank one when pid is 0. It copies the rule's values into the name and pattern fields, four
 * spinners and six checkboxes, and saveFields writes them back. saveFields inserts a new rule or
 * updates an existing one through the BlockRuleManager from App, and restores the earlier values
 * if storage fails. The Back key and the phone list button both save, then return the rule id
 * under "pid". The listener classes in this package read the package-visible widget and state
 * fields directly.
 */
package com.telledex.punchback.profileblocker.EditProfileWnd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.telledex.punchback.contacts.Placeholder;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.profileblocker.ui.HtmlSpinnerAdapter;
import com.telledex.punchback.profileblocker.ui.TextInputDialog;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class EditProfileWnd extends Activity {
    static final String TAG = EditProfileWnd.class.getSimpleName();

    /**
     * Result handed back on finish. onCreate sets it to RESULT_CANCELED, and the first saveFields
     * call sets it to RESULT_OK whether or not storage succeeds.
     */
    int resultCode;

    /**
     * Rule being edited. It is null only when loadProfile finds no rule for a non-zero id, and in
     * that case the activity finishes.
     */
    ProfileRule profile;
    /**
     * Database id of the rule. A value of 0 means the rule is not stored yet, so saveFields
     * inserts instead of updating.
     */
    long profileId;
    private BlockRuleManager profileManager;

    /**
     * Values that loadProfile last copied from the rule into the widgets; loadProfile is the only
     * place that writes them.
     */
    private int categoryIndex;
    private int firstSpinnerIndex;
    private int actionIndex;
    private int thirdSpinnerIndex;
    private boolean blockAllChecked;
    private boolean blockHiddenChecked;
    private boolean muteChecked;
    private boolean hangupChecked;
    private boolean voicemailChecked;
    private boolean blockUnknownChecked;

    /**
     * Package-visible so the checkbox listeners can read these two spinners' positions.
     */
    Spinner firstSpinner;
    Spinner actionSpinner;
    private Spinner thirdSpinner;
    private CheckBox blockAllBox;
    /**
     * Package-visible so the checkbox listeners can enable or disable these boxes.
     */
    CheckBox blockHiddenBox;
    CheckBox muteBox;
    CheckBox hangupBox;
    private CheckBox voicemailBox;
    CheckBox blockUnknownBox;

    /**
     * Finds the widgets and attaches listeners before loadProfile runs, because loadProfile writes
     * into those widgets. The rule id comes from the "pid" extra, and a missing extra gives 0,
     * which is add mode.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.edit_profile);

        // Leaving before any save reports RESULT_CANCELED.
        this.resultCode = RESULT_CANCELED;

        Placeholder.doNothing();

        // Manager used for all loading, inserting and updating of rules; onPause closes its
        // database.
        this.profileManager = App.getInstance().getProfileBlocker();

        // One watcher instance is shared by both text fields.
        final TextWatcher profileTextWatcher = new ProfileTextWatcher(this);

        ((EditText)findViewById(IdRes.profile_name_edit)).addTextChangedListener(profileTextWatcher);
        ((EditText)findViewById(IdRes.profile_pattern_edit)).addTextChangedListener(profileTextWatcher);

        final Resources res = getResources();

        ((Spinner)findViewById(IdRes.match_type_spinner)).setAdapter(
                new HtmlSpinnerAdapter(this, res.getStringArray(ArrayRes.match_type_entries), res.getStringArray(ArrayRes.match_type_details)));
        ((Spinner)findViewById(IdRes.match_type_spinner)).setPromptId(StringIds.match_type_prompt);
        ((Spinner)findViewById(IdRes.match_type_spinner)).setOnItemSelectedListener(new FirstSpinnerListener(this));

        // The first spinner lists SMS options, and saveFields stores its position as the rule's
        // SMS option.
        this.firstSpinner = (Spinner)findViewById(IdRes.sms_option_spinner);
        this.firstSpinner.setAdapter(new HtmlSpinnerAdapter(this, res.getStringArray(ArrayRes.sms_option_entries), res.getStringArray(ArrayRes.sms_option_details)));
        this.firstSpinner.setOnItemSelectedListener(new SecondSpinnerListener(this));

        this.actionSpinner = (Spinner)findViewById(IdRes.call_action_spinner);
        // Fixed action labels. saveFields stores the selected position, 0 to 3, as the rule's call
        // option, so position 0, "No Action", is the case the checkbox listeners warn about.
        String actions[] = new String[] { "No Action", "Send to Voicemail", "Hangup no Voicemail", "Mute the Call" };
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, actions);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.actionSpinner.setAdapter(aa);

        this.thirdSpinner = (Spinner)findViewById(IdRes.block_source_spinner);
        this.thirdSpinner.setAdapter(new HtmlSpinnerAdapter(this, res.getStringArray(ArrayRes.block_source_entries), res.getStringArray(ArrayRes.block_source_details)));
        this.thirdSpinner.setPromptId(StringIds.block_source_prompt);
        this.thirdSpinner.setOnItemSelectedListener(new ThirdSpinnerListener(this));

        this.blockAllBox = (CheckBox)findViewById(IdRes.block_all_checkbox);
        findViewById(IdRes.edit_dialog_button).setOnClickListener(new DeleteClickListener(this));

        this.blockHiddenBox = (CheckBox)findViewById(IdRes.block_hidden_checkbox);
        this.blockUnknownBox = (CheckBox)findViewById(IdRes.block_unknown_checkbox);
        this.muteBox = (CheckBox)findViewById(IdRes.mute_checkbox);
        this.hangupBox = (CheckBox)findViewById(IdRes.hangup_checkbox);
        this.voicemailBox = (CheckBox)findViewById(IdRes.voicemail_checkbox);

        // BlockAllCheckListener goes on blockHiddenBox and BlockHiddenCheckListener on
        // blockUnknownBox. When checked, each disables the mute and hangup boxes and the other of
        // these two boxes.
        this.blockHiddenBox.setOnCheckedChangeListener(new BlockAllCheckListener(this));
        this.blockUnknownBox.setOnCheckedChangeListener(new BlockHiddenCheckListener(this));

        findViewById(IdRes.phone_list_button).setOnClickListener(new OpenPhoneListListener(this));

        // Retrieve parameters
        final Intent intent = this.getIntent();
        if (intent != null)
        {
            // An id of 0 selects add mode in loadProfile.
            final long pid = intent.getLongExtra("pid", 0);  //$NON-NLS-1$
            loadProfile(pid);
        }
    }

    /**
     * Reloads the rule by the id that onSaveInstanceState stored. After a new rule's first save
     * this is the inserted id, so the rule reopens in edit mode.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        loadProfile(savedInstanceState.getLong("pid", 0));  //$NON-NLS-1$
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves before the id is recorded, because saving a new rule assigns its id.
        this.saveFields();
        outState.putLong("pid", this.profileId);  //$NON-NLS-1$
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
    }

    /**
     * Only a Back press with ACTION_DOWN saves, sets the result and finishes, and the event is
     * then consumed. Any other key or action goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event)
    {
        // Catch Back button to save entered info
        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK
                && event.getAction()==KeyEvent.ACTION_DOWN)
        {
            this.saveFields();
            // Return the id of this profile
            if(this.resultCode == RESULT_OK)
            {
                // With RESULT_OK the caller gets the rule id under "pid", the same as in
                // OpenPhoneListListener.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("pid", this.profileId);  //$NON-NLS-1$
                setResult(RESULT_OK, resultIntent);
            }
            else
                setResult(this.resultCode);
            finish();
            return true;
        }
        else
            return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Checks readiness each time the activity returns to the foreground, after onPause closed
        // the database.
        this.profileManager.isReady();
    }

    @Override
    protected void onPause()
    {
        // Closes the manager's database before the framework's own pause handling.
        this.profileManager.closeDatabase();

        super.onPause();
    }

    /**
     * Copies every widget into profile, then inserts the rule when the id is 0 or updates it
     * otherwise. The previous field values are saved first so they can be written back if storage
     * fails. profile must be non-null, since it is read before any null check.
     */
    final void saveFields()
    {
        final String logPrefix = TAG;

        // Set before storage is attempted, so callers report RESULT_OK even when the insert or
        // update fails.
        this.resultCode = RESULT_OK;

        final String name = this.profile.getName();
        final String pattern = this.profile.getPattern();
        final int smsOpt = this.profile.getSmsOption();
        final int smsAction = this.profile.getCallOption();
        final int blockSrc = this.profile.getBlockSource();
        final boolean autoreply = this.profile.isAutoReplyEnabled();
        final boolean block_all = this.profile.getBlockAll();
        final boolean white_list = this.profile.getWhiteList();
        final boolean block_unknown = this.profile.getBlockUnknown();
        final boolean block_anonymous = this.profile.getBlockAnonymous();
        final boolean blockMySelf = this.profile.getEraseCallLog();

        // Assemble the parameters
        this.profile.setName (((EditText)findViewById(IdRes.profile_name_edit)).getText().toString().trim());
        this.profile.setPattern(((EditText)findViewById(IdRes.profile_pattern_edit)).getText().toString().trim());
        this.profile.setSmsOption(this.firstSpinner.getSelectedItemPosition());
        this.profile.setCallOption(this.actionSpinner.getSelectedItemPosition());
        this.profile.setBlockSource(this.thirdSpinner.getSelectedItemPosition());
        // The checkbox-to-field mapping here must match loadProfile's: blockAllBox to autoReply,
        // blockHiddenBox to blockAll, blockUnknownBox to whiteList, muteBox to blockUnknown,
        // hangupBox to blockAnonymous, voicemailBox to eraseCallLog.
        this.profile.setAutoReplyEnabled(this.blockAllBox.isChecked());
        this.profile.setBlockAll(this.blockHiddenBox.isChecked());
        this.profile.setWhiteList(this.blockUnknownBox.isChecked());
        this.profile.setBlockUnknown(this.muteBox.isChecked());
        this.profile.setBlockAnonymous(this.hangupBox.isChecked());
        this.profile.setEraseCallLog(this.voicemailBox.isChecked());

        final int matchTypeId = ((Spinner)findViewById(IdRes.match_type_spinner)).getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected, and in that case the rule
        // keeps its current match type.
        if (matchTypeId >= 0)
            this.profile.setMatchType(matchTypeId);

        if (this.profile==null || this.profileId==0)
        {// Enter new profile mode, do an insert
            // insertRule returns the new id, and 0 counts as failure. On success the rule is read
            // back, so profile holds the stored copy.
            final long newId = this.profileManager.insertRule(this.profile);
            if (newId != 0)
            {
                this.profileId = newId;
                // update profile as well
                this.profile = this.profileManager.getRuleById(this.profileId);
            }
            else
            {// on error, recover the original values in profile
                this.profile.setName(name);
                this.profile.setPattern(pattern);
                this.profile.setSmsOption(smsOpt);
                this.profile.setCallOption(smsAction);
                this.profile.setBlockSource(blockSrc);
                this.profile.setAutoReplyEnabled(autoreply);
                this.profile.setBlockAll(block_all);
                this.profile.setWhiteList(white_list);
                this.profile.setBlockUnknown(block_unknown);
                this.profile.setBlockAnonymous(block_anonymous);
                this.profile.setEraseCallLog(blockMySelf);
            }
        }
        else
        {// Update UI to database
            // A false result from saveRule counts as failure, and the saved values are written
            // back.
            if(!this.profileManager.saveRule(this.profile))
            {// on failure, recover the original values in profile
                this.profile.setName(name);
                this.profile.setPattern(pattern);
                this.profile.setSmsOption(smsOpt);
                this.profile.setCallOption(smsAction);
                this.profile.setBlockSource(blockSrc);
                this.profile.setAutoReplyEnabled(autoreply);
                this.profile.setBlockAll(block_all);
                this.profile.setWhiteList(white_list);
                this.profile.setBlockUnknown(block_unknown);
                this.profile.setBlockAnonymous(block_anonymous);
                this.profile.setEraseCallLog(blockMySelf);
            }
        }
    }

    /**
     * Opens a TextInputDialog in edit mode on the given rule. It is static and package-visible so
     * that DeleteClickListener can call it.
     */
    static void showProfileDialog(final EditProfileWnd wnd, final ProfileRule rule)
    {
        new TextInputDialog(wnd).showEdit(rule, new ConfirmDialogListener(wnd));
    }

    /**
     * Sets profileId and profile, then pushes the rule's values into every widget and records them
     * in the state fields. A non-zero id with no matching rule finishes the activity and returns
     * before any widget is touched.
     */
    private void loadProfile(final long pid)
    {
        this.profileId = pid;

        if (this.profileId != 0)
        {// Edit mode
            this.profile = this.profileManager.getRuleById(this.profileId);
            if (this.profile == null)
            {
                finish();
                return;
            }
        }
        else
        {// Add mode
            // Blank rule for add mode; its id of 0 makes saveFields insert it.
            this.profile = new ProfileRule(this.profileId, "", "", 0, false, false, "", 0, 0, 0, false, false, false, false, false, (int)this.profileId);  //$NON-NLS-1$//$NON-NLS-2$
        }

        // Display profile name
        ((EditText)findViewById(IdRes.profile_name_edit)).setText((this.profile!=null) ? this.profile.getName() : null);
        ((EditText)findViewById(IdRes.profile_pattern_edit)).setText((this.profile!=null) ? this.profile.getPattern() : null);

        categoryIndex = (this.profile!=null) ? this.profile.getMatchType() : 0;
        ((Spinner)findViewById(IdRes.match_type_spinner)).setSelection(categoryIndex);

        firstSpinnerIndex = (this.profile!=null) ? this.profile.getSmsOption() : 0;
        this.firstSpinner.setSelection(firstSpinnerIndex);

        // Spinner positions equal the stored integers, so for example a call option of 2 selects
        // "Hangup no Voicemail".
        actionIndex = (this.profile!=null) ? this.profile.getCallOption() : 0;
        this.actionSpinner.setSelection(actionIndex);

        thirdSpinnerIndex = (this.profile!=null) ? this.profile.getBlockSource() : 0;
        this.thirdSpinner.setSelection(thirdSpinnerIndex);

        blockAllChecked = (this.profile!=null) ? this.profile.isAutoReplyEnabled() : false;
        this.blockAllBox.setChecked(blockAllChecked);

        blockHiddenChecked = (this.profile!=null) ? this.profile.getBlockAll() : false;
        // setChecked calls the listener attached in onCreate when the state changes. Loading a
        // rule can therefore disable the mute, hangup and other block box, and can raise the
        // no-action alert.
        this.blockHiddenBox.setChecked(blockHiddenChecked);

        blockUnknownChecked = (this.profile!=null) ? this.profile.getWhiteList() : false;
        this.blockUnknownBox.setChecked(blockUnknownChecked);

        muteChecked = (this.profile!=null) ? this.profile.getBlockUnknown() : false;
        this.muteBox.setChecked(muteChecked);
        // The mute and hangup boxes are hidden, but their values are still loaded here and saved
        // by saveFields.
        this.muteBox.setVisibility(View.GONE);

        hangupChecked = (this.profile!=null) ? this.profile.getBlockAnonymous() : false;
        this.hangupBox.setChecked(hangupChecked);
        this.hangupBox.setVisibility(View.GONE);

        voicemailChecked = (this.profile!=null) ? this.profile.getEraseCallLog() : false;
        this.voicemailBox.setChecked(voicemailChecked);
    }
}
