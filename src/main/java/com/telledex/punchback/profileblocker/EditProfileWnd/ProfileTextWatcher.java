/*
 * Text watcher attached to both the name and the pattern fields in onCreate. None of its callbacks
 * change the editor, so typed text reaches the rule only through saveFields.
 */
package com.telledex.punchback.profileblocker.EditProfileWnd;

import android.text.Editable;
import android.text.TextWatcher;

final class ProfileTextWatcher implements TextWatcher
{
    final EditProfileWnd owner;

    ProfileTextWatcher(EditProfileWnd owner) {
        this.owner = owner;
    }
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
    }

    public final void afterTextChanged(Editable s)
    {
        final String logPrefix = EditProfileWnd.TAG;
    }
}
