/*
 * Holds a history row's title and body text views for tagging.
 */
package com.telledex.punchback.blockingops;

import android.widget.TextView;

final class HistoryViewHolder {
	TextView title;
	TextView body;
}
