/*
 * Tests PunchBackSetup, the start screen. Its main menu is a GridView whose entries open screens
 * or show numbered dialogs, and it changes with the hide_icon setting and with the kid-mode
 * application. Item 0 starts and stops PunchBackService. The help menu opens the rating dialog,
 * What's New, the monitor screen and a help e-mail. The screen also downloads guide pictures from
 * the URL in instruction_image_url, and a later start fetches pictures that an earlier one missed.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.telledex.punchback.R;
import com.telledex.punchback.blacklist.BlackList;
import com.telledex.punchback.blacklist.EditWhiteListWnd;
import com.telledex.punchback.groups.main.GroupListWnd;
import com.telledex.punchback.instruction.InstructionImageManager;
import com.telledex.punchback.kidmode.AppList;
import com.telledex.punchback.kidmode.KidModeTest;
import com.telledex.punchback.main.WhatIsNewWnd;
import com.telledex.punchback.profileblocker.profilelistwnd.ProfileListWnd;
import com.telledex.punchback.setup.ConfigurationMain;
import com.telledex.punchback.setup.ConfigurationMonitor;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class PunchBackSetupTest {

    /** Clicks each menu entry and checks the screen it opens (a class) or the dialog it shows (an Integer). */
    private static void checkMenu(Object[] expected) {
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        GridView menu = (GridView) setup.findViewById(R.id.setup_menu);
        // The entry count must match exactly, so adding or removing a menu entry fails the test
        // even when no click fails.
        assertEquals(expected.length, menu.getCount());
        // The loop starts at 1 because entry 0 is the start and stop toggle, which the toggle test
        // covers.
        for (int i = 1; i < expected.length; i++) {
            if (expected[i] == null) continue;
            shadowOf(menu).performItemClick(i);
            if (expected[i] instanceof Integer) {
                // Integer entries are compared with the id of the last dialog shown. In the
                // default menu, position 8 must show dialog 12.
                assertEquals("position " + i, expected[i], shadowOf(setup).getLastShownDialogId());
            } else {
                Intent started = shadowOf(setup).getNextStartedActivity();
                assertEquals("position " + i, ((Class<?>) expected[i]).getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        checkMenu(new Object[] {null, ConfigurationMain.class, DropLogTab.class, BlackList.class, EditWhiteListWnd.class,
                PrivateSMSBoxStart.class, ProfileListWnd.class, GroupListWnd.class, 12, WeaponListDisplay.class});
    }

    @Test
    public void hiddenIconMenuEntriesOpenTheirScreens() {
        RuntimeEnvironment.getApplication().getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit().putBoolean("hide_icon", true).commit();
        // Setting hide_icon drops the PrivateSMSBoxStart entry, so the menu shrinks from 10
        // entries to 9 and later entries move up by one.
        checkMenu(new Object[] {null, ConfigurationMain.class, DropLogTab.class, BlackList.class, EditWhiteListWnd.class,
                ProfileListWnd.class, GroupListWnd.class, 12, WeaponListDisplay.class});
    }

    @Test
    @Config(application = KidModeTest.KidModeApp.class)
    public void kidModeMenuEntriesOpenTheirScreens() {
        // The kid-mode application gives a different menu. Position 6 shows dialog 2, and position
        // 7 is null so it is not clicked.
        checkMenu(new Object[] {null, ConfigurationMain.class, DropLogDisplay.class, AppList.class, EditWhiteListWnd.class,
                12, 2, null, WhatIsNewWnd.class});
    }

    @Test
    public void toggleStartsTheServiceAndStopsItWhenRunning() {
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        GridView menu = (GridView) setup.findViewById(R.id.setup_menu);
        shadowOf(menu).performItemClick(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PunchBackService.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("start_service", 0));
        // The first click also records manualstarted as true.
        assertTrue(setup.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).getBoolean("manualstarted", false));

        // The shadow ActivityManager now lists PunchBackService as running. The second click
        // therefore takes the stop branch.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(setup, PunchBackService.class);
        shadowOf((ActivityManager) setup.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        shadowOf(menu).performItemClick(0);
        // The stop runs only after the main looper is idled. After that, manualstarted is false
        // and entry 0 is labelled Start blocking again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PunchBackService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(setup.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).getBoolean("manualstarted", true));
        assertEquals(R.string.menu_start_blocking, (int) (Integer) menu.getAdapter().getItem(0));
    }

    @Test
    public void helpEntriesOpenRateDialogHelpMailWhatsNewAndMonitor() throws Exception {
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        GridView help = (GridView) setup.findViewById(R.id.setup_help_menu);
        shadowOf(help).performItemClick(0);
        // Help position 0 shows dialog 2, the rating dialog, and the dialog object must exist.
        // Position 1 is not clicked here.
        assertEquals(2, (int) shadowOf(setup).getLastShownDialogId());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        shadowOf(help).performItemClick(2);
        assertEquals(WhatIsNewWnd.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        shadowOf(help).performItemClick(3);
        assertEquals(ConfigurationMonitor.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // The help topic is an e-mail composed on a worker thread.
        PunchBackSetup.openTopic(setup, "help");
        Intent chooser = shadowOf(setup).getNextStartedActivity();
        // The started intent is a chooser. The send intent it wraps carries the subject, which
        // must end with the topic name.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("help"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void whatsNewOpensItsJapanesePage() throws Exception {
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        shadowOf((GridView) setup.findViewById(R.id.setup_help_menu)).performItemClick(2);
        WhatIsNewWnd page = Robolectric.buildActivity(WhatIsNewWnd.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        // The page's WebView is taken as the first child of the content view, so wrapping it in
        // another layout breaks this lookup.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals("file:///android_asset/ja/whatsnew.htm", url);
        // The URL alone does not prove the page exists. Opening the asset throws if
        // ja/whatsnew.htm is missing.
        page.getAssets().open("ja/whatsnew.htm").close();
    }

    /** Starts the start screen and waits for its guide-picture download to end. */
    private static void startAndLetPicturesLoad() throws InterruptedException {
        Robolectric.buildActivity(PunchBackSetup.class).setup();
        // Only threads alive at this moment are joined, for at most 10 seconds each. A load thread
        // started after the snapshot is not waited for.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof ImageLoadThread) t.join(10000);
    }

    @Test
    public void guidePicturesMissedAtTheFirstStartAreFetchedAtTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        // The external storage state is set to mounted before either start, because the pictures
        // are saved under getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(context.getCacheDir(), "served");
        folder.mkdirs();
        // Port 0 lets the system pick a free port. The URL written below reads the real port back
        // from the server.
        HttpServer server = LocalFileServer.start(folder, 0);
        try {
            prefs.edit().putString("instruction_image_url", "http://localhost:" + server.getAddress().getPort() + "/").commit();
            startAndLetPicturesLoad();
            // The served folder is still empty, so the first start must leave
            // instruction_image_downloaded false.
            assertFalse(prefs.getBoolean("instruction_image_downloaded", false));
            for (String[] set : new String[][] { InstructionImageManager.blacklistImages, InstructionImageManager.privateSmsImages,
                    InstructionImageManager.profileImages, InstructionImageManager.contactGroupImages, InstructionImageManager.whiteListImages }) {
                // A one-byte file for every name in all five image sets is enough for the next
                // start to fetch them all.
                for (String name : set) Files.write(new File(folder, name).toPath(), new byte[] { 1 });
            }
            startAndLetPicturesLoad();
            assertTrue(prefs.getBoolean("instruction_image_downloaded", false));
            // profile_25.png is checked as one example of a fetched picture, under the
            // extreme.call.blocker.instructionimage folder.
            assertTrue(new File(context.getExternalFilesDir(null), "extreme.call.blocker.instructionimage/profile_25.png").exists());
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave its port
            // bound.
            server.stop(0);
        }
    }
}
