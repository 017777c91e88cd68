/*
 * Dialog button handler that closes the BlackListEdit activity by calling finish on it, whichever
 * button index is passed.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class BlackListEditFinishClick
  implements DialogInterface.OnClickListener
{
  final BlackListEdit edit;

  BlackListEditFinishClick(BlackListEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.edit.finish();
  }
}
