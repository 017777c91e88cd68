/*
 * Adapter that shows EditTimerListWnd's timerList as rows, each giving one TimerRule's time range
 * in 12-hour form and its day text. It reads the activity's list on every call instead of keeping
 * a copy, so count and rows follow whatever the activity has added or removed.
 */
package com.telledex.punchback.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telledex.punchback.R;

final class EditTimerListWndAdapter extends BaseAdapter
{
  final EditTimerListWnd wnd;
  /**
   * Built once from the given context and reused to inflate every new row.
   */
  private LayoutInflater inflater;

  EditTimerListWndAdapter(EditTimerListWnd wnd, Context context)
  {
    this.wnd = wnd;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount()
  {
    return this.wnd.timerList.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.wnd.timerList.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The row index doubles as the id, so ids shift when an earlier rule is removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled row is reused without inflating, and both kinds of row get their texts
    // overwritten below.
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.timer_list_item, parent, false);
    TextView timeText = (TextView)convertView.findViewById(R.id.timer_time_text);
    TextView daysText = (TextView)convertView.findViewById(R.id.timer_days_text);
    TimerRule rule = (TimerRule)this.wnd.timerList.get(position);
    // Hours over 12 drop 12 and get pm, e.g. 15 gives 3 pm. 12 stays 12 pm and 0 shows as 12 am.
    // Values after the colon are zero-padded, so 5 prints as 05.
    int fromHour = rule.getStartHour();
    int toHour = rule.getStopHour();
    // 12-hour display: "h:mm am - h:mm pm"
    String from = new StringBuilder(String.valueOf(fromHour > 12 ? fromHour - 12 : (fromHour == 0 ? 12 : fromHour))).append(":")
        .append(rule.getStartMinute() < 10 ? "0" : "").append(rule.getStartMinute())
        .append(fromHour >= 12 ? " pm" : " am").toString();
    String range = new StringBuilder(String.valueOf(from)).append(" - ").toString();
    // The stop time uses the same rules as the start, so a rule from 0:05 to 13:30 shows as "12:05
    // am - 1:30 pm".
    timeText.setText(new StringBuilder(String.valueOf(range)).append(toHour > 12 ? toHour - 12 : (toHour == 0 ? 12 : toHour)).append(":")
        .append(rule.getStopMinute() < 10 ? "0" : "").append(rule.getStopMinute())
        .append(toHour >= 12 ? " pm" : " am").toString());
    daysText.setText(rule.getDays());
    return convertView;
  }
}
