package com.telledex.punchback.blockingops;

/** The blacklist screen's name for a BlockEntry; updateBlacklistContacts takes either. */
public class ContactIdEntry extends BlockEntry {
    public ContactIdEntry(String phone, long contactId, int smsMode, int screenMode) {
        super(phone, contactId, smsMode, screenMode);
    }
}
