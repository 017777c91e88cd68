package com.telledex.punchback.instruction;

/**
 * 
 *         Background thread that loads the instruction images 1 to 5
 *         for the about window.
 *
 */
final class AboutWndPreloadThread extends Thread {
	final AboutWnd aboutWnd;

	AboutWndPreloadThread(AboutWnd aboutWnd) {
		this.aboutWnd = aboutWnd;
	}

	// this is called from the thread
	@Override
	public final void run() {
		
			synchronized (this) {
				int failed = 0;
				for (int i = 1; i < 6; i++) {
					failed += InstructionImageManager.loadImages(aboutWnd, i);
				}
				// The preload counts as done only once every set has come.
				if (failed == 0) {
					aboutWnd.preferencesEditor.putBoolean("instruction_image_downloaded", true);
					aboutWnd.preferencesEditor.apply();
				}
		}
	} // run()
}
