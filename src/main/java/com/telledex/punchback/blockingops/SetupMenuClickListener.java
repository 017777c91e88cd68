/*
 * Item click handler for the setup screen's main menu, choosing among three position layouts: kid
 * mode first, then the hidden icon flag, then the normal menu. In each layout, position 0 starts
 * or signals the blocking service, and the other positions open screens, show dialogs or start a
 * help thread. Screens for configuration, profiles and groups are opened with request code 2, and
 * the other screens opened for a result use 0. A position with no case in the chosen layout is
 * ignored.
 */
package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telledex.punchback.blacklist.BlackList;
import com.telledex.punchback.blacklist.EditWhiteListWnd;
import com.telledex.punchback.groups.main.GroupListWnd;
import com.telledex.punchback.kidmode.AppList;
import com.telledex.punchback.main.App;
import com.telledex.punchback.main.WhatIsNewWnd;
import com.telledex.punchback.profileblocker.profilelistwnd.ProfileListWnd;
import com.telledex.punchback.setup.ConfigurationMain;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;

final class SetupMenuClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PunchBackSetup setup;

    SetupMenuClickListener(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
           // Kid mode is checked before hideIcon, so in kid mode the hidden icon flag has no
           // effect on the layout.
           if (App.getInstance().getKidMode()) {
               switch (i) {
                   case 0:
                       // On the beta channel position 0 does nothing. Otherwise a running service
                       // is only signalled with message 902 through the setup handler, while a
                       // stopped one is started with start_service set to 5 and its state
                       // recorded.
                       if (!App.getInstance().getBetaChannel()) {
                           Intent intent;
                           if (setup.isBlockerServiceRunning()) {
                               setup.messageHandler.sendEmptyMessage(902);
                           } else {
                               intent = new Intent(setup, PunchBackService.class);
                               intent.putExtra("start_service", 5);
                               setup.startService(intent);
                               // Kid mode records the start through updateKidModeServiceState,
                               // while the other two layouts use updateServiceState.
                               PunchBackSetup.updateKidModeServiceState(setup, true);
                           }
                       }
                       break;
                   case 1:
                       setup.startActivityForResult(new Intent(setup, ConfigurationMain.class), 2);
                       break;
                   case 2:
                       // Kid mode opens DropLogDisplay here, where the other layouts open
                       // DropLogTab.
                       setup.startActivityForResult(new Intent(setup, DropLogDisplay.class), 0);
                       break;
                   case 3:
                       // Position 3 opens the app list in kid mode instead of BlackList.
                       setup.startActivityForResult(new Intent(setup, AppList.class), 0);
                       break;
                   case 4:
                       setup.startActivityForResult(new Intent(setup, EditWhiteListWnd.class), 0);
                       break;
                   case 5:
                       // Kid mode has no profile or group entries, so dialog 12 sits at position
                       // 5, two earlier than with the hidden icon.
                       setup.showDialog(12);
                       break;
                   case 6:
                       setup.showDialog(2);
                       break;
                   // Help opens on a HelpThread, so the topic is opened off this click's thread.
                   case 7:
                       (new HelpThread(this)).start();
                       break;
                   case 8:
                       setup.startActivity(new Intent(setup, WhatIsNewWnd.class));
                       break;
                   default:
                       break;
               }
           } else if (setup.hideIcon) {
               // The hidden icon layout is the normal menu without the private SMS box entry, so
               // every position from 5 on shifts down by one.
               switch (i) {
                   case 0:
                       if (!App.getInstance().getBetaChannel()) {
                           Intent intent;
                           if (setup.isBlockerServiceRunning()) {
                               setup.messageHandler.sendEmptyMessage(902);
                           } else {
                               intent = new Intent(setup, PunchBackService.class);
                               intent.putExtra("start_service", 5);
                               setup.startService(intent);
                               PunchBackSetup.updateServiceState(setup, true);
                           }
                       }
                       break;
                   case 1:
                       setup.startActivityForResult(new Intent(setup, ConfigurationMain.class), 2);
                       break;
                   case 2:
                       setup.startActivityForResult(new Intent(setup, DropLogTab.class), 0);
                       break;
                   case 3:
                       setup.startActivityForResult(new Intent(setup, BlackList.class), 0);
                       break;
                   case 4:
                       setup.startActivityForResult(new Intent(setup, EditWhiteListWnd.class), 0);
                       break;
                   case 5:
                       // Example: position 5 here opens ProfileListWnd, while in the normal layout
                       // it opens the private SMS box and position 6 opens profiles.
                       setup.startActivityForResult(new Intent(setup, ProfileListWnd.class), 2);
                       break;
                   case 6:
                       setup.startActivityForResult(new Intent(setup, GroupListWnd.class), 2);
                       break;
                   case 7:
                       setup.showDialog(12);
                       break;
                   case 8:
                       Intent intent = new Intent(setup, WeaponListDisplay.class);
                       intent.putExtra("start", "start_from_setup");
                       setup.startActivityForResult(intent, 0);
                       break;
                   // Positions past 8 in this layout, such as a stray 9, are ignored.
                   default:
                       break;
               }
           } else {
               // Normal layout with ten entries, positions 0 to 9.
               switch (i) {
                   case 0:
                       if (!App.getInstance().getBetaChannel()) {
                           Intent intent;
                           if (setup.isBlockerServiceRunning()) {
                               setup.messageHandler.sendEmptyMessage(902);
                           } else {
                               intent = new Intent(setup, PunchBackService.class);
                               intent.putExtra("start_service", 5);
                               setup.startService(intent);
                               PunchBackSetup.updateServiceState(setup, true);
                           }
                       }
                       break;
                   case 1:
                       setup.startActivityForResult(new Intent(setup, ConfigurationMain.class), 2);
                       break;
                   case 2:
                       setup.startActivityForResult(new Intent(setup, DropLogTab.class), 0);
                       break;
                   case 3:
                       setup.startActivityForResult(new Intent(setup, BlackList.class), 0);
                       break;
                   case 4:
                       setup.startActivityForResult(new Intent(setup, EditWhiteListWnd.class), 0);
                       break;
                   case 5:
                       // The setup screen finishes right after launching the private SMS box, so
                       // it is gone by the time that screen returns.
                       setup.startActivityForResult(new Intent(setup, PrivateSMSBoxStart.class), 0);
                       setup.finish();
                       break;
                   case 6:
                       setup.startActivityForResult(new Intent(setup, ProfileListWnd.class), 2);
                       break;
                   case 7:
                       setup.startActivityForResult(new Intent(setup, GroupListWnd.class), 2);
                       break;
                   case 8:
                       // Dialog 12 sits at position 8 here, at 7 with the hidden icon and at 5 in
                       // kid mode.
                       setup.showDialog(12);
                       break;
                   case 9:
                       // Position 9 opens WeaponListDisplay with the start extra set to
                       // start_from_setup, the same launch as position 8 in the hidden icon
                       // layout.
                       Intent intent = new Intent(setup, WeaponListDisplay.class);
                       intent.putExtra("start", "start_from_setup");
                       setup.startActivityForResult(intent, 0);
                       break;
                   default:
                       break;
               }
           }
       }
}
