/*
 * Robolectric tests of the DropboxMain backup screen. The screen is reached from the settings
 * screen and linked through the auth screen it starts. The link must last across new instances,
 * and the same button unlinks it. Linked, the screen uploads and restores the two databases and a
 * settings text. In this test setup the uploaded copies end up in a dropbox folder under the app's
 * files directory, where the test reads them. AsyncTask work is run inline and the main looper
 * idled, so each upload or download has finished before its status is checked.
 */
package com.telledex.punchback.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.config.DatabaseBackup;
import com.telledex.punchback.groups.main.GroupListWnd;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.profilelistwnd.ProfileListWnd;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.setup.ConfigurationMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DropboxMainTest {
    /**
     * File names under DatabaseBackup.DATABASE_DIR that the backup copies.
     */
    private static final String[] DATABASES = { "CallBlocker", "PrivateSms" };

    private static void write(File file, String text) throws IOException {
        // Creates any missing folders, so the file can be written where its folder does not yet
        // exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The settings screen's entry for the backup screen, as the user taps it. */
    private static Intent settingsEntry() {
        ConfigurationMain settings = Robolectric.buildActivity(ConfigurationMain.class).setup().get();
        // Only the first category of the settings screen is searched for the backup entry, which
        // is matched by its title string.
        PreferenceGroup category = (PreferenceGroup) settings.getPreferenceScreen().getPreference(0);
        for (int k = 0; k < category.getPreferenceCount(); k++) {
            Preference entry = category.getPreference(k);
            if (settings.getString(R.string.dropbox_settings_title).equals(String.valueOf(entry.getTitle()))) {
                return entry.getIntent();
            }
        }
        // Fails the test when the settings offer no such entry.
        throw new AssertionError("no backup entry in the settings");
    }

    /** Opens the backup screen from the settings and links it as a user would: Link, the auth screen, back. */
    private static ActivityController<DropboxMain> openLinked() throws Exception {
        ActivityController<DropboxMain> controller = Robolectric.buildActivity(DropboxMain.class, settingsEntry()).setup();
        DropboxMain screen = controller.get();
        // Upload stays disabled until the screen is linked.
        assertFalse(screen.findViewById(R.id.upload_button).isEnabled());
        screen.findViewById(R.id.link_button).performClick();
        Intent auth = shadowOf(screen).getNextStartedActivity();
        // The auth activity's class is taken from the started intent and built, so the test passes
        // through it as a user would.
        Robolectric.buildActivity(Class.forName(auth.getComponent().getClassName()).asSubclass(Activity.class), auth).setup();
        // Pausing and resuming lets the screen check the link again, as returning from the auth
        // screen would.
        controller.pause().resume();
        assertTrue(screen.findViewById(R.id.upload_button).isEnabled());
        return controller;
    }

    @Test
    public void linkSurvivesARestartAndUnlinkForgetsIt() throws Exception {
        openLinked();
        // A new instance, built without the settings intent, must find the link already in place.
        DropboxMain again = Robolectric.buildActivity(DropboxMain.class).setup().get();
        assertTrue(again.findViewById(R.id.download_button).isEnabled());
        // On a linked screen the link button unlinks.
        again.findViewById(R.id.link_button).performClick();
        assertFalse(again.findViewById(R.id.download_button).isEnabled());
        assertEquals(again.getString(R.string.link_dropbox), ((TextView) again.findViewById(R.id.link_button)).getText().toString());
        // A further new instance starts unlinked, so the unlink was stored too.
        assertFalse(Robolectric.buildActivity(DropboxMain.class).setup().get().findViewById(R.id.upload_button).isEnabled());
    }

    @Test
    public void backupOnANewInstallSaysWhatIsMissing() throws Exception {
        // AsyncTask work runs inline on the calling thread, so idling the main looper is enough to
        // finish it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DropboxMain screen = openLinked().get();
        screen.findViewById(R.id.upload_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No database files exist on a fresh install, so the backup reports the file error instead
        // of uploading.
        assertEquals(screen.getString(R.string.backup_file_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupUploadsDatabasesAndSettingsAndARestoreReachesTheRunningApp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        // The same blocker_preference store the app reads; the stored password must appear in the
        // backup and come back from it.
        SharedPreferences settings = app.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        settings.edit().putString("blockerpassword", "4321").commit();
        for (String name : DATABASES) {
            // Each database file is given recognisable text, so both upload and restore can be
            // checked by content.
            write(new File(DatabaseBackup.DATABASE_DIR + name), "rows of " + name);
        }
        App.getInstance().disableAds();
        GroupManager groups = App.getInstance().getGroupManager();
        groups.open();
        // A group and a profile are stored before the backup, so the restore can be checked
        // through the running app's managers.
        long family = groups.insert(new Group(0, "Family", "Home", 0, true, false, "", 0, 2, 0, false, false, 5));
        groups.close();
        BlockRuleManager profiles = App.getInstance().getProfileBlocker();
        long work = profiles.insertRule(new ProfileRule(0, "Work", "Meeting", 0, true, false, "", 0, 2, 0, false, false, false, false, false, 0));
        profiles.closeDatabase();

        DropboxMain screen = openLinked().get();

        screen.findViewById(R.id.upload_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = (TextView) screen.findViewById(R.id.status_text);
        assertEquals(screen.getString(R.string.upload_complete), status.getText().toString());
        File remote = new File(app.getFilesDir(), "dropbox");
        for (String name : DATABASES) {
            assertEquals("rows of " + name, read(new File(remote, name)));
        }
        // Settings are uploaded as Settings.txt in key:value text, such as blockerpassword:4321.
        assertTrue(read(new File(remote, "Settings.txt")).contains("blockerpassword:4321"));

        // Lose the local data, then restore it from the backup.
        for (String name : DATABASES) {
            write(new File(DatabaseBackup.DATABASE_DIR + name), "lost");
        }
        // The password is changed so that the restore must bring back 4321.
        settings.edit().putString("blockerpassword", "0000").commit();
        groups.remove(family);
        profiles.removeRuleById(work);
        // Clearing the status makes sure the message read after the download comes from the
        // download and not from the upload.
        status.setText("");
        screen.findViewById(R.id.download_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.download_complete), status.getText().toString());
        for (String name : DATABASES) {
            assertEquals("rows of " + name, read(new File(DatabaseBackup.DATABASE_DIR + name)));
        }
        // The restored settings must reach the store the app reads.
        assertEquals("4321", settings.getString("blockerpassword", null));
        // The Groups and Profiles screens show the restored group and profile at once.
        GroupListWnd groupList = Robolectric.buildActivity(GroupListWnd.class).setup().get();
        assertEquals("Family", ((Group) groupList.getExpandableListAdapter().getGroup(0)).getName());
        ProfileListWnd profileList = Robolectric.buildActivity(ProfileListWnd.class).setup().get();
        // The restored profile is expected at group position 1 of the profile list.
        assertEquals("Work", ((ProfileRule) profileList.getExpandableListAdapter().getGroup(1)).getName());
    }
}
