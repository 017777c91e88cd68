/*
 * Records the tapped whitelist row's number and position on EditWhiteListWnd before opening the
 * context menu, so the fields already hold the chosen entry when the menu appears.
 */
package com.telledex.punchback.blacklist;

import android.view.View;
import android.widget.AdapterView;

final class EditWhiteListWndItemClickListener
  implements AdapterView.OnItemClickListener
{
  final EditWhiteListWnd wnd;

  EditWhiteListWndItemClickListener(EditWhiteListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.wnd.selectedNumber = ((WhiteListEntry)this.wnd.blockedEntries.get(position)).getNumber();
    this.wnd.selectedId = position;
    this.wnd.openContextMenu(view);
  }
}
