/*
 * Finishes BlackListMsgFilterEdit only when saveFilter returns true, so a false result keeps the
 * activity open with its input.
 */
package com.telledex.punchback.blacklist;

import android.view.View;

final class BlackListMsgFilterEditSaveClick
  implements View.OnClickListener
{
  final BlackListMsgFilterEdit edit;

  BlackListMsgFilterEditSaveClick(BlackListMsgFilterEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.edit.saveFilter())
      this.edit.finish();
  }
}
