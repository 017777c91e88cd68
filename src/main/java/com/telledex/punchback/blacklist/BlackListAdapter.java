/*
 * Feeds a list view with one row per record of the given cursor, building each row's name,
 * subtitle, icon and status text from that record's columns. The constructor resolves column
 * indices once, so the cursor must keep the same columns for the adapter's life. getView and
 * getItem both move this shared cursor to a position before reading it. Status labels come from
 * static strings on BlackList and from resources. Tapping a row's timer icon opens the timer
 * screen through EditClickListener for that row's phone number and filter name.
 */
package com.telledex.punchback.blacklist;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.main.App;
import com.telledex.punchback.instruction.InstructionImageManager;
import com.telledex.punchback.contacts.CallBlockUtils;

public final class BlackListAdapter extends BaseAdapter {

	private static final String TAG = BlackListAdapter.class.getSimpleName();

	/**
	 * Both are set once in the constructor; the cursor reference is kept as given, so the list
	 * reflects that same cursor object.
	 */
	private LayoutInflater inflater = null;

	private Cursor cursor = null;

	/**
	 * Resolved by column name in the constructor; getColumnIndex gives -1 for a name the cursor
	 * lacks.
	 */
	private int phoneColumn;
	private int callerIdColumn;
	private int contactIdColumn;
	private int enabledColumn;
	private int screenModeColumn;
	private int smsBlockingModeColumn;
	private int timerEnabledColumn;
	private int blockCallerIdColumn;
	private int blockOutgoingColumn;
	private int blockOutgoingMsgColumn;
	private int msgFilterNameColumn;
	private int msgForwardNumColumn;
	private int msgForwardEmailColumn;

	/**
	 * The owning activity, used for resources, contact photo lookup and starting the timer screen.
	 */
	BlackList blackList = null;

	/**
	 * Points at the holder of the row being bound and is reassigned on each getView call, so it is
	 * only meaningful within that call.
	 */
	ViewHolder viewHolder;

	/**
	 * Constructor Initialize class data member
	 * 
	 * @param context
	 *            calling activity's context
	 * @param c
	 *            calling activity's content provider Cursor
	 */
	public BlackListAdapter(final BlackList context, final Cursor c) {
		super();
		inflater = LayoutInflater.from(context);
		cursor = c;
		blackList = context;

		// Cache column indices.
		phoneColumn = cursor.getColumnIndex("phone");
		callerIdColumn = cursor.getColumnIndex("callerid");
		contactIdColumn = cursor.getColumnIndex("contactid");
		enabledColumn = cursor.getColumnIndex("enabled");
		screenModeColumn = cursor
				.getColumnIndex("screenmode");
		smsBlockingModeColumn = cursor
				.getColumnIndex("smsblockingmode");
		timerEnabledColumn = cursor
				.getColumnIndex("timerenabled");
		blockCallerIdColumn = cursor
				.getColumnIndex("blockcallerid");
		blockOutgoingColumn = cursor
				.getColumnIndex("blockoutgoing");
		blockOutgoingMsgColumn = cursor
				.getColumnIndex("blockoutgoingmsg");
		msgFilterNameColumn = cursor
				.getColumnIndex("msgfiltername");
		msgForwardNumColumn = cursor
				.getColumnIndex("msgforwardnum");
		msgForwardEmailColumn = cursor
				.getColumnIndex("msgforwardemail");
	}

	/**
	 * Returns the number of records in Cursor
	 * 
	 * @return The number of records in cursor
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// One list row per cursor record.
		return cursor.getCount();
	}

	/**
	 * Return Cursor at the current position
	 * 
	 * @param position
	 *            the current record position
	 * 
	 * @return the current Cursor position
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(final int position) {
		Object selectedObject;
		// Returns the shared cursor itself moved to the position, so a later move by getView
		// changes what the caller reads.
		cursor.moveToPosition(position);
		selectedObject = cursor;
		return selectedObject;
	}

	/**
	 * Return the id corresponding to the current position
	 * 
	 * @param position
	 *            the current record position
	 * @return the position itself
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		// Ids are positions, so an entry's id changes when records before it are added or removed.
		return position;
	}

	/**
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A new row is inflated and its child views cached in a ViewHolder tag only when no
		// recycled row is offered; a recycled row reuses its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.blacklist_item, null);

			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
			viewHolder.status = (TextView) convertView.findViewById(R.id.item_status);
			viewHolder.actionIcon = (ImageView) convertView
					.findViewById(R.id.item_timer_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may have had its subtitle hidden by the no-caller-id case below, so both
		// views are made visible again first.
		viewHolder.name.setVisibility(View.VISIBLE);
		viewHolder.subtitle.setVisibility(View.VISIBLE);

		// Get the current record
		cursor.moveToPosition(position);

		// Get the current values for the record
		final String phone = cursor.getString(phoneColumn);
		// Not final because a null caller id is replaced by an empty string further down.
		String callerId = cursor.getString(callerIdColumn);
		final long contactId = cursor.getLong(contactIdColumn);
		final int enabled = cursor.getInt(enabledColumn);
		final int screenMode = cursor.getInt(screenModeColumn);
		final int smsBlockingMode = cursor.getInt(smsBlockingModeColumn);
		final int timerEnabled = cursor.getInt(timerEnabledColumn);
		final int blockCallerId = cursor.getInt(blockCallerIdColumn);
		final int blockOutgoing = cursor.getInt(blockOutgoingColumn);
		final int blockOutgoingMsg = cursor.getInt(blockOutgoingMsgColumn);
		final String msgFilterName = cursor.getString(msgFilterNameColumn);
		final String msgForwardNum = cursor.getString(msgForwardNumColumn);
		final String msgForwardEmail = cursor.getString(msgForwardEmailColumn);

		// Built from up to three newline-joined parts: call action, message action and outgoing
		// blocking. Message filter entries get no call action part.
		String status = "";
		if ((msgFilterName == null) || (msgFilterName.trim().length() == 0)) {
			// Screen modes 0 to 4 each map to one label; any other value adds nothing.
			switch (screenMode) {
			case 0:
				status = blackList.getResources().getString(
						R.string.call_action_label)
						+ ": " + BlackList.titleString;
				break;
			case 1:
				status = blackList.getResources().getString(
						R.string.call_action_label)
						+ ": " + BlackList.cancelString;
				break;
			case 2:
				status = blackList.getResources().getString(
						R.string.call_action_label)
						+ ": " + BlackList.deleteString;
				break;
			case 3:
				status = blackList.getResources().getString(
						R.string.call_action_label)
						+ ": " + BlackList.addString;
				break;
			case 4:
				status = blackList.getResources().getString(
						R.string.call_action_label)
						+ ": " + BlackList.okString;
				break;
			default:
				break;
			}
		}
		// The message action is shown only outside kid mode
		if (!App.getInstance().getKidMode()) {
			// The newline is added even when the call part is empty, so a message filter row's
			// status begins with a blank line.
			status += "\n";
			// Modes 5 and 7 append their destination; when it is missing or blank, the
			// forward_number_missing or forward_email_missing text is used. For number 5551234,
			// mode 5 gives "<sms label>: <messageString> <forward_to> 5551234".
			switch (smsBlockingMode) {
			case 0:
				status += blackList.getResources().getString(
						R.string.sms_action_label)
						+ ": " + BlackList.titleStringAlt;
				break;
			case 1:
				status += blackList.getResources().getString(
						R.string.sms_action_label)
						+ ": " + BlackList.emptyListString;
				break;
			case 2:
				status += blackList.getResources().getString(
						R.string.sms_action_label)
						+ ": " + BlackList.importString;
				break;
			case 3:
				status += blackList.getResources().getString(
						R.string.sms_action_label)
						+ ": " + BlackList.exportString;
				break;
			case 4:
				status += blackList.getResources().getString(
						R.string.sms_action_label)
						+ ": " + BlackList.clearString;
				break;
			case 5:
				if ((msgForwardNum != null) && (msgForwardNum.trim().length() > 0)) {
					status += blackList.getResources().getString(
							R.string.sms_action_label)
							+ ": "
							+ BlackList.messageString
							+ " "
							+ blackList.getResources().getString(
									R.string.forward_to)
							+ " " + msgForwardNum;
				} else {
					status += blackList.getResources().getString(
							R.string.sms_action_label)
							+ ": "
							+ blackList.getResources().getString(
									R.string.forward_number_missing);
				}
				break;
			case 6:
				status += blackList.getResources().getString(
						R.string.sms_action_label)
						+ ": " + BlackList.confirmString;
				break;
			case 7:
				if ((msgForwardEmail != null) && (msgForwardEmail.trim().length() > 0)) {
					status += blackList.getResources().getString(
							R.string.sms_action_label)
							+ ": "
							+ BlackList.errorString
							+ " "
							+ blackList.getResources().getString(
									R.string.forward_to)
							+ " " + msgForwardEmail;
				} else {
					status += blackList.getResources().getString(
							R.string.sms_action_label)
							+ ": "
							+ blackList.getResources().getString(
									R.string.forward_email_missing);
				}
				break;
			default:
				break;
			}
		}

		// Both flags set gives one combined line; otherwise at most one of the two single lines is
		// added.
		if ((blockOutgoing == 1) && (blockOutgoingMsg == 1)) {
			status += "\n";
			status += blackList.getResources().getString(
					R.string.outgoing_calls_and_messages_blocked);
		} else if (blockOutgoing == 1) {
			status += "\n";
			status += blackList.getResources().getString(
					R.string.outgoing_calls_blocked);
		} else if (blockOutgoingMsg == 1) {
			status += "\n";
			status += blackList.getResources().getString(
					R.string.outgoing_messages_blocked);
		}

		// Makes callerId non-null, so the later caller id test only decides the blank case.
		if (callerId == null) {
			callerId = "";
		}

		// Bind the data to the row view
		final Bitmap contactPhoto = CallBlockUtils.loadContactPhoto(contactId, blackList);

		// Icon order is filter icon, then contact photo, then a saved file named after the number,
		// then the default. For phone 5551234 the file is <external
		// storage>/com.telledex.punchback/5551234.
		if ((msgFilterName != null) && (msgFilterName.trim().length() > 0)) {
			viewHolder.icon.setImageResource(R.drawable.msg_filter_icon);
		} else if (contactPhoto != null) {
			viewHolder.icon.setAdjustViewBounds(true);
			viewHolder.icon.setImageBitmap(contactPhoto);
		} else {
			final String photoFilename = Environment
					.getExternalStorageDirectory()
					+ "/com.telledex.punchback/" + phone;
			final Bitmap savedBitmap = InstructionImageManager
					.decodeImage(photoFilename);
			if (savedBitmap != null) {
				viewHolder.icon.setAdjustViewBounds(true);
				viewHolder.icon.setImageBitmap(savedBitmap);
			} else {
				viewHolder.icon.setImageResource(R.drawable.default_contact_icon);
			}
		}

		// Disabled entries show only the disabled text in grey, in place of the built status.
		if (enabled != 1) {
			viewHolder.name.setTextColor(Color.GRAY);
			viewHolder.subtitle.setTextColor(Color.GRAY);
			viewHolder.status.setText(blackList.getResources().getString(
					R.string.entry_disabled));
			viewHolder.status.setTextColor(Color.GRAY);
		} else {
			// A recycled row may come from a disabled entry, so the colours are set back.
			final int textColor = blackList.getResources().getColor(R.color.list_item_text);
			viewHolder.name.setTextColor(textColor);
			viewHolder.subtitle.setTextColor(textColor);
			viewHolder.status.setTextColor(textColor);
			viewHolder.status.setText(status);
			// The timer check below sets the final visibility of this icon.
			viewHolder.actionIcon.setVisibility(View.VISIBLE);
		}

		// Rows are labelled in this priority: caller-id-blocked entries, the markers *, **, # and
		// $, message filters, entries with a blank caller id, then named entries. Past the first
		// case phone must be non-null, since compareTo is called on it.
		if (blockCallerId == 1) {
			viewHolder.name.setText(callerId);
			viewHolder.subtitle.setText(blackList.getResources().getString(
					R.string.blocked_caller_id));
		} else if (phone.compareTo("*") == 0) {
			viewHolder.name.setText(phone);
			viewHolder.subtitle.setText(blackList.getResources().getString(
					R.string.star_entry));
		} else if (phone.compareTo("**") == 0) {
			viewHolder.name.setText(phone);
			viewHolder.subtitle.setText(blackList.getResources().getString(
					R.string.double_star_entry));
		} else if (phone.compareTo("#") == 0) {
			viewHolder.name.setText(phone);
			viewHolder.subtitle.setText(blackList.getResources().getString(
					R.string.hash_entry));
		} else if (phone.compareTo("$") == 0) {
			viewHolder.name.setText(phone);
			viewHolder.subtitle.setText(blackList.getResources().getString(
					R.string.dollar_entry));
		} else if ((msgFilterName != null) && (msgFilterName.trim().length() > 0)) {
			viewHolder.name.setText(msgFilterName);
			viewHolder.subtitle.setText(blackList.getResources().getString(
					R.string.msg_filter_label)
					+ "s: " + phone);
		} else if ((callerId == null) || (callerId.trim().length() == 0)) {
			viewHolder.name.setText(phone);
			viewHolder.subtitle.setVisibility(View.GONE);
		} else {
			viewHolder.name.setText(callerId);
			viewHolder.subtitle.setText(phone);
		}

		// The timer icon shows only for enabled entries with a timer; INVISIBLE keeps its layout
		// space.
		if ((timerEnabled == 1) && (enabled == 1)) {
			viewHolder.actionIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.actionIcon.setVisibility(View.INVISIBLE);
		}

		// Bind edit icon listener
		viewHolder.actionIcon.setOnClickListener(new EditClickListener(this,
				phone, msgFilterName));

		return convertView;
	}


}
