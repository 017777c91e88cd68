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
		// labels 0 to 4. Each listed position disables the option view and button. Other positions
		// leave them unchanged, and nothing here enables them again.
		editor.screenMode = position;
		if (position == 1) {
			editor.modeOptionView.setEnabled(false);
			editor.modeOptionButton.setEnabled(false);			
		} else if (position == 2) {
			editor.modeOptionView.setEnabled(false);
			editor.modeOptionButton.setEnabled(false);			
		} else if (position == 3) {
			editor.modeOptionView.setEnabled(false);
			editor.modeOptionButton.setEnabled(false);			
		} else if (position == 0) {
			editor.modeOptionView.setEnabled(false);
			editor.modeOptionButton.setEnabled(false);			
		} else if (position == 4) {
			editor.modeOptionView.setEnabled(false);
			editor.modeOptionButton.setEnabled(false);	
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}

}
