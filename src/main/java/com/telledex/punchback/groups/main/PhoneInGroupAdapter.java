/*
 * Shows the member numbers of a group, reading the window's phoneList on every call. The list must
 * be set before the adapter is attached, and the count follows any change to it. Each row shows
 * the caller id on the first line and the number with a phone type label on the second.
 */
package com.telledex.punchback.groups.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.profileblocker.storage.NumberRule;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

final class PhoneInGroupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ViewPhoneInGroupWnd wnd;
	
	PhoneInGroupAdapter(ViewPhoneInGroupWnd wnd, Context context) {
		super();
		this.wnd = wnd;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return wnd.phoneList.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return wnd.phoneList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id is stable only while the list order holds.
		return position;
	}

	@Override
	public final View getView(int position, View convertview, ViewGroup parent) {
		View rowView;
		
		// Recycled rows are reused and only their text is reset; new rows are inflated without
		// attaching to the parent, as a ListView requires.
		if (convertview == null) {
			rowView = inflater.inflate(LayoutRes.phone_in_group_row, parent, false);

		} else
			rowView = convertview;
		TextView line1 = (TextView) rowView.findViewById(IdRes.phone_row_name);
		TextView line2 = (TextView) rowView.findViewById(IdRes.phone_row_number);

		// phoneList is a raw list, so each entry is cast to NumberRule here.
		NumberRule phonerule = (NumberRule) wnd.phoneList.get(position);
		String number = phonerule.getNumber();
		String name = phonerule.getCallerId();
		// The label comes from the rule's profile id; for example, number 5551234 with label L
		// shows as "5551234 (L)".
		String type = CallBlockUtils.phoneTypeLabel(phonerule.getProfileId());
		
		line1.setText(name);
		line2.setText(number + " (" + type + ")");

		return rowView;
	}

}
