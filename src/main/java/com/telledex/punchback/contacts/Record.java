/*
 * Mutable holder of a timestamp, initially 0, and a label; both have setters, only the timestamp a
 * getter.
 */
package com.telledex.punchback.contacts;

public final class Record {
    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private long timestamp = 0L;
    private String label = "";
}
