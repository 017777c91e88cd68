/*
 * Item click handler for the setup screen's help menu, mapping list positions 0 to 3 to actions;
 * any other position does nothing.
 */
package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telledex.punchback.main.WhatIsNewWnd;
import com.telledex.punchback.setup.ConfigurationMonitor;

final class SetupHelpMenuListener implements android.widget.AdapterView.OnItemClickListener {
    final PunchBackSetup setup;

    SetupHelpMenuListener(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Example: a tap on position 2 starts WhatIsNewWnd, position 3 starts
        // ConfigurationMonitor, and position 0 shows setup dialog 2.
        switch (i) {
            case 0:
                setup.showDialog(2);
                break;

            // Opening the help topic runs on a HelpMenuThread rather than on this click's thread.
            case 1:
                (new HelpMenuThread(this)).start();
                break;

            case 2:
                Intent intent1 = new Intent(setup, WhatIsNewWnd.class);
                setup.startActivity(intent1);
                break;

            case 3:
                Intent intent2 = new Intent(setup, ConfigurationMonitor.class);
                setup.startActivity(intent2);
                break;
        }
    }
}
