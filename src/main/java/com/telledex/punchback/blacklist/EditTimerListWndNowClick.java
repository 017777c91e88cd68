/*
 * Seeds both the start and the stop of a new timer with the current hour and minute, clears
 * weekdayText, then opens dialog 6.
 */
package com.telledex.punchback.blacklist;

import android.view.View;

import java.util.Calendar;

final class EditTimerListWndNowClick
  implements View.OnClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndNowClick(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(View view)
  {
    this.wnd.weekdayText = "";
    Calendar calendar = Calendar.getInstance();
    // Both locals refer to the same activity, so start and stop receive identical values.
    EditTimerListWnd startHourWnd = this.wnd;
    EditTimerListWnd stopHourWnd = this.wnd;
    // 11 is Calendar.HOUR_OF_DAY
    int hour = calendar.get(11);
    stopHourWnd.stopHour = hour;
    startHourWnd.startHour = hour;
    EditTimerListWnd startMinuteWnd = this.wnd;
    EditTimerListWnd stopMinuteWnd = this.wnd;
    // 12 is Calendar.MINUTE
    int minute = calendar.get(12);
    stopMinuteWnd.stopMinute = minute;
    // At 14:07, for example, both times read 14:07 until a picker changes one of them.
    startMinuteWnd.startMinute = minute;
    this.wnd.showDialog(6);
  }
}
