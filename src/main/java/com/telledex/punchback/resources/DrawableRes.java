package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class DrawableRes {
	public static final int dialogIcon = R.drawable.dialogIcon;
	public static final int dialog_icon = R.drawable.dialog_icon;
	public static final int menu_blacklist = R.drawable.menu_blacklist;
	public static final int menu_groups = R.drawable.menu_groups;
	public static final int menu_help = R.drawable.menu_help;
	public static final int menu_history = R.drawable.menu_history;
	public static final int menu_monitor = R.drawable.menu_monitor;
	public static final int menu_more = R.drawable.menu_more;
	public static final int menu_private = R.drawable.menu_private;
	public static final int menu_profiles = R.drawable.menu_profiles;
	public static final int menu_rate = R.drawable.menu_rate;
	public static final int menu_settings = R.drawable.menu_settings;
	public static final int menu_start = R.drawable.menu_start;
	public static final int menu_weapons = R.drawable.menu_weapons;
	public static final int menu_whats_new = R.drawable.menu_whats_new;
	public static final int menu_whitelist = R.drawable.menu_whitelist;
}
