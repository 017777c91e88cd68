/*
 * Declares an empty public final class with no fields or methods.
 */
package com.telledex.punchback.blockingops;

public final class BlockingOpsUtil {
}
