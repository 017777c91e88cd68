package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class StringIds {
	public static final int dialogTitle = R.string.dialogTitle;
	public static final int directory_error_title = R.string.directory_error_title;
	public static final int downloadFailedMessage = R.string.downloadFailedMessage;
	public static final int downloadFailedTitle = R.string.downloadFailedTitle;
	public static final int downloadWaitMessage = R.string.downloadWaitMessage;
	public static final int downloadWaitTitle = R.string.downloadWaitTitle;
	public static final int internetErrorMessage = R.string.internetErrorMessage;
	public static final int noSdCardMessage = R.string.noSdCardMessage;
	public static final int no_ringtones_found = R.string.no_ringtones_found;
	public static final int ringtoneNoticeMessage = R.string.ringtoneNoticeMessage;
}
