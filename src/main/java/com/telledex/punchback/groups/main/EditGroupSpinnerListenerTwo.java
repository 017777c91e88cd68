/*
 * Second spinner selection listener bound to an EditGroupWnd. Both callbacks have empty bodies, so
 * neither picking an item nor losing the selection runs any code here.
 */
package com.telledex.punchback.groups.main;

import android.view.View;
import android.widget.AdapterView;

final class EditGroupSpinnerListenerTwo implements AdapterView.OnItemSelectedListener {
	final EditGroupWnd owner;

	EditGroupSpinnerListenerTwo(EditGroupWnd editGroupWnd) {
		owner = editGroupWnd;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
	}

	public final void onNothingSelected(AdapterView adapterview)
	{
	}
}
