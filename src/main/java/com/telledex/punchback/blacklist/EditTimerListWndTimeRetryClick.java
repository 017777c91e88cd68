/*
 * Dialog button handler that reopens dialog 8 on EditTimerListWnd, the dialog the stop-time
 * listener shows once its checks pass.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class EditTimerListWndTimeRetryClick
  implements DialogInterface.OnClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndTimeRetryClick(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.wnd.showDialog(8);
  }
}
