/*
 * Maps the index chosen in BlackListEdit's add-number options dialog to a number source: contacts,
 * call log, SMS log or block history, or to dialog 2.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

import com.telledex.punchback.R;
import com.telledex.punchback.contacts.CallBlockUtils;

final class BlackListEditOptionClick
  implements DialogInterface.OnClickListener
{
  final BlackListEdit edit;

  BlackListEditOptionClick(BlackListEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.edit.getResources().getStringArray(R.array.add_number_options);
    switch (which)
    {
    default:
      return;
    case 0:
      CallBlockUtils.pickContact(this.edit);
      return;
    case 1:
      this.edit.launchCallLog();
      return;
    case 2:
      this.edit.launchSmsLog();
      return;
    case 3:
      CallBlockUtils.showBlockHistory(this.edit, 6);
      return;
    // Index 4 falls out of the switch and reaches showDialog(2), while indexes above 4 return at
    // default instead.
    case 4:
    }
    this.edit.showDialog(2);
  }
}
