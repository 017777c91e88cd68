/*
 * Runnable that the service handler runs on a worker thread for message 900. It deletes call log
 * entries for one number through CallBlockUtils, using the handler's service.
 */
package com.telledex.punchback.blockingops;

import com.telledex.punchback.contacts.CallBlockUtils;

final class PhoneNumberTask implements Runnable {
	
	final PunchBackServiceHandler handler;
	private final String number;
	
	PhoneNumberTask(PunchBackServiceHandler invoker, String phoneNumber) {
		handler = invoker;
		number = phoneNumber;
	}
	
	@Override
	public final void run() {				
		CallBlockUtils.deleteCallLogEntries(handler.service, number);	
	}

}
