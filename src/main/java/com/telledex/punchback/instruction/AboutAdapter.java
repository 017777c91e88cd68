/*
 * Supplies the rows of a list of AboutItem entries, inflating one guide_list_item layout per row
 * and filling in its title and description. A row's check mark shows when the owning window's
 * preferences hold true under the item's key, the same key AboutItemClickListener sets on a tap.
 */
package com.telledex.punchback.instruction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class AboutAdapter extends BaseAdapter {
	final AboutWnd owner;
    /**
     * Holds AboutItem objects; getView casts each element, so any other type fails there.
     */
    private ArrayList items;
    Context context;
    
    public AboutAdapter(AboutWnd aboutwnd, ArrayList itemList, Context ctx)
    {
        super();
    	owner = aboutwnd;
        items = itemList;
        context = ctx;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports id 0; the click listener looks items up by position instead.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        AboutItem aboutitem = (AboutItem)items.get(i);
        String key = aboutitem.getKey();
        RelativeLayout layout = (RelativeLayout)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(com.telledex.punchback.resources.LayoutRes.guide_list_item, null);
        String description = aboutitem.getDescription();
        TextView titleView = (TextView)layout.findViewById(com.telledex.punchback.resources.IdRes.item_title);
        TextView descriptionView = (TextView)layout.findViewById(com.telledex.punchback.resources.IdRes.item_description);
        ImageView markView = (ImageView)layout.findViewById(com.telledex.punchback.resources.IdRes.item_visited_mark);
        // Visibility 0 is VISIBLE and 8 is GONE; with a null key the mark keeps whatever
        // visibility the inflated layout gives it.
        if(key != null)
        {
            if(owner.preferences.getBoolean(key, false))
                markView.setVisibility(0);
            else
                markView.setVisibility(8);
        }
        titleView.setText(key);
        descriptionView.setText(description);
        return layout;
    }
}
