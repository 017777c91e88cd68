/*
 * Turns the spinner position chosen on BlackListMsgFilterEdit into the activity's blockMode, and
 * for two positions also opens a dialog to collect more input.
 */
package com.telledex.punchback.blacklist;

import android.view.View;
import android.widget.AdapterView;

final class BlackListMsgFilterEditItemSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final BlackListMsgFilterEdit edit;

  BlackListMsgFilterEditItemSelectListener(BlackListMsgFilterEdit edit)
  {
    this.edit = edit;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    // Positions 3 to 6 map to modes one higher; for example, position 4 gives mode 5 and shows
    // dialog 7, and position 6 gives mode 7 and shows dialog 8. All other positions are stored as
    // they are.
    if (position == 3)
    {
      this.edit.blockMode = 4;
    }
    else if (position == 4)
    {
      this.edit.blockMode = 5;
      this.edit.showDialog(7);
    }
    else if (position == 5)
    {
      this.edit.blockMode = 6;
    }
    else if (position == 6)
    {
      this.edit.blockMode = 7;
      this.edit.showDialog(8);
    }
    else
    {
      this.edit.blockMode = position;
    }
  }

  @Override
  public final void onNothingSelected(AdapterView parent)
  {
  }
}
