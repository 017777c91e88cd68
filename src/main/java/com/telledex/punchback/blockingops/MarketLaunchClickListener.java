/*
 * Dialog click handler that opens an app store page through a VIEW intent, falling back to dialog
 * 3 on the setup screen when no activity can handle it.
 */
package com.telledex.punchback.blockingops;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telledex.punchback.main.App;

final class MarketLaunchClickListener implements android.content.DialogInterface.OnClickListener {
    final PunchBackSetup setup;

    MarketLaunchClickListener(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = App.getInstance().getPackageName();
        Uri uri;
        // The password flag is checked first: if set, a web store address with this app's package
        // name appended is used. Otherwise kid mode picks a fixed details URI for another package,
        // and every other case gets a store details URI for this package.
        if (App.getInstance().getPasswordSet()) uri = Uri.parse((new StringBuilder("http://www.amazon.com/gp/mas/dl/android?p=")).append(s).toString()); else if (App.getInstance().getKidMode()) uri = Uri.parse("market://details?id=com.telledex.punchback.donotdisturb"); else uri = Uri.parse((new StringBuilder("market://details?id=")).append(s).toString());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            setup.startActivity(intent);
            return;
        } catch (ActivityNotFoundException activitynotfoundexception) {
            setup.showDialog(3);
        }
    }
}
