/*
 * Checks two small engine screens. IncreaseRingVolume takes the ringer out of silent mode with a
 * nonzero ring volume when it opens, and finishes from its close button. MyAdmin shows a toast
 * when it receives the device-admin enabled broadcast.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.telledex.punchback.resources.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {
    @Test
    public void increaseRingVolumeRaisesTheRingerAndCloses() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starting from silent makes the change visible: after setup the mode must be normal and
        // the ring stream volume above zero.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        IncreaseRingVolume screen = Robolectric.buildActivity(IncreaseRingVolume.class).setup().get();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_RING) > 0);
        screen.findViewById(IdRes.close_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deviceAdminEnabledShowsItsNotice() {
        Context context = RuntimeEnvironment.getApplication();
        // The explicit component sends the broadcast to MyAdmin alone, and idling the main looper
        // runs its onReceive before the toast text is read.
        context.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                .setComponent(new ComponentName(context, MyAdmin.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lock screen enabled", ShadowToast.getTextOfLatestToast());
    }
}
