/*
 * Binds each row of the private-number cursor to a list item that shows a photo, a name or number,
 * unread and total message counts, and a preview of the latest message. Column indexes are looked
 * up once in the constructor. Each getView call repositions the shared cursor, picks a photo, and
 * opens its own database connection to read the message summary and unread count. Numbers whose
 * enabled column is not 1 are drawn in grey, with a disabled label in place of the preview.
 */
package com.telledex.punchback.conversation;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.instruction.InstructionImageManager;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.SmsDatabase;

public final class PrivateListAdapter extends BaseAdapter {
	/**
	 * This holder belongs to the row most recently bound; it is reassigned on every getView call,
	 * so it is valid only within that call.
	 */
	PrivateListViewHolder holder;
	private LayoutInflater inflater;
	private Cursor cursor;
	private int privateNumberColumn;
	private int callerIdColumn;
	private int messageNumberColumn;
	private int contactIdColumn;
	private int enabledColumn;
	private PrivateListDisplayConversation conversation;
	private static final String TAG = PrivateListAdapter.class.getSimpleName();

	public PrivateListAdapter(PrivateListDisplayConversation context, Cursor c) {
		this.inflater = LayoutInflater.from(context);
		this.cursor = c;
		this.conversation = context;

		// Indexes are fetched once, so the cursor must contain all five columns for the getters in
		// getView to read the right values.
		this.privateNumberColumn = this.cursor
				.getColumnIndex("privatenumber");
		this.callerIdColumn = this.cursor.getColumnIndex("privatecallerid");
		this.messageNumberColumn = this.cursor
				.getColumnIndex("privatelistmessagenumber");
		this.contactIdColumn = this.cursor.getColumnIndex("contactid");
		this.enabledColumn = this.cursor.getColumnIndex("enabled");
	}

	@Override
	public final int getCount() {
		return this.cursor.getCount();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the shared cursor itself after moving it, so the caller must read the row before
		// anything else moves the cursor.
		this.cursor.moveToPosition(position);

		return this.cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Create a view for each record in the list
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and stores its views in a holder tag; a recycled row
		// reuses the holder in its tag.
		if (convertView == null) {
			// Nope, got to create a new view
			convertView = this.inflater.inflate(LayoutRes.privateListItem, null);
			this.holder = new PrivateListViewHolder();

			// Set up the view holder
			this.holder.avatarView = ((ImageView) convertView
					.findViewById(IdRes.contactPhoto));
			this.holder.nameView = ((TextView) convertView
					.findViewById(IdRes.contactName));
			this.holder.addressView = ((TextView) convertView
					.findViewById(IdRes.contactNumber));
			this.holder.messageView = ((TextView) convertView
					.findViewById(IdRes.lastMessage));
			this.holder.messageView.setText("");

			convertView.setTag(this.holder);
		} else {
			this.holder = (PrivateListViewHolder) convertView.getTag();
		}

		// A closed cursor is reopened with requery; if that fails, the row is returned without its
		// data being filled in.
		if ((this.cursor.isClosed()) && (!this.cursor.requery())) {
			return convertView;
		}
		this.cursor.moveToPosition(position);

		String number = this.cursor.getString(this.privateNumberColumn);
		String callerId = this.cursor.getString(this.callerIdColumn);
		long contactId = this.cursor.getLong(this.contactIdColumn);
		int enabled = this.cursor.getInt(this.enabledColumn);

		// A null caller id becomes empty, so the blank check below uses the number as the title.
		if (callerId == null) {
			callerId = "";
		}

		// The photo is chosen in this order: the contact's own photo by id, then an image file
		// named after the number in the app folder on external storage, then the default drawable.
		Bitmap bitmap = CallBlockUtils.loadContactPhoto(contactId,
				this.conversation);

		if (bitmap != null) {
			this.holder.avatarView.setAdjustViewBounds(true);
			this.holder.avatarView.setImageBitmap(bitmap);
		} else {
			// For number 5551234, the path is the external storage root followed by
			// /com.telledex.punchback/5551234.
			String filePath = Environment.getExternalStorageDirectory() + "/com.telledex.punchback/"
					+ number;
			Bitmap bm = InstructionImageManager.decodeImage(filePath);
			if (bm != null) {
				this.holder.avatarView.setAdjustViewBounds(true);
				this.holder.avatarView.setImageBitmap(bm);
			} else {
				this.holder.avatarView.setImageResource(DrawableRes.defaultContactPhoto);
			}
		}

		// Each row opens and closes its own database connection, separate from the screen's db
		// field, so binding many rows means many open/close cycles.
		SmsDatabase db = new SmsDatabase(this.conversation);

		db.open();

		Cursor c = db.queryConversationSummary(number);

		String previewText = "";
		int messagesInConversation = 0;

		// The preview is the msg_text of the first summary row; a null or empty cursor leaves the
		// preview empty.
		if ((c != null) && (c.getCount() != 0)) {
			c.moveToFirst();

			previewText = c.getString(c.getColumnIndex("msg_text"));
		}

		// The total message count is the summary cursor's row count, or 0 when the query returns
		// null.
		if (c == null)
			messagesInConversation = 0;
		else {
			messagesInConversation = c.getCount();
		}

		long count = db.getUnreadCount(number);

		// With no caller id, the number becomes the title and the separate number line is hidden.
		// For example, number 555 with 2 unread of 7 messages reads 555 (2 unread, 7 messages),
		// given those label strings.
		if ((callerId == null) || (callerId.trim().length() == 0)) {
			this.holder.nameView.setText(number + " (" + count + " "
					+ this.conversation.getString(StringIds.unreadLabel)
					+ ", " + messagesInConversation + " "
					+ this.conversation.getString(StringIds.messagesLabel) + ")");

			this.holder.addressView.setVisibility(View.GONE);

			this.holder.messageView.setText(previewText);

			// Any enabled value other than 1 turns the row Color.GRAY's value and replaces the
			// preview with the disabled label. Enabled rows are reset to black because a recycled
			// view may still be grey.
			if (enabled != 1) {
				this.holder.nameView.setTextColor(-7829368);
				this.holder.addressView.setTextColor(-7829368);
				this.holder.messageView.setText(StringIds.numberDisabled);
				this.holder.messageView.setTextColor(-7829368);
			} else {
				this.holder.nameView.setTextColor(-16777216);
				this.holder.addressView.setTextColor(-16777216);
				this.holder.messageView.setTextColor(-16777216);
			}
		} else {
			this.holder.nameView.setText(callerId + " (" + count + " "
					+ this.conversation.getString(StringIds.unreadLabel)
					+ ", " + messagesInConversation + " "
					+ this.conversation.getString(StringIds.messagesLabel) + ")");

			// A recycled view may have the number hidden
			this.holder.addressView.setVisibility(View.VISIBLE);
			this.holder.addressView.setText(number);

			this.holder.messageView.setText(previewText);

			// Same colouring rule as the branch without a caller id.
			if (enabled != 1) {
				this.holder.nameView.setTextColor(-7829368);
				this.holder.addressView.setTextColor(-7829368);
				this.holder.messageView.setText(StringIds.numberDisabled);
				this.holder.messageView.setTextColor(-7829368);
			} else {
				this.holder.nameView.setTextColor(-16777216);
				this.holder.addressView.setTextColor(-16777216);
				this.holder.messageView.setTextColor(-16777216);
			}
		}

		// The summary cursor and the per-row database are closed before returning, whether or not
		// any rows were found.
		if (c != null) {
			c.close();
		}

		db.close();

		return convertView;
	}
}
