package com.telledex.punchback.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.PunchBackService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * ClearingBroadcastReceiver makes clearAbortBroadcast take effect, so a receiver that aborts and
 * then clears still lets the broadcast go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClearingBroadcastReceiver.class)
public class MMSReceiverTest {
    private static final String MMS = "application/vnd.wap.mms-message";
    private int delivered;

    /** An m-notification-ind as a carrier pushes it, with the sender in its From header. */
    static byte[] notification(String from) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x8C); pdu.write(0x82);                       // message type: notification
        pdu.write(0x98); text(pdu, "T42");                      // transaction id
        pdu.write(0x8D); pdu.write(0x92);                       // version 1.2
        String address = from + "/TYPE=PLMN";
        // The length byte covers the marker byte, the address and text's closing zero, so
        // "5559876/TYPE=PLMN" (17 characters) gives 19.
        pdu.write(0x89); pdu.write(address.length() + 2); pdu.write(0x80); text(pdu, address);
        pdu.write(0x8A); pdu.write(0x80);                       // class: personal
        pdu.write(0x8E); pdu.write(2); pdu.write(0x30); pdu.write(0x00); // size 12288
        pdu.write(0x88); pdu.write(5); pdu.write(0x81); pdu.write(3); pdu.write(0x01); pdu.write(0x51); pdu.write(0x80);
        pdu.write(0x83); text(pdu, "http://mms.example/x");    // content location
        return pdu.toByteArray();
    }

    private static void text(ByteArrayOutputStream out, String s) {
        // Writes the string's bytes followed by a single zero byte that ends the text value.
        out.write(s.getBytes(), 0, s.length());
        out.write(0);
    }

    private int push(Context context, byte[] data) {
        delivered = 0;
        Intent push = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED");
        push.setType(MMS);
        push.putExtra("data", data);
        // Setting the MIME type matters because both filters declare it; without it, neither
        // receiver would match.
        context.sendOrderedBroadcast(push, null);
        // Ordered broadcasts run on the main looper, so it is drained before delivered is read.
        ShadowLooper.idleMainLooper();
        return delivered;
    }

    @Test
    public void blockedSenderIsHeldBackWhileWhitelistedAndUnreadablePushesPass() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity manager is made to list PunchBackService as running before any push is
        // sent.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, PunchBackService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        db.insertBlacklistEntry("5559876", "Spammer", "", 0, 1, 0, 0, 0, 0, "", "", 0);
        db.insertWhitelistEntry("5551234", "Alice", 0, 0, 0, 0, 0, 0, "");
        db.close();
        // The test host drops the manifest filter's MIME type, so the blocker is registered here with
        // the manifest's filter; the phone's messaging app comes after it in the ordered broadcast.
        IntentFilter blocker = new IntentFilter("android.provider.Telephony.WAP_PUSH_RECEIVED");
        blocker.addDataType(MMS);
        // With priority 1000 the blocker runs before the counting receiver, whose filter has the
        // default priority 0, so its abort can stop delivery.
        blocker.setPriority(1000);
        context.registerReceiver(new MMSReceiver(), blocker);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.WAP_PUSH_RECEIVED");
        filter.addDataType(MMS);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                delivered++;
            }
        }, filter);

        // Parsing the builder's own bytes checks both the message type and that the From address
        // comes back without the /TYPE suffix.
        PduHeaders headers = PduParser.parse(new ByteArrayInputStream(notification("+15559876")));
        assertEquals(0x82, headers.getMessageType());
        assertEquals("+15559876", headers.getFrom().getString());

        assertEquals(0, push(context, notification("5559876")));
        // The whitelisted sender passes through and is counted once.
        assertEquals(1, push(context, notification("5551234")));

        // Bytes that are no MMS header, or that end inside one, are let through.
        assertNull(PduParser.parse(new ByteArrayInputStream(new byte[] { 0x01, 0x02, 0x03 })));
        byte[] cut = notification("5559876");
        // The first 12 bytes are type (2), transaction id with its terminator (5), version (2),
        // and From's header, length and marker (3), so the cut falls just before the address.
        byte[] truncated = new byte[12];
        System.arraycopy(cut, 0, truncated, 0, truncated.length);
        assertNull(PduParser.parse(new ByteArrayInputStream(truncated)));
        assertEquals(1, push(context, new byte[] { 0x01, 0x02, 0x03 }));
        // A push whose header cannot be parsed is not blocked.
        assertEquals(1, push(context, truncated));
    }
}
