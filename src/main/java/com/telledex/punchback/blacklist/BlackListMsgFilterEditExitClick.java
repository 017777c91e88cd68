/*
 * Dialog button handler that calls finish on BlackListMsgFilterEdit, closing the activity
 * whichever button index was pressed.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class BlackListMsgFilterEditExitClick
  implements DialogInterface.OnClickListener
{
  final BlackListMsgFilterEdit edit;

  BlackListMsgFilterEditExitClick(BlackListMsgFilterEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.edit.finish();
  }
}
