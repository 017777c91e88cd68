/*
 * Robolectric tests that feed DoNotDisturbListenerService hand-built data events and check whether
 * it starts PunchBackService, reading the shadow application's started-service queue. Item and
 * Event are minimal DataItem and DataEvent implementations. event() builds one whose data is a
 * serialized DataMap holding a do_not_disturb_on boolean, and buffer() wraps events in a
 * DataEventBuffer that iterates over them. Each test creates a fresh service, calls onDataChanged
 * once and then inspects the next started service intent.
 */
package com.telledex.punchback.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.telledex.punchback.blockingops.PunchBackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbListenerServiceTest {

    /** A data item as the watch sends it: its uri and the bytes of its data map. */
    private static final class Item implements DataItem {
        private final Uri uri;
        /**
         * Not final because setData replaces the bytes and returns the same item.
         */
        private byte[] data;

        Item(Uri uri, byte[] data) {
            this.uri = uri;
            this.data = data;
        }

        @Override public Uri getUri() { return uri; }
        @Override public byte[] getData() { return data; }
        @Override public DataItem setData(byte[] data) { this.data = data; return this; }
        @Override public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
        @Override public DataItem freeze() { return this; }
        @Override public boolean isDataValid() { return true; }
    }

    /** A data event: its type (DataEvent.TYPE_CHANGED or TYPE_DELETED) and its item. */
    private static final class Event implements DataEvent {
        private final int type;
        private final DataItem item;

        Event(int type, DataItem item) {
            this.type = type;
            this.item = item;
        }

        @Override public int getType() { return type; }
        @Override public DataItem getDataItem() { return item; }
        @Override public DataEvent freeze() { return this; }
        @Override public boolean isDataValid() { return true; }
    }

    private static DataEvent event(int type, String path, boolean on) {
        DataMap map = new DataMap();
        map.putBoolean("do_not_disturb_on", on);
        return new Event(type, new Item(Uri.parse("wear://watch" + path), map.toByteArray()));
    }

    /** A buffer of the given events, as the service is handed them. */
    private static DataEventBuffer buffer(DataEvent... events) {
        // The empty DataHolder only satisfies the constructor; the overridden iterator supplies
        // the events the service walks.
        return new DataEventBuffer(DataHolder.empty(0)) {
            @Override
            public Iterator<DataEvent> iterator() {
                // Each call returns a new iterator over the varargs array, in the order the events
                // were passed.
                return Arrays.asList(events).iterator();
            }
        };
    }

    @Test
    public void watchTurningDoNotDisturbOnStartsTheBlockingService() {
        DoNotDisturbListenerService service = Robolectric.buildService(DoNotDisturbListenerService.class).create().get();
        service.onDataChanged(buffer(event(DataEvent.TYPE_CHANGED, "/do_not_disturb_from_wear", true)));
        // getNextStartedService removes and returns the oldest intent passed to startService, or
        // null if none is queued.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PunchBackService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromwearable", false));
        assertTrue(started.getBooleanExtra("turnonnodisturb", false));
    }

    @Test
    public void otherEventsAndTurningOffAStoppedServiceStartNothing() {
        DoNotDisturbListenerService service = Robolectric.buildService(DoNotDisturbListenerService.class).create().get();
        // Three cases that must each start nothing: a TYPE_DELETED event on the matching path, a
        // change on another path, and a change that turns the flag off while the blocking service
        // is not running.
        service.onDataChanged(buffer(event(DataEvent.TYPE_DELETED, "/do_not_disturb_from_wear", true),
                event(DataEvent.TYPE_CHANGED, "/other", true),
                event(DataEvent.TYPE_CHANGED, "/do_not_disturb_from_wear", false)));
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
