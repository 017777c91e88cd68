/*
 * Runnable that the service handler starts on a new thread for message 905; its run body is empty.
 */
package com.telledex.punchback.blockingops;

final class PunchBackIdleTaskTwo implements Runnable {
	final PunchBackServiceHandler handler;
	
	PunchBackIdleTaskTwo(PunchBackServiceHandler invoker) {
		handler = invoker;
	}
	
	@Override
	public final void run() {
	}
	
}
