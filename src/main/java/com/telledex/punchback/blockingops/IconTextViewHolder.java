/*
 * Holds the image and text views of one IconTextAdapter row; getView stores it as the row's tag.
 */
package com.telledex.punchback.blockingops;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTextViewHolder {
	final IconTextAdapter adapter;
	ImageView icon;
	TextView label;
	
	IconTextViewHolder(IconTextAdapter invoker) {
		adapter = invoker;
	}

}
