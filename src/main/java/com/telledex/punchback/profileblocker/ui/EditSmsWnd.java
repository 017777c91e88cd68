/*
 * Edits one number or caller-ID entry in a dialog-style window: the number, name and caller-ID
 * check box are prefilled from the launching intent's extras, and an input type spinner is built
 * from two parallel string arrays. OK and Cancel share one SmsEditOkListener, and validateInput is
 * static over this window so listeners can check the fields before accepting. The contact button
 * goes through ShowDialogClickListener, and dialog 1 offers the contact sources. Results come back
 * through onActivityResult: request 2 fills the fields with one picked name and number, while
 * request 1 forwards a picked contact list to this window's caller and closes it.
 */
package com.telledex.punchback.profileblocker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.telledex.punchback.masspick.ContactRecord;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

import java.util.ArrayList;

public class EditSmsWnd extends Activity {
    EditText numberField;
    EditText nameField;
    CheckBox wildcardBox;
    Spinner typeSpinner;
    Button okButton;
    private Button cancelButton;
    private ImageButton contactButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.edit_sms);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        numberField = (EditText) findViewById(IdRes.number_field);
        nameField = (EditText) findViewById(IdRes.name_field);
        contactButton = (ImageButton) findViewById(IdRes.contact_button);
        wildcardBox = (CheckBox) findViewById(IdRes.block_caller_id_check);
        okButton = (Button) findViewById(IdRes.ok_button);
        cancelButton = (Button) findViewById(IdRes.cancel_button);

        // Set up the spinner for input type
        Resources res = getResources();
        // Titles and values are paired by index, and HtmlSpinnerAdapter receives both.
        final String[] titles = res.getStringArray(ArrayRes.input_type_titles);
        final String[] values = res.getStringArray(ArrayRes.input_type_values);
        typeSpinner = (Spinner) findViewById(IdRes.input_type_spinner);
        HtmlSpinnerAdapter adapter = new HtmlSpinnerAdapter(this, titles, values);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setPromptId(StringIds.input_type_prompt);
        typeSpinner.setOnItemSelectedListener(new InputTypeSpinnerListener(this));

        Bundle extras = getIntent().getExtras();
        String number = "";
        String name = "";
        // Defaults apply when no extras are passed; getString gives null for a missing key, hence
        // the null checks below.
        boolean wildcard = false;
        boolean blockWholeName = false;
        if (extras != null) {
            number = extras.getString("number");
            name = extras.getString("name");
            wildcard = extras.getBoolean("wildcard");
            blockWholeName = extras.getBoolean("block_caller_id");
        }
        if (number != null)
            numberField.setText(number);
        if (name != null)
            nameField.setText(name);
        // The check box reflects block_caller_id, not wildcard.
        wildcardBox.setChecked(blockWholeName);

        // Configure buttons
        SmsEditOkListener listener = new SmsEditOkListener(this);
        okButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        contactButton.setOnClickListener(new ShowDialogClickListener(this));
    }

    protected void onActivityResult(int reqCode, int resultCode, Intent returnFromAct) {
        // Request 2 carries one picked name and number, request 1 a contactlist extra; other codes
        // and non-OK results are ignored.
        if (reqCode == 2) {
            if (resultCode == RESULT_OK) {
                String name = returnFromAct.getStringExtra("name");
                String number = returnFromAct.getStringExtra("number");
                if (number != null)
                    numberField.setText(number);
                else
                    numberField.setText("");
                // A missing extra clears its field rather than keeping the earlier text.
                if (name != null)
                    nameField.setText(name);
                else
                    nameField.setText("");
            }
        } else if (reqCode == 1) {
            if (resultCode == RESULT_OK) {
                // With no data the window closes without setting a result.
                if (returnFromAct == null) { finish(); return; }
                ArrayList<ContactRecord> contacts = returnFromAct.getParcelableArrayListExtra("contactlist");
                Intent returnIntent = new Intent();
                // The list is passed on unchanged under contactlist, the same key EditPhoneListWnd
                // reads in its onActivityResult.
                returnIntent.putParcelableArrayListExtra("contactlist", contacts);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    // Requires a number, or a name when the caller ID box is checked
    static boolean validateInput(EditSmsWnd wnd) {
        // Old errors are cleared first, then at most one field is flagged: with the box unchecked
        // the number must be non-blank, with it checked the name must be, e.g. blank number, name
        // A and box checked is valid.
        boolean valid = false;
        wnd.numberField.setError(null);
        wnd.nameField.setError(null);
        wnd.wildcardBox.setError(null);
        String number = wnd.numberField.getText().toString();
        String name = wnd.nameField.getText().toString();
        boolean checked = wnd.wildcardBox.isChecked();
        if (number.trim().length() <= 0 && !checked) {
            wnd.numberField.setError(wnd.getString(StringIds.number_required));
        } else if (name.trim().length() <= 0 && checked) {
            wnd.nameField.setError(wnd.getString(StringIds.name_required));
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dg = null;

        // Only id 1, the contact source picker, is built here; any other id returns null.
        switch (id) {
            case 1:
                dg = new AlertDialog.Builder(this)
                        .setTitle(StringIds.contact_source_title)
                        .setItems(ArrayRes.contact_sources, new ContactSourceDialogListener(this))
                        .create();
                break;
        }
        return dg;
    }
}
