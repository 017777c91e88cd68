/*
 * Caches one list row's child views so recycled rows skip repeated lookups.
 */
package com.telledex.punchback.blacklist;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView name;
	TextView subtitle;
	TextView status;
	ImageView actionIcon;
}
