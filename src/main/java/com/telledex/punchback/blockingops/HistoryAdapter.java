/*
 * List adapter that turns a list of SmsEntry objects into rows, each showing the entry's data as
 * the title and its body text below it. SmsLogHandler builds it over the log screen's entries on
 * message 904 and sets it as that screen's list adapter. Positions double as item ids, and getItem
 * hands back the raw list element.
 */
package com.telledex.punchback.blockingops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.sms.SmsEntry;

public final class HistoryAdapter extends BaseAdapter {
    private static final String TAG = HistoryAdapter.class.getSimpleName();
	/**
	 * Raw list; getView casts each element to SmsEntry, so any other type throws
	 * ClassCastException when its row is drawn. It must not be null, since getCount reads its
	 * size.
	 */
	private ArrayList entries = null;
    private LayoutInflater inflater = null;

    public HistoryAdapter(ArrayList items, Context context) {
        inflater = LayoutInflater.from(context);
        entries = items;
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row each call without a parent, then fills it from the entry at this
        // position.
        View historyItemView = inflater.inflate(LayoutRes.sms_log_item, null);
        SmsEntry entry = (SmsEntry) entries.get(position);
        HistoryViewHolder holder = new HistoryViewHolder();
        holder.title = (TextView) historyItemView.findViewById(IdRes.sms_log_item_title);
        holder.body = (TextView) historyItemView.findViewById(IdRes.sms_log_item_body);
        String smsData = entry.getData();
        String smsBody = entry.getBody();
        holder.body.setText(smsBody);
        holder.title.setText(smsData);
        historyItemView.setTag(holder);
        return historyItemView;
    }
}
