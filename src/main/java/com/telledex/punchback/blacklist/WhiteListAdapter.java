/*
 * Feeds the whitelist screen's list view from the window's blockedEntries, read afresh on every
 * call, so added or removed entries appear once the view is told the data changed.
 */
package com.telledex.punchback.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telledex.punchback.R;

/**
 * Adapter over the window's blockedEntries (WhiteListEntry): caller id above the number. Item ids
 * are plain positions.
 */
final class WhiteListAdapter extends BaseAdapter {
	final EditWhiteListWnd wnd;
	private LayoutInflater inflater;

	WhiteListAdapter(EditWhiteListWnd wnd, Context context) {
		this.wnd = wnd;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return wnd.blockedEntries.size();
	}

	@Override
	public final Object getItem(int position) {
		return wnd.blockedEntries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated, without attaching to the parent, which the list view does
		// itself; recycled rows are rewritten in place.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.whitelist_item, parent, false);
		TextView nameText = (TextView) convertView.findViewById(R.id.item_name);
		TextView numberText = (TextView) convertView.findViewById(R.id.item_subtitle);
		// The cast assumes blockedEntries holds only WhiteListEntry objects; position comes from
		// the list view and stays below getCount.
		WhiteListEntry entry = (WhiteListEntry) wnd.blockedEntries.get(position);
		nameText.setText(entry.getCallerId());
		numberText.setText(entry.getNumber());
		return convertView;
	}
}
