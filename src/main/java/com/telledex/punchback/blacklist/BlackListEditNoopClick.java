/*
 * Dialog button handler for BlackListEdit with an empty body, so a click changes nothing in the
 * activity.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class BlackListEditNoopClick
  implements DialogInterface.OnClickListener
{
  final BlackListEdit edit;

  BlackListEditNoopClick(BlackListEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
