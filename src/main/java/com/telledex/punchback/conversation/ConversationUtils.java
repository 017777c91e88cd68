/*
 * Declares an empty final class with no members or behavior.
 */
package com.telledex.punchback.conversation;

public final class ConversationUtils {
}
