/*
 * Removes the timer rule at a stored list position from both the database and EditTimerListWnd's
 * timerList.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class EditTimerListWndDeleteClick
  implements DialogInterface.OnClickListener
{
  final EditTimerListWnd wnd;
  private final int position;

  EditTimerListWndDeleteClick(EditTimerListWnd wnd, int position)
  {
    this.wnd = wnd;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    TimerRule rule = (TimerRule)this.wnd.timerList.get(this.position);
    this.wnd.blockingOps.open();
    // The row is matched by phone number plus the rule's start, stop and day values, so the stored
    // row must hold exactly what the list item holds.
    this.wnd.blockingOps.deleteTimer(this.wnd.phoneNumber, rule.getStartHour(), rule.getStopHour(), rule.getStartMinute(), rule.getStopMinute(), rule.getDays());
    this.wnd.blockingOps.close();
    // The rule is read before the removal because the position must still point at it.
    this.wnd.timerList.remove(this.position);
    EditTimerListWnd.clearSelection(this.wnd);
  }
}
