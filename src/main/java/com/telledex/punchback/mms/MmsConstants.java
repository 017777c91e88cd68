/*
 * An empty final class that declares no fields, constants or methods.
 */
package com.telledex.punchback.mms;

public final class MmsConstants {
}
