/*
 * A read-only pair of a phone number and the contact id found for it. It is queued on the screen
 * until the handler writes each id into the database.
 */
package com.telledex.punchback.conversation;

final class PendingContact {

	final PrivateListDisplayConversation conversation;

	private String address;
	private long contactId;

	public PendingContact(PrivateListDisplayConversation context, String address, long contactId) {
		this.conversation = context;
		this.address = address;
		this.contactId = contactId;
	}

	public final String getAddress() {
		return address;
	}

	public final long getContactId() {
		return contactId;
	}

}
