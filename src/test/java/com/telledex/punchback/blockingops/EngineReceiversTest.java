package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.telledex.punchback.main.MainWnd;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The engine's receivers, each reached through the broadcast the system sends it. */
@RunWith(RobolectricTestRunner.class)
public class EngineReceiversTest {
    // An SMS from +31641600986 saying "How are you?"
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    private Context context;
    private BlockerDatabase database;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        database = new BlockerDatabase(context);
        database.open();
    }

    @After
    public void tearDown() {
        database.close();
    }

    private void markServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, PunchBackService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    private String lastDropLog() {
        database.open();
        Cursor cursor = database.getDropLogs();
        String entry = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("number")) + ": "
                + cursor.getString(cursor.getColumnIndex("dropmode")) : null;
        cursor.close();
        return entry;
    }

    // Dials through the ordered broadcast; returns the number the call goes on with (null: cancelled).
    private String dial(String number) {
        final String[] result = {"not delivered"};
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void masterPasswordOpensTheStartAndBlockedOutgoingCallIsCancelled() {
        assertNull(dial("123456"));
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(MainWnd.class.getName(), started.getComponent().getClassName());
        assertEquals("outgoingcall_receiver", started.getStringExtra("start_from"));
        assertNull(shadowOf((Application) context).getNextStartedActivity());

        database.insertBlacklistEntry("5551234", "Spam", null, 1, 0, 0, 0, 0, 1, null, null, 0);
        markServiceRunning();
        assertNull(dial("5551234"));
        assertEquals("5551234: outgoing call blocked", lastDropLog());
        assertEquals("5550000", dial("5550000"));
    }

    @Test
    public void calculatorPasswordOpensTheStartAndPasswordOneStartsTheService() {
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putString("blockerpassword", "4321").commit();
        context.sendBroadcast(new Intent("a0softus.calculator.equal").putExtra("equal", "4321"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainWnd.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        context.sendBroadcast(new Intent("a0softus.calculator.equal").putExtra("equal", "43211"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PunchBackService.class.getName(),
                shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void widgetButtonStartsTheService() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(BlockerWidget.class, LayoutRes.blocker_widget);
        View widget = shadowOf(manager).getViewFor(id);
        widget.findViewById(IdRes.widget_button).performClick();
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(PunchBackService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromwidget", false));
    }

    @Test
    public void incomingSmsFromBlockedNumberIsHeldBack() {
        database.insertBlacklistEntry("+31641600986", "Spam", null, 1, 1, 0, 0, 0, 0, null, null, 0);
        markServiceRunning();
        final boolean[] delivered = {false};
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.setPriority(-1000);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                delivered[0] = true;
            }
        }, filter);
        byte[] pdu = new java.math.BigInteger(PDU, 16).toByteArray();
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp");
        context.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delivered[0]);
        assertTrue(lastDropLog().startsWith("+31641600986: "));
    }

    @Test
    public void failSafeModeBlocksAndLogsThroughTheIntentService() {
        database.insertBlacklistEntry("5551234", "Spam", null, 1, 0, 0, 0, 0, 0, null, null, 0);
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("fail_safe", true).putBoolean("manualstarted", true).commit();
        PunchBackIntentService service = Robolectric.buildIntentService(PunchBackIntentService.class).create().get();
        for (String state : new String[] {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
            context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent forwarded = shadowOf((Application) context).getNextStartedService();
            assertEquals(PunchBackIntentService.class.getName(), forwarded.getComponent().getClassName());
            service.onHandleIntent(forwarded);
        }
        assertTrue(lastDropLog().startsWith("5551234: "));
        // A broadcast without a state is passed on and ignored.
        service.onHandleIntent(new Intent().putExtra("number", "5551234"));
    }
}
