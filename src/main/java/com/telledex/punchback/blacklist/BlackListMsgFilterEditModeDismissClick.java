package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Button listener with an empty body; clicking it changes no filter state.
 */
final class BlackListMsgFilterEditModeDismissClick
  implements DialogInterface.OnClickListener
{
  final BlackListMsgFilterEdit edit;

  BlackListMsgFilterEditModeDismissClick(BlackListMsgFilterEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
