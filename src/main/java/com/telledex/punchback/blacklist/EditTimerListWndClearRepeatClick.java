/*
 * Dialog button handler that resets EditTimerListWnd's weekdayText to empty, discarding day text
 * built by an earlier confirm.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class EditTimerListWndClearRepeatClick
  implements DialogInterface.OnClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndClearRepeatClick(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.wnd.weekdayText = "";
  }
}
