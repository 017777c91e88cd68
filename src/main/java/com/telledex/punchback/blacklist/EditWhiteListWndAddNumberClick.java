/*
 * Opens AddWhiteListNumber from EditWhiteListWnd with request code 10, so its result comes back to
 * the list activity's result callback.
 */
package com.telledex.punchback.blacklist;

import android.content.Intent;
import android.view.View;

final class EditWhiteListWndAddNumberClick
  implements View.OnClickListener
{
  final EditWhiteListWnd wnd;

  EditWhiteListWndAddNumberClick(EditWhiteListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.wnd, AddWhiteListNumber.class);
    this.wnd.startActivityForResult(intent, 10);
  }
}
