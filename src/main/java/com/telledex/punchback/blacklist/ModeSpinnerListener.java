package com.telledex.punchback.blacklist;

import android.view.View;
import android.widget.AdapterView;

final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {

	final BlackListEdit editor;

	ModeSpinnerListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public void onItemSelected(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		// The position is used directly as the screen mode, so item order must match the adapter's
		// labels. Positions 0 to 4 disable the weapon field and button; mode 6 plays a weapon
		// sound, so it enables them.
		editor.screenMode = position;
		if (position == 1) {
			editor.weaponEdit.setEnabled(false);
			editor.saveButton.setEnabled(false);			
		} else if (position == 2) {
			editor.weaponEdit.setEnabled(false);
			editor.saveButton.setEnabled(false);			
		} else if (position == 3) {
			editor.weaponEdit.setEnabled(false);
			editor.saveButton.setEnabled(false);			
		} else if (position == 0) {
			editor.weaponEdit.setEnabled(false);
			editor.saveButton.setEnabled(false);			
		} else if (position == 4) {
			editor.weaponEdit.setEnabled(false);
			editor.saveButton.setEnabled(false);	
		} else if (position == 6) {
			editor.weaponEdit.setEnabled(true);
			editor.saveButton.setEnabled(true);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}

}
