package com.telledex.punchback.profileblocker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telledex.punchback.resources.LayoutRes;

/**
 * Spinner adapter whose closed view shows only the item text. Its drop-down rows show the item, a
 * blank line and its description. Both are rendered as HTML, so tags in the arrays become markup.
 * descriptionArray must be at least as long as displayArray, or opening the drop-down throws
 * ArrayIndexOutOfBoundsException. The arrays are used as given, not copied.
 */
public final class HtmlSpinnerAdapter extends BaseAdapter {
    private String[] items;
    private String[] descriptions;
    private LayoutInflater inflater;
    private StringBuffer htmlBuffer;
    
    public HtmlSpinnerAdapter(Context context, String[] displayArray, String[] descriptionArray) {
        inflater = LayoutInflater.from(context);
        
        Resources res = context.getResources();
        items = displayArray;
        descriptions = descriptionArray;
        htmlBuffer = new StringBuffer(128);
    }

    /**
     * The number of items in the list
     * 
     * @see android.widget.ListAdapter#getCount()
     */
	public final int getCount() {
        return items.length;
    }

    /**
     * Since the data comes from an array, just returning the index is
     * sufficent to get at the data. If we were using a more complex data
     * structure, we would return whatever object represents one row in the list.
     * 
     * @see android.widget.ListAdapter#getItem(int)
     */
	public final Object getItem(int position) {
        return items[position];
    }

    /**
     * Use the array index as a unique id.
     * 
     * @see android.widget.ListAdapter#getItemId(int)
     */
	public final long getItemId(int position) {
        return position;
    }

    /**
     * Make a view to hold each row.
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
	public final View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is not null, we can reuse it directly, there is no
        // need to reinflate it.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        
        ((TextView)convertView.findViewById(android.R.id.text1)).setText(items[position]);
        return convertView;
    }

    
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // When convertView is not null, we can reuse it directly, there is no
        // need to reinflate it.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.spinner_dropdown_item, parent, false);
        }

        // Item text followed by its description
        htmlBuffer.setLength(0);
        // Two breaks leave an empty line between the item and its description.
        htmlBuffer.append(items[position]).append("<br>")
        	.append("<br>").append(descriptions[position]);
        
        ((TextView)convertView.findViewById(android.R.id.text1)).setText(Html.fromHtml(htmlBuffer.toString()));

        return convertView;
    }
}
