/*
 * Exercises the row menu of the message history: a stored row is offered an SMS reply and a timed
 * call-back. Menu choices go straight to onContextItemSelected with a fake item pointing at the
 * first row. Each choice shows a confirmation dialog whose positive button leads to the next
 * dialog. The call-back places its ACTION_CALL intents from a worker thread, so the test polls the
 * application's started activities while advancing the main looper's clock.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;

import com.telledex.punchback.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DropLogDisplayTest {

    /**
     * Builds a menu item with the given id whose menu info names list position 0 and row id 0, as
     * a long press on the first row would.
     */
    private static RoboMenuItem rowItem(int id) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        };
    }

    /**
     * Presses the newest dialog's positive button and idles the main looper so any posted work
     * runs. It then returns whichever dialog is newest afterwards.
     */
    private static AlertDialog confirmAndGetNext() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent nextCall(Context app) {
        Intent next;
        // Drains started activities, skipping everything that is not a call, and returns null once
        // the queue is empty.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (Intent.ACTION_CALL.equals(next.getAction())) return next;
        return null;
    }

    /** Waits up to five seconds for the worker thread to place its call. */
    private static Intent awaitCall(Context app) throws InterruptedException {
        Intent call = null;
        // 250 polls of 20 ms each give the five-second limit. The loop ends as soon as a call
        // intent is seen.
        for (int i = 0; i < 250 && call == null; i++) {
            Thread.sleep(20);
            call = nextCall(app);
        }
        return call;
    }

    @Test
    public void rowOffersAnSmsReplyAndCallsBackAsSet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("show_history_tip", false).putString("rsp_sms_text", "Stop texting").commit();
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        db.insertDropLog(0, 1000L, "day 1", "5550606", "Pest", "Erased", context);
        db.close();
        // Passing iscall false opens the message side of the history, where the row just inserted
        // with type 0 appears.
        DropLogDisplay log = Robolectric.buildActivity(DropLogDisplay.class,
                new Intent(context, DropLogDisplay.class).putExtra("iscall", false)).setup().get();

        // Reply by SMS: after the confirmation the send dialog holds the reply text.
        log.onContextItemSelected(rowItem(9));
        AlertDialog send = confirmAndGetNext();
        assertEquals("Stop texting", ((EditText) send.findViewById(R.id.send_sms_text)).getText().toString());

        // Call-back settings: two calls, each ended after 3 s, 15 s apart, microphone muted meanwhile.
        log.onContextItemSelected(rowItem(10));
        AlertDialog settings = confirmAndGetNext();
        assertEquals("5550606", ((EditText) settings.findViewById(R.id.settings_number)).getText().toString());
        ((EditText) settings.findViewById(R.id.settings_reply_number)).setText("2");
        // Saving with a reply count of 2 must produce exactly two calls to the row's number.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isMicrophoneMute());
        assertEquals("tel:5550606", awaitCall(context).getDataString());
        // Trace of the timing: the first call is placed, ended 3 s later, then a 15 s gap; the
        // second call is placed and ended 3 s later, when the microphone is unmuted. A further 60
        // s with no call shows the count of 2 is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("tel:5550606", awaitCall(context).getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(audio.isMicrophoneMute());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(nextCall(context));
    }
}
