/*
 * Passes the position of the tapped row in timerList, with the activity, to
 * EditTimerListWnd.confirmDeleteTimer.
 */
package com.telledex.punchback.blacklist;

import android.view.View;
import android.widget.AdapterView;

final class EditTimerListWndItemClickListener
  implements AdapterView.OnItemClickListener
{
  final EditTimerListWnd wnd;

  EditTimerListWndItemClickListener(EditTimerListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    EditTimerListWnd.confirmDeleteTimer(this.wnd, position);
  }
}
