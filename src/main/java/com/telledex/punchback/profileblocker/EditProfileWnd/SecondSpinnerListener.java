/*
 * Selection listener for the SMS option spinner. Both callbacks are empty, so the chosen position
 * is read only when saveFields runs.
 */
package com.telledex.punchback.profileblocker.EditProfileWnd;

import android.view.View;
import android.widget.AdapterView;

final class SecondSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final EditProfileWnd owner;

    SecondSpinnerListener(EditProfileWnd owner) {
        this.owner = owner;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
    }

    public final void onNothingSelected(AdapterView parent)
    {
    }
}
