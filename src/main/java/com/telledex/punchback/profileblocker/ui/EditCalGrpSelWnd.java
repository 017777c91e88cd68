/*
 * Shows a dialog-style chooser of calendar sources: a radio button is added for each calendar
 * provider DeviceUtil reports as present, and the first one added is preselected. If no provider
 * is found the activity finishes at once without wiring its buttons. Otherwise OK and Cancel share
 * one CalendarEditClickListener, which gets this window with its package-visible groupRadio and
 * keyword; keyword comes from the launching intent's extras and stays null without them.
 */
package com.telledex.punchback.profileblocker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.ProviderUris;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class EditCalGrpSelWnd extends Activity {
    private static final String TAG = EditCalGrpSelWnd.class.getSimpleName();
    RadioGroup groupRadio;
    Button okButton;
    private Button cancelButton;
    private int sdkVer;

    String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android only accepts window features requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.calendar_group_select);
        // Full width, with the height following the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        groupRadio = (RadioGroup) findViewById(IdRes.calendar_group);
        okButton = (Button) findViewById(IdRes.ok_button);
        cancelButton = (Button) findViewById(IdRes.cancel_button);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyword = extras.getString("keyword");
        }

        // Option 0 is the default calendar, checked against the events provider for the running
        // SDK level; below 8 the older URI is used.
        sdkVer = DeviceUtil.getSdkVersion();
        if (sdkVer < 8) {
            if (DeviceUtil.isKnownProvider(this, ProviderUris.calendarEventsUri))
                addOption(0);
        } else {
            // API level 8 and higher use a different calendar provider
            if (DeviceUtil.isKnownProvider(this, ProviderUris.androidCalendarEventsUri))
                addOption(0);
        }

        // Options 1 to 3 are checked independently, so buttons appear in the order default, 1, 2,
        // 3 with absent providers skipped.
        if (DeviceUtil.isKnownProvider(this, ProviderUris.calendarExEventsUri))
            addOption(1);

        if (DeviceUtil.isKnownProvider(this, ProviderUris.roadSyncEventsUri))
            addOption(2);

        if (DeviceUtil.isKnownProvider(this, ProviderUris.moxierEasCalendarsUri))
            addOption(3);

        // The first child is the first provider found, e.g. with only options 1 and 3 present the
        // option 1 button is checked.
        RadioButton radioButton = null;
        int groupChidCount = groupRadio.getChildCount();
        if (groupChidCount > 0) {
            radioButton = (RadioButton) groupRadio.getChildAt(0);
        }
        // An empty group means no known calendar source, so there is nothing to choose.
        if (radioButton == null) {
            finish();
        } else {
            radioButton.setChecked(true);
            // Configure buttons
            CalendarEditClickListener listener = new CalendarEditClickListener(this);
            okButton.setOnClickListener(listener);
            cancelButton.setOnClickListener(listener);
        }
    }

    /* ---------------------------------------------- Non-Override Methods --------------------------------------------- */
    private void addOption(int type) {
        LinearLayout.LayoutParams rprms;

        // Each option gets RadioGroup layout params and a fixed id from IdRes, so the checked id
        // identifies the chosen source; an unmatched type leaves text and id unset.
        rprms = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        RadioButton radio = new RadioButton(this);
        switch (type) {
            case 0:
                radio.setText(StringIds.calendar_default);
                radio.setId(IdRes.calendar_default);
                break;
            case 1:
                radio.setText(StringIds.calendar_ex);
                radio.setId(IdRes.calendar_ex);
                break;
            case 2:
                radio.setText(StringIds.calendar_roadsync);
                radio.setId(IdRes.calendar_roadsync);
                break;
            case 3:
                radio.setText(StringIds.calendar_moxier);
                radio.setId(IdRes.calendar_moxier);
                break;
        }
        groupRadio.addView(radio, rprms);
    }
}
