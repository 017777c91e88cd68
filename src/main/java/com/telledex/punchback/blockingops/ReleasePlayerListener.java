/*
 * Completion listener that releases the MediaPlayer as soon as playback ends, so that player
 * cannot be used again afterwards.
 */
package com.telledex.punchback.blockingops;

import android.media.MediaPlayer;

final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
	
	final NotificationRingtoneList ringtoneList;
	
	ReleasePlayerListener(NotificationRingtoneList invoker) {
		ringtoneList = invoker;
	}
		
	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}
	
}
