package com.telledex.punchback.sms;

/**
 * One message as the lists show it: a stored conversation row, or a log entry of which only the
 * number and caller id are filled in. Direction 1 is received, 2 sent.
 */
public class SmsEntry {
    private final long id;
    private final String timeString;
    private final String address;
    private final String callerId;
    private final String body;
    private final int timeout;
    private final int direction;
    private final long timestamp;
    private final int status;
    private boolean marked = false;

    public SmsEntry(long id, String timeString, String address, String callerId, String body,
            int timeout, int direction, long timestamp, int status) {
        this.id = id;
        this.timeString = timeString;
        this.address = address;
        this.callerId = callerId;
        this.body = body;
        this.timeout = timeout;
        this.direction = direction;
        this.timestamp = timestamp;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public String getTimeString() {
        return timeString;
    }

    public String getDate() {
        return timeString;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return address;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getName() {
        return callerId;
    }

    public String getSubject() {
        return callerId;
    }

    public String getBody() {
        return body;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getDirection() {
        return direction;
    }

    public int getType() {
        return direction;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getState() {
        return status;
    }

    public boolean isMarked() {
        return marked;
    }

    /** The row title of the log lists: the caller id (when known) over the number. */
    public String getData() {
        if (callerId == null || callerId.length() == 0) {
            return address;
        }
        return callerId + "\n" + address;
    }
}
