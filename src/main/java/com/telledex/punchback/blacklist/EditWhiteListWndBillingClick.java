/*
 * Starts the ECBBilling activity from EditWhiteListWnd and passes the string "safecall" under the
 * "from" extra key. The list activity is not finished, so it stays beneath the billing screen.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.billing.ECBBilling;

final class EditWhiteListWndBillingClick
  implements DialogInterface.OnClickListener
{
  final EditWhiteListWnd wnd;

  EditWhiteListWndBillingClick(EditWhiteListWnd wnd)
  {
    this.wnd = wnd;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.wnd, ECBBilling.class);
    intent.putExtra("from", "safecall");
    this.wnd.startActivity(intent);
  }
}
