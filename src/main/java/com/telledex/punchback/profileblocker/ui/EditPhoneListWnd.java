package com.telledex.punchback.profileblocker.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import com.telledex.punchback.contacts.DialogUtil;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.main.App;
import com.telledex.punchback.masspick.ContactRecord;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.NumberRule;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.SmsDatabase;

import java.util.ArrayList;

/**
 * Edits the number rules of one profile. Once any add has refreshed the list, it returns RESULT_OK
 * together with the profile id.
 */
public class EditPhoneListWnd extends ListActivity {
    private static final String TAG = EditPhoneListWnd.class.getSimpleName();
    ProfileRule profile;
    BlockRuleManager profileManager;
    SmsDatabase smsManager;
    ArrayList<NumberRule> entries; // used to store a copy of the entries of the selected profile

    private long profileId;
    private ListView listView;

    private int result;

    /* ------------------------------------------------ Activity events ------------------------------------------------ */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.phone_list);

        // Stays RESULT_CANCELED until refresh runs. The back key reports whatever value this
        // holds.
        result = RESULT_CANCELED;

        profileManager = App.getInstance().getProfileBlocker();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, profileId stays 0 and profile stays null, yet rules are still loaded
            // for id 0.
            this.profileId = bundle.getLong("pid");
            profile = profileManager.getRuleById(this.profileId);
        }

        profileManager = App.getInstance().getProfileBlocker();

        // A local copy of the rules. Each add goes both to the store and to this list, so
        // duplicate checks see it.
        entries = profileManager.loadKeywordsForRule(profileId);

        // Add callback for the ADD button
        findViewById(IdRes.add_button).setOnClickListener(new PhoneListAddClickListener((this)));

        ListView lvw = getListView();
        lvw.setAdapter(new PhoneListAdapter(this, this));
        lvw.setOnItemClickListener(new PhoneListItemClickListener(this));
        listView = lvw;

        smsManager = new SmsDatabase(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with closeDatabase in onPause, so the database is readied on every return to the
        // foreground.
        profileManager.isReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        profileManager.closeDatabase();
    }

    /* ---------------------------------------- Listener callback methods -------------------------------------------- */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive before onResume, so the database is readied here before any insert.
        profileManager.isReady();

        // Request 1 returns either a contact list or a single entry carried in name, number,
        // wildcard and caller ID extras.
        if (data != null && (requestCode == 1) && (resultCode == RESULT_OK)) {
            ArrayList<ContactRecord> contacts = data.getParcelableArrayListExtra("contactlist");
            if (contacts != null) {
                for (int i = 0; i < contacts.size(); i++) {
                    ContactRecord rec = contacts.get(i);
                    addEntry(rec.getName(), rec.getNumber(), false, false);
                }
            } else {
                addEntry(data.getStringExtra("name"),
                        data.getStringExtra("number"),
                        data.getBooleanExtra("wildcard", false),
                        data.getBooleanExtra("block_caller_id", false));
            }
        }
    }

    /* ---------------------------------------- Non interface callback methods -------------------------------------------- */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down. The result is set before finish so the caller receives it,
        // and the profile id goes along only with OK.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (result == RESULT_OK) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("pid", this.profileId);
                setResult(RESULT_OK, returnIntent);
            } else setResult(result);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /* ---------------------------------------------- Non-Override Methods --------------------------------------------- */
    private void addEntry(String callerId, String number, boolean blockPrefix, boolean blockWholeName) {
        // A number already in the list is rejected first. PhoneNumberUtils.compare lets
        // differently formatted copies of the same number match. A caller ID clash is checked
        // next.
        NumberRule newPhone = new NumberRule(number, callerId, this.profileId,
                blockPrefix ? 1 : 0, blockWholeName ? 1 : 0);

        // Check if a duplicate copy of the phone number already exists
        int i = 0;
        boolean phoneExists = false;
        while (i < entries.size()) {
            if (PhoneNumberUtils.compare(((NumberRule) entries.get(i)).getNumber(), number)) {
                phoneExists = true;
                break;
            }
            i++;
        }

        if (!phoneExists) {
            // Check if a duplicate copy of the contact name to be blocked already exists
            i = 0;
            boolean contactExists = false;
            while (i < entries.size()) {
                // A matching caller ID counts as a duplicate only if the new entry blocks the
                // whole name or the existing rule has its caller id option at 1.
                if (callerId.compareTo(((NumberRule) entries.get(i)).getCallerId()) == 0) {
                    contactExists = (blockWholeName ? true : (((NumberRule) entries.get(i)).getCallerIdOption() == 1));
                    break;
                }
                i++;
            }

            if (contactExists) {
                DialogUtil.showAlert(EditPhoneListWnd.this, StringUtil.getString(StringIds.duplicate_title),
                        StringUtil.getString(StringIds.duplicate_caller_id, new Object[]{callerId}));
            } else {
                // Save the new entry
                profileManager.insertKeyword(newPhone);
                entries.add(newPhone);
            }

        } else {
            // If the number/number pattern to be added is already in the list, do not add it again
            DialogUtil.showAlert(EditPhoneListWnd.this, StringUtil.getString(StringIds.duplicate_title),
                    StringUtil.getString(StringIds.duplicate_number, new Object[]{number}));
        }
        // Runs even after a duplicate was rejected, so the result is still marked as modified.
        refresh();
    }

    // Asks for confirmation before acting on the entry at the given position
    static void showConfirmDialog(EditPhoneListWnd wnd, int position) {
        // The positive button runs PhoneListDeleteListener for this position. Cancel only dismisses
        // the dialog.
        new AlertDialog.Builder(wnd).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(StringIds.confirm_entry_title).setMessage(StringIds.confirm_entry_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.yes, new PhoneListDeleteListener(wnd, position))
                .show();
    }

    /* ------------------------------------------ Event callback methods ------------------------------------------- */

    // Marks the list as modified and refreshes it
    final void refresh() {
        // Tell the parent method that the database contents have been modified
        result = RESULT_OK;

        // Update content of the list
        PhoneListAdapter adapter = (PhoneListAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
    }
}
