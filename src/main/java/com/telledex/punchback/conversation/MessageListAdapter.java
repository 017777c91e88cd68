package com.telledex.punchback.conversation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.resources.StyleRes;
import com.telledex.punchback.sms.SmsEntry;

import java.util.ArrayList;

/**
 * Items start as null, so setItems must be called before the list asks for the count or the views.
 */
public final class MessageListAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private ArrayList items;

	public MessageListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = null;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the row ID, so IDs change when items are inserted or removed.
		return position;
	}

	public final void setItems(ArrayList list) {
		items = list;
	}

	/**
	 * Create a view for each message in the list.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		int type;

		// Give the view a Message object - fetch the object
		// assigned to this view
		SmsEntry message = (SmsEntry) items.get(position);
		type = message.getType();

		// Use the convert view if we can
		if (convertView == null || (message.getState() != 0
				&& ((MessageViewHolder) convertView.getTag()).statusView.getTag() != null)) {
			// Nope, got to create a new view
			convertView = inflater.inflate(LayoutRes.conversationItem, null);

			// Set up the view holder
			holder = new MessageViewHolder();
			// The holder keeps the message of the row it was first built for; later rebinds do not
			// change it.
			holder.message = message;

			holder.subjectView = (TextView) convertView.findViewById(IdRes.messageSubject);
			holder.phoneView = (TextView) convertView.findViewById(IdRes.messageAddress);
			holder.dateView = (TextView) convertView.findViewById(IdRes.messageDate);
			holder.statusView = (TextView) convertView.findViewById(IdRes.messageBody);

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		String subject = message.getSubject();
		String address = message.getAddress();
		String date = message.getDate();
		String text = message.getBody();
		int read_state = message.getState();

		// Show the subject and the address
		holder.subjectView.setText(subject != null ? subject : "");
		holder.phoneView.setText(address != null ? address : "");

		// Show the date, or a label for other message types
		if (type == 1) {
			holder.dateView.setText(date != null ? date : "");

			// Padding and background are set on every bind, because a recycled view keeps whatever
			// the previous row set.
			convertView.setPadding(5, 5, 5, 5);
			convertView.setBackgroundColor(-1908230);
		} else {
			holder.dateView.setText(StringIds.outgoingLabel);

			convertView.setPadding(5, 5, 5, 5);
			convertView.setBackgroundColor(-1908255);
		}

		// Show the message body
		holder.statusView.setText(text != null ? text : "");

		// Show unread messages in a different style
		if (read_state == 0) {
			holder.statusView.setTextColor(Color.BLACK);
			holder.statusView.setTextAppearance(context, StyleRes.unreadText);
			holder.statusView.setTag(StyleRes.unreadText);
		} else {
			holder.statusView.setTextColor(Color.DKGRAY);
		}

		return convertView;
	}

	/**
	 * Get a list of the marked items
	 */
	public final ArrayList getMarkedItems() {
		ArrayList markedItems = new ArrayList();

		for (int x = 0; x < items.size(); x++) {
			// Build the view for each item before checking its mark
			getView(x, null, null);

			SmsEntry message = (SmsEntry) items.get(x);
			if (message.isMarked()) {
				markedItems.add(message);
			}
		}

		return markedItems;
	}
}
