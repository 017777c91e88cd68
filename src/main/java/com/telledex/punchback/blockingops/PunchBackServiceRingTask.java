/*
 * For a PunchBackService, either opens the weapon list overlay or starts the configured weapon
 * sound looping, then reports back through afterWeaponListShown or afterRingtoneStarted.
 * playingSound is checked first; when neither flag is set, nothing happens.
 */
package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.media.MediaPlayer;

import java.io.IOException;

final class PunchBackServiceRingTask implements Runnable {
	final PunchBackService service;
	
	PunchBackServiceRingTask(PunchBackService invoker) {
		service = invoker;
	}
	@Override
	public final void run() {

		if (service.playingSound) {
			Intent playSoundIntent = new Intent(service, WeaponListOverlay.class);
			// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			playSoundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(playSoundIntent);
			service.afterWeaponListShown(); 
		}
		else if (service.playingRingtone) {
			// Play the configured weapon sound, either the built-in resource
			// or the configured URI
			if (service.weaponUri == null && service.weaponResource != 0) {
				// use the built-in default resource
				service.mediaPlayer = MediaPlayer.create(service, service.weaponResource);
				service.mediaPlayer.setLooping(true);
				service.mediaPlayer.start();			
			}
			else if (service.weaponUri != null) {
				try {
					// This branch reuses the existing service.mediaPlayer, so it must already
					// exist and be idle for setDataSource to work.
					service.mediaPlayer.setDataSource(service.weaponUri);
					service.mediaPlayer.prepare();
					service.mediaPlayer.start();
					service.mediaPlayer.setLooping(true);
					service.audioManager.setSpeakerphoneOn(true);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
			// Runs even when the URI branch failed and only logged the error, or when no URI and
			// no resource were set.
			service.afterRingtoneStarted(); 
		}
		
	}

}
