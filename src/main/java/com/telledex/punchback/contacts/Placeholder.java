/*
 * Provides a static method with an empty body; calling doNothing has no effect.
 */
package com.telledex.punchback.contacts;

public class Placeholder {
    private static final String LOG_TAG = Placeholder.class.getSimpleName();

    public static final void doNothing() {
    }
}
