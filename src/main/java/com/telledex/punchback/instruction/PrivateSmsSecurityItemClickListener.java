/*
 * Handles a tap in the private-SMS security options list: it flags the tapped item as visited in
 * the owner's preferences, then opens one of the window's numbered dialogs, chosen by row position
 * and, for most rows, by the current value of a related setting.
 */
package com.telledex.punchback.instruction;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PrivateSmsSecurityItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final GuidePrivateSmsSecurityOptWnd owner;
	
	PrivateSmsSecurityItemClickListener(GuidePrivateSmsSecurityOptWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ListView listview = (ListView)adapterview;
        SecurityOptionItem item = (SecurityOptionItem)listview.getItemAtPosition(i);
        // The visited flag is stored under the item's title; apply updates the in-memory
        // preferences at once and writes them to disk in the background.
        String key = item.getTitle();
        if(key != null)
        {
            owner.preferencesEditor.putBoolean(key, true);
            owner.preferencesEditor.apply();
        }
        // The dialog follows list position, so reordering the items changes what each row opens,
        // and positions above 9 open nothing. Example: row 4 with sms_inbox_notification true
        // shows dialog 13, otherwise 12.
        switch(i)
        {
        default:
            break;

        case 0:
            if(owner.preferences.getBoolean("enablepassword", false))
                owner.showDialog(3);
            else
                owner.showDialog(1);
            break;

        case 1:
            if(owner.preferences.getBoolean("remote_clear", false))
                owner.showDialog(8);
            else
                owner.showDialog(7);
            break;

        // Rows 2 and 7 show a fixed dialog, 9 and 18, whatever the settings hold.
        case 2:
            owner.showDialog(9);
            break;

        case 3:
            if(owner.preferences.getBoolean("sneakupguard", false))
                owner.showDialog(10);
            else
                owner.showDialog(11);
            break;

        case 4:
            if(owner.preferences.getBoolean("sms_inbox_notification", false))
                owner.showDialog(13);
            else
                owner.showDialog(12);
            break;

        case 5:
            if(owner.preferences.getBoolean("sms_vibrate", false))
                owner.showDialog(14);
            else
                owner.showDialog(15);
            break;

        case 6:
            if(owner.preferences.getBoolean("sms_led", false))
                owner.showDialog(17);
            else
                owner.showDialog(16);
            break;

        case 7:
            owner.showDialog(18);
            break;

        case 8:
            if(owner.preferences.getBoolean("move_oldmsg", false))
                owner.showDialog(19);
            else
                owner.showDialog(20);
            break;

        case 9:
            if(owner.preferences.getBoolean("move_msgsent", false))
                owner.showDialog(21);
            else
                owner.showDialog(22);
            break;
        }
    }
}
