package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class StringIds {
	public static final int billing_not_completed = R.string.billing_not_completed;
	public static final int billing_thanks = R.string.billing_thanks;
	public static final int dialogTitle = R.string.dialogTitle;
	public static final int directory_error_title = R.string.directory_error_title;
	public static final int downloadFailedMessage = R.string.downloadFailedMessage;
	public static final int downloadFailedTitle = R.string.downloadFailedTitle;
	public static final int downloadWaitMessage = R.string.downloadWaitMessage;
	public static final int downloadWaitTitle = R.string.downloadWaitTitle;
	public static final int internetErrorMessage = R.string.internetErrorMessage;
	public static final int menu_blacklist = R.string.menu_blacklist;
	public static final int menu_block_history = R.string.menu_block_history;
	public static final int menu_groups = R.string.menu_groups;
	public static final int menu_help = R.string.menu_help;
	public static final int menu_monitor = R.string.menu_monitor;
	public static final int menu_more = R.string.menu_more;
	public static final int menu_private_box = R.string.menu_private_box;
	public static final int menu_profiles = R.string.menu_profiles;
	public static final int menu_rate = R.string.menu_rate;
	public static final int menu_settings = R.string.menu_settings;
	public static final int menu_start_blocking = R.string.menu_start_blocking;
	public static final int menu_weapons = R.string.menu_weapons;
	public static final int menu_whats_new = R.string.menu_whats_new;
	public static final int menu_whitelist = R.string.menu_whitelist;
	public static final int noSdCardMessage = R.string.noSdCardMessage;
	public static final int no_ringtones_found = R.string.no_ringtones_found;
	public static final int ringtoneNoticeMessage = R.string.ringtoneNoticeMessage;
}
