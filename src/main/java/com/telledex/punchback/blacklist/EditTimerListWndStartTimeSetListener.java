/*
 * Stores the picked start hour and minute on EditTimerListWnd, then opens dialog 7. Unlike the
 * stop-time listener, it runs no range checks.
 */
package com.telledex.punchback.blacklist;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EditTimerListWndStartTimeSetListener
  implements TimePickerDialog.OnTimeSetListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndStartTimeSetListener(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onTimeSet(TimePicker picker, int hourOfDay, int minute)
  {
    this.wnd.startHour = hourOfDay;
    this.wnd.startMinute = minute;
    this.wnd.showDialog(7);
  }
}
