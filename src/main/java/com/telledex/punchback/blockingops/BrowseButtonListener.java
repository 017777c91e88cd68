/*
 * View click handler that stops the WeaponListDisplay's media player if one exists and is playing;
 * otherwise a click changes nothing.
 */
package com.telledex.punchback.blockingops;

import android.view.View;

final class BrowseButtonListener implements android.view.View.OnClickListener {
    final WeaponListDisplay display;

    BrowseButtonListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(View view) {
        if (display.mediaPlayer != null && display.mediaPlayer.isPlaying()) display.mediaPlayer.stop();
    }
}
