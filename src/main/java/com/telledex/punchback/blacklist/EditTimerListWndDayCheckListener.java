/*
 * Records each checkbox change in the day-picker dialog onto EditTimerListWnd's flags, which the
 * confirm handler later reads to build the day text.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class EditTimerListWndDayCheckListener
  implements DialogInterface.OnMultiChoiceClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndDayCheckListener(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which, boolean isChecked)
  {
    switch (which)
    {
    default:
      return;
    case 0:
      this.wnd.dayFlag0 = isChecked;
      return;
    case 1:
      this.wnd.dayFlag1 = isChecked;
      return;
    case 2:
      this.wnd.dayFlag2 = isChecked;
      return;
    case 3:
      this.wnd.dayFlag3 = isChecked;
      return;
    case 4:
      this.wnd.dayFlag4 = isChecked;
      return;
    case 5:
      this.wnd.dayFlag5 = isChecked;
      return;
    case 6:
      this.wnd.dayFlag6 = isChecked;
      return;
    // Index 0 is the everyday flag and 1 to 7 are Monday to Sunday. Index 7 leaves the switch to
    // set dayFlag7 below, and any other index returns at default.
    case 7:
    }
    this.wnd.dayFlag7 = isChecked;
  }
}
