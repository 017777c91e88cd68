package com.telledex.punchback.conversation;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the photo view and three text views of one private-list row as the row view's tag.
 */
final class PrivateListViewHolder {
	ImageView avatarView;
	TextView nameView;
	TextView addressView;
	TextView messageView;
}
