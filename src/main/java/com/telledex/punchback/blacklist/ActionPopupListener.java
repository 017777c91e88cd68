package com.telledex.punchback.blacklist;

import com.telledex.punchback.menu.MenuItemSelectListener;

/**
 * Items of popup_actions: 0 add a number, 1 add a message filter, 2 call the selected number, 3
 * clear the list (after dialog 16 confirms).
 */
final class ActionPopupListener implements MenuItemSelectListener {
	final BlackList list;

	ActionPopupListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final boolean onItemSelected(int position) {
		switch (position) {
		case 0:
			BlackList.startAddEntry(list);
			return true;
		case 1:
			BlackList.startAddMsgFilterEntry(list);
			return true;
		case 2:
			BlackList.callSelectedNumber(list);
			return true;
		case 3:
			list.showDialog(16);
			return true;
		default:
			return true;
		}
	}
}
