package com.telledex.punchback.blockingops;

/**
 * A blacklist row to update with a found contact id, its SMS blocking mode and its screen mode
 * (BlockerDatabase.updateBlacklistContacts).
 */
public class BlockEntry {
    private final String phone;
    private final long contactId;
    private final int smsBlockingMode;
    private final int screenMode;

    public BlockEntry(String phone, long contactId, int smsBlockingMode, int screenMode) {
        this.phone = phone;
        this.contactId = contactId;
        this.smsBlockingMode = smsBlockingMode;
        this.screenMode = screenMode;
    }

    public final String getPhone() {
        return phone;
    }

    public final long getContactId() {
        return contactId;
    }

    public final int getSmsBlockingMode() {
        return smsBlockingMode;
    }

    public final int getScreenMode() {
        return screenMode;
    }
}
