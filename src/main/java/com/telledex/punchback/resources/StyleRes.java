/*
 * Re-exports one generated R.style id under StyleRes.
 */
package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class StyleRes {
	public static final int unreadText = R.style.unreadText;
}
