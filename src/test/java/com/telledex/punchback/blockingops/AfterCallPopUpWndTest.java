/*
 * Tests the window shown after a call and its Block button in its two modes. The popUp helper
 * opens the window for one fixed number with an empty caller name. Without default actions in the
 * preferences, Block hands the number to the blacklist editor. Once default actions are set, Block
 * adds the number to the blacklist at once, and the remember checkbox switches the popup off.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.blacklist.BlackListEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfterCallPopUpWndTest {

    private static AfterCallPopUpWnd popUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The activity flag matches how the window is started from outside an activity; without an
        // activity, Android needs that flag.
        Intent shown = new Intent(context, AfterCallPopUpWnd.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("number", "5550505").putExtra("callerid", "");
        return Robolectric.buildActivity(AfterCallPopUpWnd.class, shown).setup().get();
    }

    @Test
    public void popupOffersToBlockTheLastCallerAndBlocksIt() {
        Context context = RuntimeEnvironment.getApplication();
        AfterCallPopUpWnd first = popUp();
        assertEquals("5550505", ((TextView) first.findViewById(R.id.popup_number)).getText().toString());
        // An empty caller name is shown as "Unknown".
        assertEquals("Unknown", ((TextView) first.findViewById(R.id.popup_caller_id)).getText().toString());
        // With no default actions set, Block opens the blacklist editor on the number.
        first.findViewById(R.id.popup_block_button).performClick();
        Intent edit = shadowOf(first).getNextStartedActivity();
        assertEquals(BlackListEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("5550505", edit.getStringExtra("number"));
        // The default of 0 means a missing "start" extra fails this check and is never read as 5.
        assertEquals(5, edit.getIntExtra("start", 0));
        // The popup closes itself as soon as it hands over to the editor.
        assertTrue(first.isFinishing());

        // With default actions, Block lists the number at once; the checkbox stops the popup.
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE);
        // commit writes at once, so the next popup reads both default options when it is created.
        prefs.edit().putString("popup_default_call_option", "hangup").putString("popup_default_msg_option", "erase").commit();
        AfterCallPopUpWnd second = popUp();
        ((CheckBox) second.findViewById(R.id.popup_remember_checkbox)).setChecked(true);
        second.findViewById(R.id.popup_block_button).performClick();
        // The default of true means this passes only if false was really stored.
        assertFalse(prefs.getBoolean("after_call_popup", true));
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        // The number is now in the blacklist, although the editor was never opened.
        assertEquals(1, db.findBlacklistMatch("5550505").getCount());
    }
}
