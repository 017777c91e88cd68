/*
 * List adapter built from two parallel arrays of resource ids, one row per entry. getView inflates
 * icon_text_item when no recycled row is passed, attaches a holder with the row's image and text
 * views, and fills them from icons[position] and labels[position].
 */
package com.telledex.punchback.blockingops;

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

public class IconTextAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = IconTextAdapter.class.getSimpleName();
	private Context context 	= null;
	int[] icons 				= null;
	int[] labels 				= null;
		
	public IconTextAdapter(Context context, int[] icons, int[] labels) {
		this.context 	= context;
		this.icons 		= icons;
		this.labels		= labels;
	}

	@Override
	public int getCount() {
		// The count comes from icons alone, so if labels is shorter, getItem and getView throw
		// ArrayIndexOutOfBoundsException at the extra positions.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string resource id boxed as an Integer, not the text. For example, position
		// 0 yields labels[0].
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		IconTextViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Need to create a new row
			convertView = (RelativeLayout)inflater.inflate(LayoutRes.icon_text_item, null);
		}
		// A new holder is created and tagged on every call, recycled rows included, so the getTag
		// below returns this same holder.
		holder = new IconTextViewHolder(this);
		holder.icon 	= (ImageView) convertView.findViewById(IdRes.item_icon); 
		holder.label 	= (TextView) convertView.findViewById(IdRes.item_label);
		convertView.setTag(holder);
		// Fill the row with the icon and label for this position
		if (position < icons.length) { 
			holder = (IconTextViewHolder)convertView.getTag();
			holder.icon.setImageResource(icons[position]);
			holder.label.setText(labels[position]);
		}
		return convertView;
	}
	
}
