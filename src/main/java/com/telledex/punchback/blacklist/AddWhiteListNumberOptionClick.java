/*
 * Routes the index picked in AddWhiteListNumber's add-number options dialog to a number source:
 * contacts, call log, the SMS log activity or block history.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.SmsLogDisplay;
import com.telledex.punchback.contacts.CallBlockUtils;

final class AddWhiteListNumberOptionClick
  implements DialogInterface.OnClickListener
{
  final AddWhiteListNumber number;

  AddWhiteListNumberOptionClick(AddWhiteListNumber number)
  {
    this.number = number;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.number.getResources().getStringArray(R.array.add_number_options);
    switch (which)
    {
    default:
      return;
    case 0:
      CallBlockUtils.pickContact(this.number);
      return;
    case 1:
      CallBlockUtils.showCallLog(this.number);
      return;
    case 2:
      Intent intent = new Intent(this.number, SmsLogDisplay.class);
      // Request code 3 comes back to the activity's result callback, which lets it tell the SMS
      // log result apart from other results.
      this.number.startActivityForResult(intent, 3);
      return;
    // Case 3 leaves the switch without returning and reaches the block-history call below, while
    // any index outside 0 to 3 returns at default.
    case 3:
    }
    CallBlockUtils.showBlockHistory(this.number, 2);
  }
}
