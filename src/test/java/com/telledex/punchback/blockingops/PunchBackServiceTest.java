/*
 * Runs incoming calls through PunchBackService under Robolectric by setting the shadow
 * TelephonyManager's call state. It checks blocking, the ringer mode, queued handler messages and
 * drop log entries. A service is started either directly with the start_service extra or through
 * the start screen's menu. The controller field holds the current one, so a restart destroys the
 * previous service first. Lists and profiles go into a BlockerDatabase opened for each test, and
 * settings go into the blocker_preference file before the service that reads them starts.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.telledex.punchback.R;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.NumberRule;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.setup.ConfigurationUserSetup;
import com.telledex.punchback.setup.SettingsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Incoming calls through the blocking service as the start screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class PunchBackServiceTest {
    private Context context;
    private BlockerDatabase database;
    /**
     * Set to the normal ringer mode before each test, so checks that the ringer is restored after
     * a call start from a known mode.
     */
    private AudioManager audio;
    /**
     * The running service, kept so a later start can destroy it and so tests can send it further
     * intents.
     */
    private ServiceController<PunchBackService> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        database = new BlockerDatabase(context);
        database.open();
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    @After
    public void tearDown() {
        database.close();
    }

    // Settings are read when the service starts, so a new one replaces the last.
    private PunchBackService startService() {
        if (controller != null) {
            controller.destroy();
        }
        // The extra value 5 matches what the start screen sends, as PunchBackSetupTest asserts.
        Intent intent = new Intent(context, PunchBackService.class).putExtra("start_service", 5);
        controller = Robolectric.buildService(PunchBackService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    /** Starts blocking through the start screen's "Start blocking". */
    public static ServiceController<PunchBackService> startBlocking() {
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        // Menu item 0 is the start and stop toggle. The intent it starts is used as is, so any
        // extras the start screen adds reach the service.
        shadowOf((GridView) setup.findViewById(R.id.setup_menu)).performItemClick(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(PunchBackService.class, started).create().startCommand(0, 1);
    }

    /**
     * Public and static so tests elsewhere can ring the current service. A null number gives an
     * incoming call with no caller number.
     */
    public static void ring(String number) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    private void hangUp() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    private String lastDropMode() {
        // The database is opened again before it is read.
        database.open();
        Cursor cursor = database.getDropLogs();
        // Joins the number and dropmode of the first drop log row as "number: mode", or returns
        // null when the log is empty. The tests only check text that this row must contain.
        String mode = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("number")) + ": "
                + cursor.getString(cursor.getColumnIndex("dropmode")) : null;
        cursor.close();
        return mode;
    }

    @Test
    public void blacklistedCallIsEndedAndLoggedWhitelistedCallRings() {
        // Mode 1 on this entry gives the hang-up drop mode asserted below, and the whitelist entry
        // is a separate number.
        database.insertBlacklistEntry("5551234", "Spam", null, 1, 0, 0, 0, 0, 0, null, null, 0);
        database.insertWhitelistEntry("5559999", "Friend", 0, 0, 0, 0, 0, 0, "");
        PunchBackService service = startService();

        ring("5551234");
        assertTrue(service.callBlocked);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The blocked call leaves message 802 queued on the service handler. Idling the main
        // looper for 3000 ms below runs it, so it is gone before hang-up.
        assertTrue(service.handler.hasMessages(802));
        assertEquals("5551234: " + context.getString(com.telledex.punchback.resources.StringIds.blacklistBlocked)
                + " " + context.getString(com.telledex.punchback.resources.StringIds.modeHangup), lastDropMode());
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(service.handler.hasMessages(802));
        hangUp();
        // Hanging up restores the normal ringer mode that the blocked call had set to silent.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        ring("5559999");
        assertFalse(service.callBlocked);
        assertTrue(service.allowedCaller);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(service.handler.hasMessages(802));
        hangUp();

        // The alert-sound mode lets the call ring and opens the sound overlay.
        database.insertBlacklistEntry("5557777", "Prank", null, 5, 0, 0, 0, 0, 0, null, null, 0);
        ring("5557777");
        ShadowLooper.idleMainLooper();
        assertFalse(service.callBlocked);
        assertEquals(WeaponListOverlay.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        hangUp();

        // In vibrate mode the whitelisted call rings silent, and vibrate comes back when it ends.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ring("5559999");
        hangUp();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void doNotDisturbFromTheWatchSendsCallsToVoicemailExceptTheWhiteList() {
        database.insertWhitelistEntry("5559999", "Friend", 0, 0, 0, 0, 0, 0, "");
        // Starts the service from a wearable intent rather than with start_service, with
        // do-not-disturb on. Any number not on the whitelist is then blocked, even with no
        // blacklist entry.
        Intent intent = new Intent(context, PunchBackService.class)
                .putExtra("fromwearable", true).putExtra("turnonnodisturb", true);
        controller = Robolectric.buildService(PunchBackService.class, intent).create().startCommand(0, 1);
        PunchBackService service = controller.get();
        ring("5550000");
        assertTrue(service.callBlocked);
        assertTrue(service.handler.hasMessages(802));
        hangUp();
        ring("5559999");
        assertFalse(service.callBlocked);
        hangUp();
        // Turning it off on the watch ends the service.
        controller.withIntent(new Intent(context, PunchBackService.class)
                .putExtra("fromwearable", true).putExtra("turnonnodisturb", false)).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void watchTurningDoNotDisturbOffLeavesBlockingThatTheUserStarted() {
        database.insertBlacklistEntry("5551234", "Spam", null, 1, 0, 0, 0, 0, 0, null, null, 0);
        controller = startBlocking();
        // Sent after a user start through the menu, the off request must leave the service running
        // and still blocking the blacklisted number.
        controller.withIntent(new Intent(context, PunchBackService.class)
                .putExtra("fromwearable", true).putExtra("turnonnodisturb", false)).startCommand(0, 2);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        ring("5551234");
        assertTrue(controller.get().callBlocked);
    }

    @Test
    public void startNotificationAndRunInForegroundShowTheStatusUntilBlockingStops() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ConfigurationUserSetup userSetup = Robolectric.buildActivity(ConfigurationUserSetup.class).setup().get();
        // SettingsTest.tap works the preference with this key on User Setup. The service reads the
        // result when it starts.
        SettingsTest.tap(userSetup, "start_notification");
        controller = startBlocking();
        // User Setup's defaults: the blue icon, and a tap that opens none of the app's screens
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(DrawableRes.iconBlue, shown.getSmallIcon().getResId());
        assertNull(shadowOf(shown.contentIntent).getSavedIntent().getComponent());
        // With only start_notification set, the status notification is posted normally and the
        // service is not in the foreground.
        assertEquals(null, shadowOf(controller.get()).getLastForegroundNotification());
        controller.destroy();
        // Destroying the service must remove its notification, so no notification is left from
        // this start.
        assertEquals(0, shadowOf(notifications).size());

        // set_foreground is added to the setting already tapped. Here the service must run in the
        // foreground, and destroying it stops the foreground state and leaves no notification.
        SettingsTest.tap(userSetup, "set_foreground");
        controller = startBlocking();
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theStatusNotificationShowsThePickedIconAndOpensTheStartScreenOnlyWhenLinked() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ConfigurationUserSetup userSetup = Robolectric.buildActivity(ConfigurationUserSetup.class).setup().get();
        SettingsTest.tap(userSetup, "start_notification");
        SettingsTest.tap(userSetup, "icon_selection");
        // row 16 of the icon list is Globe
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 16, 16);
        SettingsTest.tap(userSetup, "link_notification");
        // The earlier service has not been destroyed yet, so index 0 is the notification of this
        // start.
        controller = startBlocking();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(DrawableRes.iconGlobe, shown.getSmallIcon().getResId());
        assertEquals(PunchBackSetup.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.destroy();

        // A second tap reverses link_notification. After a restart, the notification's content
        // intent names no component again.
        SettingsTest.tap(userSetup, "link_notification");
        controller = startBlocking();
        assertNull(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent());
    }

    @Test
    public void dontShowAgainInTheAfterCallPopupHoldsFromTheNextCall() {
        controller = startBlocking();
        ring("5550505");
        hangUp();
        // After a call on no list ends, the service starts AfterCallPopUpWnd, and the same intent
        // is used to build the window.
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AfterCallPopUpWnd.class.getName(), popup.getComponent().getClassName());
        AfterCallPopUpWnd window = Robolectric.buildActivity(AfterCallPopUpWnd.class, popup).setup().get();
        ((CheckBox) window.findViewById(R.id.popup_remember_checkbox)).setChecked(true);
        ring("5550606");
        hangUp();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void blockingOrderPrivateUnknownAndTimeWindows() {
        // A number both on the black list and in a profile: the order setting picks the rule.
        database.insertBlacklistEntry("5551234", "Spam", null, 1, 0, 0, 0, 0, 0, null, null, 0);
        App.getInstance().disableAds(); // the free tier keeps only the example profile
        BlockRuleManager rules = App.getInstance().getProfileBlocker();
        // The profile covers number 5551234 through the NumberRule below, so the same number is on
        // both the black list and the profile.
        ProfileRule profile = new ProfileRule(0, "Work", "5551234", 0, true, false, "", 0, 2, 0,
                false, false, false, false, false, 0);
        long id = rules.insertRule(profile);
        rules.insertKeyword(new NumberRule("5551234", "", id, 0, 0));
        // The order setting is written before startService, because the service reads it only when
        // it starts.
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putString("blocking_priority", "pbg").commit();
        PunchBackService service = startService();
        ring("5551234");
        assertEquals(profile.getId(), service.currentProfileRule.getId());
        // Under this order the profile rule handles the call. The current rule is the Work
        // profile, message 801 is queued and the drop log entry names Work.
        assertTrue(service.handler.hasMessages(801));
        assertTrue(lastDropMode().contains("Work"));
        hangUp();

        // A profile that blocks only while a calendar event runs lets the call ring when none does;
        // one that blocks outside events blocks it.
        profile = rules.getRuleById(id);
        // The rule is saved without restarting the service, and the next call is expected to use
        // the saved block source.
        profile.setBlockSource(1);
        rules.saveRule(profile);
        ring("5551234");
        assertEquals(null, service.currentProfileRule);
        assertTrue(service.callBlocked); // the black list, next in the order, still blocks it
        hangUp();

        // Withheld and unknown callers, each with its own setting.
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("private_calls", true).putBoolean("unknow_calls", false).commit();
        service = startService();
        // A null number is the withheld caller and is blocked. 5550000 is on no list and still
        // rings while unknow_calls is false.
        ring(null);
        assertTrue(service.callBlocked);
        hangUp();
        ring("5550000");
        assertFalse(service.callBlocked);
        hangUp();
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("unknow_calls", true).commit();
        service = startService();
        ring("5550000");
        assertTrue(service.callBlocked);
        // With unknow_calls on, 5550000 is blocked, and its drop log entry begins with the number
        // followed by the unknown-caller text.
        assertTrue(lastDropMode().startsWith("5550000: "
                + context.getString(com.telledex.punchback.resources.StringIds.unknownCallBlocked)));
    }
}
