/*
 * Copies the forwarding number typed into a dialog's input field into BlackListMsgFilterEdit's
 * forwardNumber field.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.R;

final class BlackListMsgFilterEditTextSaveClick
  implements DialogInterface.OnClickListener
{
  final BlackListMsgFilterEdit edit;
  private final View dialogView;

  BlackListMsgFilterEditTextSaveClick(BlackListMsgFilterEdit edit, View dialogView)
  {
    this.edit = edit;
    this.dialogView = dialogView;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    EditText editText = (EditText)this.dialogView.findViewById(R.id.forward_number_input);
    // A null text leaves any earlier forwardNumber in place, while an empty string still replaces
    // it with empty.
    if (editText.getText() != null)
      this.edit.forwardNumber = editText.getText().toString();
  }
}
