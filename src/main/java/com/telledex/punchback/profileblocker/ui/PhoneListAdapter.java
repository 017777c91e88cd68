/*
 * Shows the phone list window's entries in a ListView. Count and items are read directly from that
 * window's entries list on every call, so rows follow the list as it stands when the view redraws.
 * Each row shows the rule's caller id and either its number or a fixed label.
 */
package com.telledex.punchback.profileblocker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telledex.punchback.profileblocker.storage.NumberRule;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

final class PhoneListAdapter extends BaseAdapter {
	final EditPhoneListWnd wnd;
    private LayoutInflater inflater;

    PhoneListAdapter(EditPhoneListWnd _wnd, Context _context) {
    	wnd = _wnd;
    	inflater = LayoutInflater.from(_context);
    }
    
    public final int getCount() {
        return wnd.entries.size();
    }

    public final Object getItem(int position) {
        return wnd.entries.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when an entry before it is removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int arg0, View convertView, ViewGroup parent) {
    	// A row is inflated only when no recycled view is passed in; recycled rows are fully
    	// overwritten because both text views are set on every call.
    	if (convertView == null) {
	        convertView = inflater.inflate(LayoutRes.phone_list_item, parent, false);
	    }
	
	    TextView nameView = (TextView) convertView.findViewById(IdRes.rule_name);
	    TextView numberView = (TextView) convertView.findViewById(IdRes.rule_number);
	    
	    // The same entry is read again for the number below, so both texts come from one position.
	    NumberRule entry = wnd.entries.get(arg0);
	    nameView.setText(entry.getCallerId());
	    
	    // Caller id option 1 shows a fixed label instead of the stored number.
	    if (entry.getCallerIdOption() == 1)
	    	numberView.setText(StringIds.short_number_label);
	    else
	    	numberView.setText(wnd.entries.get(arg0).getNumber());
	
	    return convertView;
    }
}
