/*
 * View click handler that ends BlackListMsgFilterEdit by calling finish, without calling
 * saveFilter first as the save handler does.
 */
package com.telledex.punchback.blacklist;

import android.view.View;

final class BlackListMsgFilterEditCloseClick
  implements View.OnClickListener
{
  final BlackListMsgFilterEdit edit;

  BlackListMsgFilterEditCloseClick(BlackListMsgFilterEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(View view)
  {
    this.edit.finish();
  }
}
