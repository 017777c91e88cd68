/*
 * Carries a whitelist row's number and caller id to the list adapter and the delete listener; the
 * other flags are filled by one constructor or the other, and only the two getters read anything
 * back.
 */
package com.telledex.punchback.blacklist;

/**
 * One whitelist row as the whitelist screen lists it.
 */
final class WhiteListEntry {
	private final String number;
	private final String callerId;
	/**
	 * Set only by the five-argument constructor; the six-argument one leaves it at zero.
	 */
	private long contactId;
	private final int blockCallerId;
	private final int unmute;
	/**
	 * This field and filterMessage are set only by the six-argument constructor and stay zero
	 * otherwise.
	 */
	private int unmuteNotification;
	private int filterMessage;

	WhiteListEntry(String number, String callerId, long contactId, int blockCallerId, int unmute) {
		this.number = number;
		this.callerId = callerId;
		this.contactId = contactId;
		this.blockCallerId = blockCallerId;
		this.unmute = unmute;
	}

	WhiteListEntry(String number, String callerId, int blockCallerId, int unmute,
			int unmuteNotification, int filterMessage) {
		this.number = number;
		this.callerId = callerId;
		this.blockCallerId = blockCallerId;
		this.unmute = unmute;
		this.unmuteNotification = unmuteNotification;
		this.filterMessage = filterMessage;
	}

	String getNumber() {
		return number;
	}

	String getCallerId() {
		return callerId;
	}
}
