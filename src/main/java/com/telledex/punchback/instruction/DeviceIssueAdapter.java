package com.telledex.punchback.instruction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

import java.util.ArrayList;

/**
 * 
 *         Adapter to handle the list items
 *
 */
final class DeviceIssueAdapter extends BaseAdapter {
	final GuideDeviceIssueWnd issueWnd;
	private ArrayList items;
	Context context;
	public DeviceIssueAdapter(GuideDeviceIssueWnd issueWnd, ArrayList items, Context context) {
		this.issueWnd = issueWnd;
		this.items = items;
		this.context = context;
	}

	/**
	 * This override returns the count.
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * This override returns the item.
	 */
	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	/**
	 * This override returns the item id.
	 */
	@Override
	public final long getItemId(int i) {
		return 0;
	}

	/**
	 * This override creates the visual manifestation for ArrayList entries,
	 * where ArrayList Items are instances of DeviceIssueItem.
	 */
	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		DeviceIssueItem thisItem = (DeviceIssueItem)items.get(i);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				LayoutRes.device_issue_item, null);

		String itemTitle = thisItem.getTitle();
		String itemSummary = thisItem.getSummary();
		
		TextView title = (TextView) layout.findViewById(IdRes.item_title);
		TextView summary = (TextView) layout.findViewById(IdRes.item_summary);
		ImageView accomplished = (ImageView) layout.findViewById(IdRes.item_done_icon);
		
		// get status
		if (itemTitle != null) {
			if (issueWnd.preferences.getBoolean(itemTitle, false)) {
				accomplished.setVisibility(View.VISIBLE);
			}
			else {
				accomplished.setVisibility(View.GONE);
			}
		}
		else {
			accomplished.setVisibility(View.GONE);
		}
		
		title.setText(itemTitle);
		summary.setText(itemSummary);

		return layout;
	}	// getView()

}	// class DeviceIssueAdapter
