package com.telledex.punchback.widget;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.telledex.punchback.menu.MenuItemSelectListener;

/**
 * Hands the position of the clicked popup item to the owner's listener.
 */
final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
	private final MenuItemSelectListener listener;

	PopupItemClickListener(MenuItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return listener != null && listener.onItemSelected(item.getItemId());
	}
}
