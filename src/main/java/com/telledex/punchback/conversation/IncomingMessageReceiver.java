package com.telledex.punchback.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import com.telledex.punchback.sms.SmsEntry;

final class IncomingMessageReceiver extends BroadcastReceiver {

	final ConversationThread thread;

	IncomingMessageReceiver(ConversationThread context) {
		thread = context;
	}

	/**
	 * Adds an incoming SMS to the thread when it comes from the thread's number
	 */
	@Override
	public final void onReceive(Context c, Intent in) {
		// First check for a valid intent
		if (in == null) return;
		if (!in.getAction().equals("com.telledex.punchback.newmsg")) return;

		// Make sure the incoming SMS is for this thread
		String address = in.getStringExtra("phonenumber");
		if ((address == null) || (thread.phoneNumber == null)) {
			return;
		}
		// PhoneNumberUtils.compare matches differently formatted forms of the same number, so a
		// prefix difference does not drop the message.
		if (!PhoneNumberUtils.compare(thread.phoneNumber, address)) {
			return;
		}

		String subject = in.getStringExtra("callerid");
		String date = in.getStringExtra("date");
		String body = in.getStringExtra("msgbody");
		// Falls back to the current time when the broadcast carries no timestamp.
		long milli = in.getLongExtra("milli", System.currentTimeMillis());

		SmsEntry sms = new SmsEntry(thread.messages.size(), date,
				thread.phoneNumber, thread.callerId, body, 0, 1, milli, 0);

		// Inserted at index 0, so the list stays newest first; the entry ID is the list size
		// before the insert.
		thread.messages.add(0, sms);
		thread.adapter.setItems(thread.messages);
		thread.setListAdapter(thread.adapter);

		// Change unread count to 0 and mark all messages read when viewing
		// conversation
		thread.db.open();
		thread.db.updateInboxNewMsgCount(thread.phoneNumber, 0, 0);
		thread.db.markConversationRead(thread.phoneNumber);
		thread.db.close();
	}
}
