package com.telledex.punchback.widget;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.telledex.punchback.menu.MenuItemSelectListener;

/**
 * Popup list anchored to a view. Each item carries its position as its id, so the listener gets
 * the index into the array given to setItems; an item whose flag is false is shown greyed out.
 */
public class ActionPopup {
	private final View anchor;
	private String[] items = new String[0];
	private boolean[] enabledItems = new boolean[0];
	private MenuItemSelectListener listener;

	public ActionPopup(View anchor) {
		this.anchor = anchor;
	}

	public ActionPopup setItems(String[] items, boolean[] enabledItems, MenuItemSelectListener listener) {
		this.items = items;
		this.enabledItems = enabledItems;
		this.listener = listener;
		return this;
	}

	public void show() {
		PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
		for (int position = 0; position < items.length; position++) {
			popup.getMenu().add(Menu.NONE, position, position, items[position])
					.setEnabled(position >= enabledItems.length || enabledItems[position]);
		}
		popup.setOnMenuItemClickListener(new PopupItemClickListener(listener));
		popup.show();
	}
}
