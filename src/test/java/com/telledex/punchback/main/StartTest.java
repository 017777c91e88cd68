/*
 * Robolectric tests for how the app starts and for the default answers of its App gates. launch
 * resolves the manifest's launcher activity, runs it, and then builds whatever activity it started
 * next, which is the screen a user actually lands on. The other tests use launch or build
 * PunchBackSetup directly. One test seeds the blocker preferences before launching to steer where
 * the launcher forwards.
 */
package com.telledex.punchback.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;


import com.telledex.punchback.blockingops.PasswordDlg;
import com.telledex.punchback.blockingops.PunchBackSetup;
import com.telledex.punchback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Builds the launcher activity as the manifest declares it and follows it to the screen it opens. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first activity matching MAIN plus LAUNCHER in this package is taken; an empty match
        // list makes get(0) throw.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, main).setup().get();
        // The launcher is expected to forward at once; if it started nothing, next is null and the
        // following line fails.
        Intent next = org.robolectric.Shadows.shadowOf(first).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void launcherOpensStartScreenWithItsMenu() throws Exception {
        Activity screen = launch();
        assertTrue(screen instanceof PunchBackSetup);
        GridView menu = (GridView) screen.findViewById(R.id.setup_menu);
        // The setup menu is expected to hold 10 entries on a fresh install.
        assertEquals(10, menu.getCount());
        // The grid only creates child views once it is measured and laid out; without this,
        // getChildAt(1) would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 2000);
        assertEquals("Settings", ((TextView) menu.getChildAt(1).findViewById(R.id.item_label)).getText().toString());
        assertEquals(4, ((GridView) screen.findViewById(R.id.setup_help_menu)).getCount());
    }

    @Test
    public void startGoesThroughBlockerPasswordAndHiddenIconMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both flags are committed before launch so the launcher already sees them when it decides
        // where to forward.
        context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("enableblockerpassword", true).putBoolean("hide_icon", true).commit();
        assertTrue(launch() instanceof PasswordDlg);
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        // With hide_icon set, the test expects one entry fewer than the 10 of a fresh install.
        assertEquals(9, ((GridView) setup.findViewById(R.id.setup_menu)).getCount());
    }

    @Test
    public void gatesAnswerAsAnUnpaidInstallAndFollowTheirSettings() {
        App app = App.getInstance();
        // A fresh install answers as unpaid: no ad-free, premium, pro, trial or password flag is
        // set.
        assertFalse(app.getAdFree() || app.getPremiumUser() || app.getProEdition() || app.getTrialMode() || app.getPasswordSet());
        assertTrue(app.getAdsEnabled());
        app.disableAds();
        assertFalse(app.getAdsEnabled());
        assertFalse(app.getHideAppList());
        // The hide-app-list answer is expected to follow this preference as soon as it is
        // committed, with no restart.
        app.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit().putBoolean("hide_app_list", true).commit();
        assertTrue(app.getHideAppList());
        assertTrue(app.isBlockerActive() && app.isCallBlockingEnabled());
    }
}
