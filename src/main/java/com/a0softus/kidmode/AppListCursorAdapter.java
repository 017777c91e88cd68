package com.a0softus.kidmode;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telledex.punchback.kidmode.AppList;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

/**
 * Rows of the kid-mode blacklist, drawn straight from the cursor given at construction; this
 * class never requeries or closes that cursor.
 */
public final class AppListCursorAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final Cursor cursor;

	private final int phoneColumn;
	private final int callerIdColumn;
	private final int enabledColumn;
	private final int timerEnabledColumn;
	private final int msgFilterNameColumn;

	public AppListCursorAdapter(final AppList context, final Cursor c) {
		super();
		inflater = LayoutInflater.from(context);
		cursor = c;

		phoneColumn = cursor.getColumnIndex("phone");
		callerIdColumn = cursor.getColumnIndex("callerid");
		enabledColumn = cursor.getColumnIndex("enabled");
		timerEnabledColumn = cursor.getColumnIndex("timerenabled");
		msgFilterNameColumn = cursor.getColumnIndex("msgfiltername");
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	/**
	 * Returns the shared cursor moved to this row; the list screens read the row from it.
	 */
	@Override
	public Object getItem(final int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.appListItem, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(IdRes.appListItemName);
		TextView phoneView = (TextView) convertView.findViewById(IdRes.appListItemPhone);
		TextView statusView = (TextView) convertView.findViewById(IdRes.appListItemStatus);

		cursor.moveToPosition(position);
		String phone = cursor.getString(phoneColumn);
		String callerId = cursor.getString(callerIdColumn);
		String msgFilterName = cursor.getString(msgFilterNameColumn);
		boolean enabled = cursor.getInt(enabledColumn) == 1;
		boolean timerEnabled = cursor.getInt(timerEnabledColumn) == 1;

		// A message filter row is named by its filter, a number row by its caller id or number.
		if ((msgFilterName != null) && (msgFilterName.trim().length() > 0)) {
			nameView.setText(AppList.listLabel4 + ": " + msgFilterName);
		} else if ((callerId != null) && (callerId.trim().length() > 0)) {
			nameView.setText(callerId);
		} else {
			nameView.setText(phone);
		}
		phoneView.setText(phone);

		String status = enabled ? AppList.listLabel1 : AppList.listLabel2;
		if (enabled && timerEnabled) {
			status += ", " + AppList.listLabel3;
		}
		statusView.setText(status);
		return convertView;
	}
}
