/*
 * Turns a conversation thread id into a semicolon-separated list of recipient addresses, and tests
 * whether a string is an e-mail address. getThreadRecipients reads the thread's space-separated
 * recipient id string, then resolveAddresses looks up each id in the canonical-address provider.
 * Both use one static recipientCache whose keys are either a whole id string or a single id, so
 * results are reused across calls and entries are never removed.
 */
package com.telledex.punchback.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.Uri.Builder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MessageUtil {
    public static String getThreadRecipients(Context context, long tid) {
        String address = null;
        String[] projection = new String[]{"recipient_ids"};
        Builder builder = conversationsUri.buildUpon();
        builder.appendQueryParameter("simple", "true");
        ContentResolver resolver = context.getContentResolver();
        // Selects exactly the given thread; any row count other than 1 leaves the result null.
        Cursor cursor = resolver.query(builder.build(), projection, "_id = " + tid, (String[]) null, (String) null);

        if(cursor != null) {
            try {
                if(cursor.getCount() == 1 && cursor.moveToFirst()) {
                    String ex = cursor.getString(0);
                    String recipientIds = ex == null ? null : (String) recipientCache.get(ex);
                    // On a cache miss the joined list is resolved and cached; an id string where
                    // no address resolves gives an empty result that is not cached, so it is
                    // retried next call, while an empty id string is cached as empty.
                    if(recipientIds == null) {
                        if(ex != null && ex.length() > 0) {
                            StringBuilder addrList = resolveAddresses(context, ex);
                            if(addrList == null) {
                                recipientIds = "";
                            } else {
                                recipientIds = addrList.toString();
                                recipientCache.put(ex, recipientIds);
                            }
                        } else {
                            recipientIds = "";
                            if(ex != null) {
                                recipientCache.put(ex, recipientIds);
                            }
                        }
                    }

                    // An empty list is reported as null rather than as an empty string.
                    if((recipientIds != null) && (recipientIds.length() > 0)) {
                        address = recipientIds;
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return address;
    }

    /**
     * Example: "3 7" checks the cache for 3 and 7, queries canonical-address/3 and /7 on misses,
     * and returns "addr3;addr7"; ids without an address are skipped without an extra separator,
     * and null is returned if none resolve.
     */
    private static StringBuilder resolveAddresses(Context context, String recipientIds) {
        StringBuilder addresses = new StringBuilder();
        String[] recipientIdArray = recipientIds.split(" ");
        boolean firstItem = true;
        String[] idList = recipientIdArray;
        int idCount = recipientIdArray.length;

        for(int index = 0; index < idCount; ++index) {
            String id = idList[index];
            String address = (String) recipientCache.get(id);
            if(address == null) {
                Uri uri = Uri.parse("content://mms-sms/canonical-address/" + id);
                Cursor cursor = context.getContentResolver().query(uri, (String[])null, (String)null, (String[])null, (String)null);
                if(cursor != null) {
                    try {
                        if(cursor.moveToFirst()) {
                            address = cursor.getString(0);
                            recipientCache.put(id, address);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            if(address != null) {
                if(firstItem) {
                    firstItem = false;
                } else {
                    addresses.append(";");
                }

                addresses.append(address);
            }
        }

        return addresses.length() == 0?null:addresses;
    }

    /**
     * A value shaped like a display name followed by an angle-bracketed part is reduced to the
     * bracketed part before the full-string e-mail test; null or empty input is false.
     */
    public static boolean isEmailAddress(String address) {
        boolean matches = false;
        if(address != null && address.length() != 0) {
            Matcher email = nameAddressPattern.matcher(address);
            String emailStr = email.matches()?email.group(2):address;

            email = emailPattern.matcher(emailStr);
            matches = email.matches();
        }
        return matches;
    }

    private static final Map recipientCache = new ConcurrentHashMap(20);
    public static final Uri conversationsUri = Uri.parse("content://mms-sms/conversations");
    public static final Uri mmsSmsUri = Uri.parse("content://mms-sms");
    public static final Pattern nameAddressPattern = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    /**
     * Requires a local part of 1 to 256 allowed characters, an @, a host label starting with a
     * letter or digit, and at least one dot-separated label after it.
     */
    public static final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
}
