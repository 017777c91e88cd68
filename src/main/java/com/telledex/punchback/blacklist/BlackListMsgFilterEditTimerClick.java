/*
 * Moves from filter editing to the timer list: with the notify box unchecked it shows dialog 4,
 * and otherwise it saves the filter and opens EditTimerListWnd.
 */
package com.telledex.punchback.blacklist;

import android.content.Intent;
import android.view.View;

final class BlackListMsgFilterEditTimerClick
  implements View.OnClickListener
{
  final BlackListMsgFilterEdit edit;

  BlackListMsgFilterEditTimerClick(BlackListMsgFilterEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.edit.notifyCheckBox.isChecked())
    {
      this.edit.showDialog(4);
    }
    else if (this.edit.saveFilter())
    {
      // The phone and filter name go along as extras. If saveFilter fails, nothing is started and
      // this activity stays open.
      Intent intent = new Intent(this.edit, EditTimerListWnd.class).putExtra("phonenumber", this.edit.phone).putExtra("msgfiltername", this.edit.filterName);
      this.edit.startActivity(intent);
      this.edit.finish();
    }
  }
}
