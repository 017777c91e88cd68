package com.telledex.punchback.menu;

/**
 * Callback of the popup menus: gets the position of the chosen item and returns true when it
 * handled it.
 */
public interface MenuItemSelectListener {
	boolean onItemSelected(int position);
}
