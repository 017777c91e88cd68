package com.telledex.punchback.widget;

import android.view.View;

import com.telledex.punchback.menu.MenuItemSelectListener;

/**
 * The action popup under the name kid mode's list uses; each flag of setChoices enables its item.
 */
public class ChoicePopup extends ActionPopup {

	public ChoicePopup(View anchor) {
		super(anchor);
	}

	public ChoicePopup setChoices(String[] choices, boolean[] enabledChoices, MenuItemSelectListener listener) {
		setItems(choices, enabledChoices, listener);
		return this;
	}
}
