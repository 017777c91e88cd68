/*
 * Dialog button handler that sends the user back to dialog 7 on EditTimerListWnd without resetting
 * any picked time.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class EditTimerListWndRetryClick
  implements DialogInterface.OnClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndRetryClick(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.wnd.showDialog(7);
  }
}
