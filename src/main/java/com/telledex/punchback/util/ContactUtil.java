package com.telledex.punchback.util;

import android.content.Context;

import com.telledex.punchback.contacts.CallBlockUtils;

public final class ContactUtil {
    /** The contact _id owning the phone number, or 0 when none does. */
    public static long getContactId(Context context, String phone) {
        return CallBlockUtils.findContactIdByNumber(context, phone);
    }
}
