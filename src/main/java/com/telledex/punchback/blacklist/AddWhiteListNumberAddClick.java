/*
 * Click handler that opens dialog 2 on AddWhiteListNumber when the app-wide notification flag is
 * set, and dialog 1 otherwise.
 */
package com.telledex.punchback.blacklist;

import android.view.View;

import com.telledex.punchback.main.App;

final class AddWhiteListNumberAddClick
  implements View.OnClickListener
{
  final AddWhiteListNumber number;

  AddWhiteListNumberAddClick(AddWhiteListNumber number)
  {
    this.number = number;
  }

  @Override
  public final void onClick(View view)
  {
    if (App.getInstance().getNotificationShown())
      this.number.showDialog(2);
    else
      this.number.showDialog(1);
  }
}
