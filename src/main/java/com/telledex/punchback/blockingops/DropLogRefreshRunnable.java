/*
 * Runnable that DropLogTimerHandler starts on a new thread; it calls placeCall on the handler's
 * DropLogDisplay.
 */
package com.telledex.punchback.blockingops;

final class DropLogRefreshRunnable implements Runnable {
	
	final DropLogTimerHandler handler; 
	
	DropLogRefreshRunnable(DropLogTimerHandler invoker) { 
		handler = invoker;
	}

	@Override
	public final void run() {
		handler.display.placeCall();
		
	}

}
