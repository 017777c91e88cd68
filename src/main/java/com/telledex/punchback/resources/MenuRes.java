/*
 * Re-exports the generated R.menu ids under MenuRes. Each field is only an id for a MenuInflater,
 * and renaming a menu resource requires the matching field here to change.
 */
package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class MenuRes {
	public static final int group_context = R.menu.group_context;
	public static final int group_list_options = R.menu.group_list_options;
	public static final int profile_context = R.menu.profile_context;
	public static final int profile_list_options = R.menu.profile_list_options;
	public static final int whitelist_context = R.menu.whitelist_context;
	public static final int whitelist_options = R.menu.whitelist_options;
	public static final int whitelist_options_full = R.menu.whitelist_options_full;
	public static final int whitelist_options_safecall = R.menu.whitelist_options_safecall;
}
