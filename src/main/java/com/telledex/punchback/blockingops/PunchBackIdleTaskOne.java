/*
 * Runnable that the service handler starts on a new thread for message 904; its run body is empty.
 */
package com.telledex.punchback.blockingops;

final class PunchBackIdleTaskOne implements Runnable {
	final PunchBackServiceHandler handler;
	
	PunchBackIdleTaskOne(PunchBackServiceHandler invoker) {
		handler = invoker;
	}
	
	@Override
	public final void run() {
	}
	
}
