/*
 * For a PunchBackIntentService, either opens the weapon list overlay or plays the configured
 * ringtone on a loop, then calls afterWeaponListShown or afterRingtoneStarted. playingSound wins
 * over playingRingtone; with both false, run does nothing.
 */
package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.media.MediaPlayer;

import java.io.IOException;

final class RingtonePlayTask implements Runnable {
	
	final PunchBackIntentService service;
	
	RingtonePlayTask(PunchBackIntentService invoker) {
		this.service = invoker;
	}
	
	@Override
	public final void run() {
		if (service.playingSound) {
			// Start up the weapon list activity
			Intent playSoundIntent = new Intent(service, WeaponListOverlay.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
			// context, not from an activity.
			playSoundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(playSoundIntent);
			service.afterWeaponListShown();
		}
		else if (service.playingRingtone) {
			// Play the configured ringtone, either the built-in resource
			// or the configured URI
			if (service.ringtoneUri == null && service.ringtoneResource != 0) {
				// use the built-in default resource
				service.mediaPlayer = MediaPlayer.create(service, service.ringtoneResource);
				service.mediaPlayer.setLooping(true);
				service.mediaPlayer.start();			
			}
			else if (service.ringtoneUri != null) {
				try {
					// The URI case uses the existing player as it is, so service.mediaPlayer must
					// already be created and idle.
					service.mediaPlayer.setDataSource(service.ringtoneUri);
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
			// Called even if the URI attempt threw and was only logged.
			service.afterRingtoneStarted();
		}
	}

}
