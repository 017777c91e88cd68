/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Data event buffer. */
public class i implements Iterable<h> {
    private final List<h> events;

    public i(List<h> events) {
        this.events = new ArrayList<h>(events);
    }

    @Override
    public Iterator<h> iterator() {
        return events.iterator();
    }

    /** Releases the buffer. */
    public void d() {
    }
}
