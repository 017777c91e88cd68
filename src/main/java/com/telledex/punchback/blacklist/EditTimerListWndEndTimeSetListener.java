/*
 * Stores the stop time picked on EditTimerListWnd and checks it against the start time. It shows
 * one of several dialogs for a bad range, or dialog 8 when the range passes.
 */
package com.telledex.punchback.blacklist;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EditTimerListWndEndTimeSetListener
  implements TimePickerDialog.OnTimeSetListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndEndTimeSetListener(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onTimeSet(TimePicker picker, int hourOfDay, int minute)
  {
    this.wnd.stopHour = hourOfDay;
    this.wnd.stopMinute = minute;
    // A stop hour of 0 skips this check, so a range from 22:00 to 0:00 passes every test and
    // reaches dialog 8.
    if ((this.wnd.stopHour != 0) && (this.wnd.stopHour < this.wnd.startHour))
    {
      this.wnd.showDialog(3);
      return;
    }
    // Ending in hour 0 with nonzero minutes, such as 0:15 after a 22:00 start, shows dialog 2
    // instead.
    if ((this.wnd.stopHour == 0) && (this.wnd.stopMinute != 0) && (this.wnd.stopHour < this.wnd.startHour))
    {
      this.wnd.showDialog(2);
      return;
    }
    if ((this.wnd.stopHour == this.wnd.startHour) && (this.wnd.stopMinute < this.wnd.startMinute))
    {
      this.wnd.showDialog(4);
      return;
    }
    if ((this.wnd.stopHour == this.wnd.startHour) && (this.wnd.stopMinute == this.wnd.startMinute))
    {
      this.wnd.showDialog(5);
      return;
    }
    this.wnd.showDialog(8);
  }
}
