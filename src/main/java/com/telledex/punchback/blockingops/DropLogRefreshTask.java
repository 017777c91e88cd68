/*
 * Runnable that calls placeCall on the DropLogDisplay held by the DropLogSettingsSaveListener that
 * created it.
 */
package com.telledex.punchback.blockingops;

final class DropLogRefreshTask implements Runnable {
	
	final DropLogSettingsSaveListener updater; 
	
	DropLogRefreshTask(DropLogSettingsSaveListener invoker) {
		updater = invoker;
	}

	@Override
	public final void run() {
		updater.display.placeCall();
		
	}

}
