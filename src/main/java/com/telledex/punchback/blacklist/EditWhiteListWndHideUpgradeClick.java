/*
 * Stores false under "show_upgrade" through the list's preferences editor. The commit is called
 * right after the put, so the change is written and not just staged.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class EditWhiteListWndHideUpgradeClick
  implements DialogInterface.OnClickListener
{
  final EditWhiteListWnd wnd;

  EditWhiteListWndHideUpgradeClick(EditWhiteListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.wnd.prefsEditor.putBoolean("show_upgrade", false);
    this.wnd.prefsEditor.commit();
  }
}
