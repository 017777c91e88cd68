/*
 * Tests the instruction screens. Each step-by-step guide is paged forward and back and must open
 * its target screen at the end, the device-issue and private-SMS security lists must write their
 * answers to the "blocker_preference" preferences, and guide pictures are fetched over HTTP from a
 * LocalFileServer and shown. The helpers act on the most recent alert dialog and then idle the
 * main looper, so work a click posts has run before the next check.
 */
package com.telledex.punchback.instruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telledex.punchback.R;
import com.telledex.punchback.blacklist.BlackList;
import com.telledex.punchback.blacklist.EditWhiteListWnd;
import com.telledex.punchback.conversation.PrivateListDisplayConversation;
import com.telledex.punchback.groups.main.GroupListWnd;
import com.telledex.punchback.profileblocker.profilelistwnd.ProfileListWnd;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    /**
     * MODE_MULTI_PROCESS opens the same preferences file the app code reads and writes.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
    }

    private static void clickDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling lets handlers posted by the button click finish, including any dialog they open
        // next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachGuideStepsForwardAndBackAndEndsOnItsScreen() {
        // Each row holds the guide activity, its step count, its next button, previous button and
        // counter view ids, and the activity it opens at the end; the guides use two layouts,
        // hence two sets of ids.
        Object[][] guides = {
            {GuideBlackListWnd.class, 11, R.id.guideNextButton, R.id.guidePrevButton, R.id.guideCounter, BlackList.class},
            {GuideContactGroupWnd.class, 15, R.id.guideNextButton, R.id.guidePrevButton, R.id.guideCounter, GroupListWnd.class},
            {GuideWhiteListWnd.class, 6, R.id.guide_next_button, R.id.guide_prev_button, R.id.guide_header, EditWhiteListWnd.class},
            {GuideProfileWnd.class, 25, R.id.guide_next_button, R.id.guide_prev_button, R.id.guide_header, ProfileListWnd.class},
            {GuidePrivateSmsWnd.class, 11, R.id.guide_next_button, R.id.guide_prev_button, R.id.guide_header, PrivateListDisplayConversation.class},
        };
        for (Object[] g : guides) {
            Activity guide = Robolectric.buildActivity((Class<? extends Activity>) g[0]).setup().get();
            int steps = (Integer) g[1];
            TextView counter = (TextView) guide.findViewById((Integer) g[4]);
            guide.findViewById((Integer) g[2]).performClick();
            // One next click from step 1 shows "2/steps", for example "2/11" for the blacklist
            // guide; endsWith allows text before the counter.
            assertTrue(counter.getText().toString().endsWith("2/" + steps));
            guide.findViewById((Integer) g[3]).performClick();
            assertTrue(counter.getText().toString().endsWith("1/" + steps));
            // steps − 1 next clicks from step 1 land on the last step, for example 10 clicks for
            // 11 steps.
            for (int i = 1; i < steps; i++) guide.findViewById((Integer) g[2]).performClick();
            assertTrue(counter.getText().toString().endsWith(steps + "/" + steps));
            // Next on the last step raises a dialog whose positive button opens the target screen
            // and finishes the guide.
            guide.findViewById((Integer) g[2]).performClick();
            clickDialog(AlertDialog.BUTTON_POSITIVE);
            assertEquals(((Class<?>) g[5]).getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
            assertTrue(guide.isFinishing());
        }
        Activity first = Robolectric.buildActivity(GuideBlackListWnd.class).setup().get();
        // Previous on the first step closes the guide.
        first.findViewById(R.id.guidePrevButton).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void deviceIssueAnswersWriteTheirSettingsAndMarkTheIssueDone() {
        GuideDeviceIssueWnd wnd = Robolectric.buildActivity(GuideDeviceIssueWnd.class).setup().get();
        ListView list = (ListView) wnd.findViewById(R.id.itemList);
        // The device-issue list has 9 rows.
        assertEquals(9, list.getAdapter().getCount());
        // Each call answer's result tells what it stored.
        shadowOf(list).performItemClick(0);
        assertTrue(message().endsWith("End them without voicemail?"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // A positive answer to the first question sets both private_calls and no_voice_mail.
        assertTrue(prefs().getBoolean("private_calls", false) && prefs().getBoolean("no_voice_mail", false));
        assertTrue(message().endsWith("ended without voicemail."));
        shadowOf(list).performItemClick(1);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        // The default true shows that the negative answer wrote false.
        assertFalse(prefs().getBoolean("no_voice_mail_unknown", true));
        assertTrue(message().endsWith("sent to voicemail."));
        shadowOf(list).performItemClick(2);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("unknown_sms", false));
        assertFalse(prefs().getBoolean("save_blocked_msgs", true));
        // Answering marks the issue done under a key equal to its title string.
        assertTrue(prefs().getBoolean(wnd.getString(R.string.deviceIssueTitle1), false));
    }

    @Test
    public void securityOptionsSetAndClearTheirSettingsAndThePassword() {
        GuidePrivateSmsSecurityOptWnd wnd = Robolectric.buildActivity(GuidePrivateSmsSecurityOptWnd.class).setup().get();
        ListView list = (ListView) wnd.findViewById(R.id.security_option_list);
        // Keys are indexed by row, and rows with null are skipped; row 0 is the password, checked
        // after the loop.
        String[] keys = {null, "remote_clear", null, "sneakupguard", "sms_inbox_notification", "sms_vibrate", "sms_led", null, "move_oldmsg", "move_msgsent"};
        for (int row = 0; row < keys.length; row++) {
            if (keys[row] == null) continue;
            // Each row is confirmed twice: the first flips the stored value and the second
            // restores it.
            boolean before = prefs().getBoolean(keys[row], false);
            shadowOf((ListView) wnd.findViewById(R.id.security_option_list)).performItemClick(row);
            clickDialog(AlertDialog.BUTTON_POSITIVE);
            assertEquals(keys[row], !before, prefs().getBoolean(keys[row], false));
            shadowOf((ListView) wnd.findViewById(R.id.security_option_list)).performItemClick(row);
            clickDialog(AlertDialog.BUTTON_POSITIVE);
            assertEquals(keys[row], before, prefs().getBoolean(keys[row], false));
        }
        // Set the password (two fields that must match), then change it through the verify step.
        shadowOf(list).performItemClick(0);
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) set.findViewById(R.id.password_edit)).setText("4321");
        ((EditText) set.findViewById(R.id.password_confirm_edit)).setText("4321");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("enablepassword", false));
        assertEquals("4321", prefs().getString("currpassword", null));
        // Once a password is set, the same row first asks for the current one.
        shadowOf(list).performItemClick(0);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password_verify_edit)).setText("0000");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // A wrong code ("0000") brings up the password prompt message; its OK returns to the
        // verify field.
        assertEquals(wnd.getString(R.string.password_prompt_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password_verify_edit)).setText("4321");
        // The right code opens the change dialog.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) change.findViewById(R.id.password_edit)).setText("9999");
        ((EditText) change.findViewById(R.id.password_confirm_edit)).setText("9999");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("9999", prefs().getString("currpassword", null));
        assertTrue(prefs().getBoolean("enablepassword", false));
    }

    @Test
    public void guideImagesDownloadFromTheLocalServerAndShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted so the files dir used for downloads is
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(context.getCacheDir(), "served");
        folder.mkdirs();
        // An 8×8 PNG is written for each blacklist picture name so the server can serve it.
        for (String name : InstructionImageManager.blacklistImages) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Port 0 lets the system pick a free port, read back from the server's address.
        HttpServer server = LocalFileServer.start(folder, 0);
        try {
            // commit writes synchronously, so the loader sees the URL at once.
            prefs().edit().putString("instruction_image_url", "http://localhost:" + server.getAddress().getPort() + "/instructionimages/").commit();
            // With argument 1 every picture is found, so the returned count is 0.
            assertEquals(0, InstructionImageManager.loadImages(context, 1));
            // A picture the server lacks fails, and leaves no empty file that would stop a retry.
            assertEquals(3, InstructionImageManager.loadImages(context, 4));
            // The failed picture leaves no file behind.
            assertFalse(new File(context.getExternalFilesDir(null), "extreme.call.blocker.instructionimage/profile_25.png").exists());
        } finally {
            server.stop(0);
        }
        GuideBlackListWnd guide = Robolectric.buildActivity(GuideBlackListWnd.class).setup().get();
        // After the download and with the server stopped, the guide's image view holds a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) guide.findViewById(R.id.guideImage)).getDrawable()).getBitmap());
    }
}
