/*
 * Reads the forwarding email address typed into a dialog and stores it on BlackListMsgFilterEdit.
 * It then opens dialog 9 when a sender credential is missing from preferences.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.R;

final class BlackListMsgFilterEditEmailSaveClick
  implements DialogInterface.OnClickListener
{
  final BlackListMsgFilterEdit edit;
  private final View dialogView;

  BlackListMsgFilterEditEmailSaveClick(BlackListMsgFilterEdit edit, View dialogView)
  {
    this.edit = edit;
    this.dialogView = dialogView;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The lookup searches the dialog's own view, so it finds the input inside the dialog and not
    // in the activity layout.
    EditText editText = (EditText)this.dialogView.findViewById(R.id.forward_email_input);
    if (editText.getText() != null)
      this.edit.forwardEmail = editText.getText().toString();
    // Either key being absent, which returns the null default, is enough to show dialog 9.
    if ((this.edit.prefs.getString("fwder_email_address", null) == null) || (this.edit.prefs.getString("fwder_email_password", null) == null))
      this.edit.showDialog(9);
  }
}
