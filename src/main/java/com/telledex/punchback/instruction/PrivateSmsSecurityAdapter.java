/*
 * Supplies rows for the private-SMS security options list, inflating the shared guide_list_item
 * layout for each SecurityOptionItem and filling in its title and description. A row's check mark
 * depends on the owning window's preferences under the item's checked key.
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

final class PrivateSmsSecurityAdapter extends BaseAdapter {
	final GuidePrivateSmsSecurityOptWnd owner;
    /**
     * Must hold only SecurityOptionItem objects, since getView casts each one.
     */
    private ArrayList items;
    Context context;
    
    public PrivateSmsSecurityAdapter(GuidePrivateSmsSecurityOptWnd wnd, ArrayList itemList, Context ctx)
    {
        super();
    	owner = wnd;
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
        // All rows report id 0; PrivateSmsSecurityItemClickListener works from the row position.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        SecurityOptionItem item = (SecurityOptionItem)items.get(i);
        String title = item.getTitle();
        RelativeLayout layout = (RelativeLayout)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(com.telledex.punchback.resources.LayoutRes.guide_list_item, null);
        String description = item.getDescription();
        String checkedKey = item.getCheckedKey();
        TextView titleView = (TextView)layout.findViewById(com.telledex.punchback.resources.IdRes.item_title);
        TextView descriptionView = (TextView)layout.findViewById(com.telledex.punchback.resources.IdRes.item_description);
        ImageView markView = (ImageView)layout.findViewById(com.telledex.punchback.resources.IdRes.item_visited_mark);
        // Visibility 0 is VISIBLE and 8 is GONE. Example: with a checked key whose flag is true
        // the mark shows; a false or missing flag, or a null key, hides it, so every row sets the
        // mark explicitly.
        if(checkedKey != null)
        {
            if(owner.preferences.getBoolean(checkedKey, false))
                markView.setVisibility(0);
            else
                markView.setVisibility(8);
        } else
        {
            markView.setVisibility(8);
        }
        titleView.setText(title);
        descriptionView.setText(description);
        return layout;
    }
}
