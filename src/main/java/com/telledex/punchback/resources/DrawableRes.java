package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class DrawableRes {
	public static final int dialogIcon = R.drawable.dialogIcon;
	public static final int dialog_icon = R.drawable.dialog_icon;
}
