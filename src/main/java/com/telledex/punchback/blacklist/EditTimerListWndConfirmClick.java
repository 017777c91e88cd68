/*
 * Confirms a new timer rule on EditTimerListWnd. It builds the day text from the checked day flags
 * and shows dialog 9 when no day is chosen. Otherwise it adds the rule to timerList and inserts it
 * into the database.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class EditTimerListWndConfirmClick
  implements DialogInterface.OnClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndConfirmClick(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.wnd.dayFlag0)
    {
      // The everyday flag wins over the per-day flags, which are not read when it is set.
      this.wnd.weekdayText = "Everyday";
    }
    else
    {
      // Each checked day adds its name and a trailing space, except Sunday, so Monday and Sunday
      // give "Monday Sunday" while Monday alone gives "Monday ".
      this.wnd.weekdayText = new StringBuilder(String.valueOf(this.wnd.dayFlag1 ? "Monday " : "")).append(this.wnd.dayFlag2 ? "Tuesday " : "")
          .append(this.wnd.dayFlag3 ? "Wednesday " : "").append(this.wnd.dayFlag4 ? "Thursday " : "")
          .append(this.wnd.dayFlag5 ? "Friday " : "").append(this.wnd.dayFlag6 ? "Saturday " : "")
          .append(this.wnd.dayFlag7 ? "Sunday" : "").toString();
    }
    // No day selected
    if (this.wnd.weekdayText.compareTo("") == 0)
    {
      this.wnd.showDialog(9);
    }
    else
    {
      // Memory and storage get the same start, stop and days, which a later delete matches on.
      // Note insertTimer takes both hours before both minutes.
      TimerRule rule = new TimerRule(this.wnd.startHour, this.wnd.startMinute, this.wnd.stopHour, this.wnd.stopMinute, this.wnd.weekdayText);
      this.wnd.timerList.add(rule);
      // The database is opened just for this insert and closed right after it.
      this.wnd.blockingOps.open();
      this.wnd.blockingOps.insertTimer(this.wnd.phoneNumber, this.wnd.startHour, this.wnd.stopHour, this.wnd.startMinute, this.wnd.stopMinute, this.wnd.weekdayText, this.wnd.contactName);
      this.wnd.blockingOps.close();
      EditTimerListWnd.clearSelection(this.wnd);
    }
  }
}
