/*
 * Handles taps on the device issue list. Each tap first stores the tapped item's title as done in
 * the issue window's preferences, which is where the adapter reads its done icon. It then opens a
 * dialog or a guide activity chosen by list position.
 */
package com.telledex.punchback.instruction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

//////////////////////////////////////////////////////////
//Class for responding to ListView item click events
//////////////////////////////////////////////////////////
final class DeviceIssueItemClickListener implements
 android.widget.AdapterView.OnItemClickListener {
	final GuideDeviceIssueWnd issueWnd;

	DeviceIssueItemClickListener(GuideDeviceIssueWnd issueWnd) {
		this.issueWnd = issueWnd;
	}

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		ListView lv = (ListView) parent;
		// The title marks the issue as done in the list.
		issueWnd.preferences.edit().putBoolean(((DeviceIssueItem) lv.getItemAtPosition(position)).getTitle(), true).apply();

		// The position picks the action, so the cases must match the order of items in the list.
		// Positions 0 to 2 show dialog ids 1, 4 and 8 on the issue window. Positions 3 to 8 start
		// guide activities. Any other position only sets the done flag.
		switch (position) {
		case 0:
			issueWnd.showDialog(1);
			
			break;
		case 1:
			issueWnd.showDialog(4);
			break;
		case 2:
			issueWnd.showDialog(8);
			break;
		case 3:
			Intent intentBlackList = new Intent(issueWnd, GuideBlackListWnd.class);
			issueWnd.startActivity(intentBlackList);
			break;
		case 4:
			Intent intentWhiteList = new Intent(issueWnd, GuideWhiteListWnd.class);
			issueWnd.startActivity(intentWhiteList);
			break;
		case 5:
			Intent intentContactGroup = new Intent(issueWnd, GuideContactGroupWnd.class);
			issueWnd.startActivity(intentContactGroup);
			break;
		case 6:
			Intent intentProfileGroup = new Intent(issueWnd, GuideProfileWnd.class);
			issueWnd.startActivity(intentProfileGroup);
			break;
		case 7:
			Intent intentPrivateSms = new Intent(issueWnd, GuidePrivateSmsWnd.class);
			issueWnd.startActivity(intentPrivateSms);
			break;
		case 8:
			Intent intentPrivateSmsSecurityOpt = new Intent(issueWnd, GuidePrivateSmsSecurityOptWnd.class);
			issueWnd.startActivity(intentPrivateSmsSecurityOpt);
			break;
		}	// switch
	}	// onItemClick()
}	// class DeviceIssueItemClickListener
