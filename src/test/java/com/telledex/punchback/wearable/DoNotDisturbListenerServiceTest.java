package com.telledex.punchback.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.wearable.h;
import com.google.android.gms.wearable.i;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.m;
import com.telledex.punchback.blockingops.PunchBackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbListenerServiceTest {

    /** A data event as the watch sends it: type 1 = changed, 2 = deleted. */
    private static h event(int type, String path, boolean on) {
        m map = new m();
        map.a("do_not_disturb_on", on);
        return new h(type, new j(Uri.parse("wear://watch" + path), map.toByteArray()));
    }

    @Test
    public void watchTurningDoNotDisturbOnStartsTheBlockingService() {
        DoNotDisturbListenerService service = Robolectric.buildService(DoNotDisturbListenerService.class).create().get();
        service.a(new i(Arrays.asList(event(1, "/do_not_disturb_from_wear", true))));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PunchBackService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromwearable", false));
        assertTrue(started.getBooleanExtra("turnonnodisturb", false));
    }

    @Test
    public void otherEventsAndTurningOffAStoppedServiceStartNothing() {
        DoNotDisturbListenerService service = Robolectric.buildService(DoNotDisturbListenerService.class).create().get();
        service.a(new i(Arrays.asList(event(2, "/do_not_disturb_from_wear", true),
                event(1, "/other", true), event(1, "/do_not_disturb_from_wear", false))));
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
