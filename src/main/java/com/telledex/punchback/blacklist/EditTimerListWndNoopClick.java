package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Dialog button handler for EditTimerListWnd whose body is empty, so a click changes nothing.
 */
final class EditTimerListWndNoopClick
  implements DialogInterface.OnClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndNoopClick(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
