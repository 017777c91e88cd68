/*
 * Robolectric test of AlarmScheduler's message timeouts, reading the alarms it sets through the
 * shadow AlarmManager. It schedules one timeout with a null number and one for a number, then
 * cancels them one at a time to check that each cancel removes only its own alarms.
 */
package com.telledex.punchback.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void boxTimeoutWarnsThenClosesAndEachNumberIsCancelledApart() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        long start = System.currentTimeMillis();
        AlarmScheduler.scheduleMessageTimeout(context, null, 10);
        AlarmScheduler.scheduleMessageTimeout(context, "5551234", 1);
        // Two calls, each setting a warning and a timeout alarm, give 4 alarms.
        assertEquals(4, alarms.getScheduledAlarms().size());

        // The message alarms go first: cancelling them leaves the box's warning and timeout.
        AlarmScheduler.cancelMessageTimeout(context, "5551234");
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm warning = alarms.getNextScheduledAlarm();
        assertEquals(AlarmScheduler.ACTION_WARNING, Shadows.shadowOf(warning.operation).getSavedIntent().getAction());
        long warnAt = warning.getTriggerAtMs() - start;
        // For timeout 10 the warning is expected 9 × 60000 = 540000 ms after start. The 2000 ms
        // tolerance covers the time between reading start and scheduling.
        assertEquals(9 * 60000L, warnAt, 2000L);

        AlarmScheduler.cancelMessageTimeout(context, null);
        // With the null-number pair cancelled as well, no alarm is left.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
