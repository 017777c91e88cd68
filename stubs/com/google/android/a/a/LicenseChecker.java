/*
 * Stand-in for the licence checking library (names as the app calls them), which cannot be had
 * here. It always answers "not licensed".
 */
package com.google.android.a.a;

import android.content.Context;

/** The checker. No licence server can be asked, so every check is refused. */
public class LicenseChecker {
    public LicenseChecker(Context context) {
    }

    /** Checks the licence and answers through the callback: always not licensed. */
    public void checkAccess(m callback) {
        callback.b();
    }
}
