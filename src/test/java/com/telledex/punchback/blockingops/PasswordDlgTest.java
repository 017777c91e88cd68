/*
 * Drives the password prompt through its AlertDialog. A password is typed into password_entry and
 * the positive button is pressed. A wrong password finishes the activity, starts no screen and
 * broadcasts smsbox.action.KILLBLOCKER. The password stored under blockerpassword instead opens
 * PunchBackSetup.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.telledex.punchback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordDlgTest {

    /**
     * Builds a new PasswordDlg and uses the most recent dialog as its prompt, so each call works
     * on the dialog it has just shown.
     */
    private PasswordDlg enter(String password) {
        PasswordDlg dlg = Robolectric.buildActivity(PasswordDlg.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_entry)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the click, so finishing, starting an activity or
        // broadcasting has happened before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dlg;
    }

    @Test
    public void wrongPasswordIsRefusedAndStoredOneOpensTheStartScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored password is committed before either prompt is created, so both attempts
        // compare against 2468.
        context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit()
                .putString("blockerpassword", "2468").commit();

        PasswordDlg wrong = enter("123456");
        assertTrue(wrong.isFinishing());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // Index 0 is the broadcast from the wrong attempt, which is the first thing in this test
        // to broadcast.
        Intent kill = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("smsbox.action.KILLBLOCKER", kill.getAction());

        PasswordDlg right = enter("2468");
        assertEquals(PunchBackSetup.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
    }
}
