package com.telledex.punchback.mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.MessageUtil;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.calendar.CalendarBlocker;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.resources.StringIds;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Receives MMS push broadcasts and decides, per sender, whether later receivers of the ordered
 * broadcast get them. The abort flag is read only after onReceive returns, so whichever of
 * abortBroadcast or clearAbortBroadcast runs last decides the outcome.
 */
public class MMSReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = MMSReceiver.class.getSimpleName();
	
	private Context appContext;
	private SharedPreferences prefs;
	private TelephonyManager telephonyManager;
	private BlockerDatabase blockingOps;
	private Boolean unknownMmsBlock = false;
	private Boolean rspBlockedSms = false;
	private Boolean blockingEnabled = false;
	private boolean blockLog = false;
	private boolean whitelistContactMsg = false;
	private String autoReplyText;
	private String ownNumber;

	/**
	 * Handle incoming MMS push messages
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String senderNum;

		// MODE_MULTI_PROCESS makes the file be reread, so preference changes written by another
		// process of the app are seen here.
		prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		blockingEnabled = DeviceUtil.isPunchBackServiceRunning(context);
		whitelistContactMsg = prefs.getBoolean("whitelist_contact_msg", false);

		blockingOps = new BlockerDatabase(context);
		autoReplyText = prefs.getString("rsp_sms_text", "");
		blockLog = prefs.getBoolean("block_log", true); // log all messages to
														// drop log by default
		ownNumber = CallBlockUtils.getCurrentTimeString();

		appContext = context;
		
		// With the blocking service stopped, nothing is aborted and the push reaches other
		// receivers untouched.
		if (intent == null || !blockingEnabled)
			return;

		String type = intent.getType();
		// Aborts up front so the message is held back by default. Every later path that lets it
		// through must call clearAbortBroadcast.
		if (type != null && "application/vnd.wap.mms-message".equals(type)) 
			abortBroadcast();

		byte[] pushData = intent.getByteArrayExtra("data");
		// Sets the abort flag before parsing, so a parse exception would leave an MMS-typed push
		// aborted.
		new PduParser();
		PduHeaders pdu = PduParser.parse(new ByteArrayInputStream(pushData));

		if (pdu != null) {
			int messageType = pdu.getMessageType();
			
			// The sender stays the unknown-sender label unless a message of type 0x82 carries a
			// From header. getMessageType returns 0 when the header is missing.
			senderNum = context.getString(StringIds.unknownSender);
			if (messageType == 0x82) { // notification message carries the sender
				EncodedString encodedStr = pdu.getFrom();
				if (encodedStr != null) {
					senderNum = encodedStr.getString();
				}
			}
			
			if (senderNum == null)
				senderNum = context.getString(StringIds.unknownSender);
		}
		else {
			// An unparseable push is let through rather than dropped.
			clearAbortBroadcast();			
			return;
		}
		
		// Email senders keep their separators, since stripping would damage the address.
		if (!MessageUtil.isEmailAddress(senderNum)) {
			senderNum = PhoneNumberUtils.stripSeparators(senderNum);
		}
		
		// The sender counts as dialable only if every character is a dialable one (digits, plus,
		// star, hash) or a hyphen. For example "+1-555" is dialable and "INFO" is not. An empty
		// sender stays dialable.
		boolean dialable = true; // check if Alphanumeric Sender ID
		for (int i = 0; i < senderNum.length(); i++) {
			if (PhoneNumberUtils.isReallyDialable(senderNum.charAt(i)))
				continue;
			else if (senderNum.charAt(i) == '-') { // hyphen can appear in domain name
				continue;
			}
			else {
				dialable = false;
				break;
			}
		}
		
		// Check if sending number equals self number
		
		if (PhoneNumberUtils.compare(senderNum, telephonyManager.getLine1Number()))
			return; // if sending number is from self, do not block

		String contactName;

		// Check white list
		
		contactName = CallBlockUtils.getContactDisplayName(senderNum, context);
		// The whitelist lookup takes the display name as well, so a match on contact name alone
		// can whitelist.
		blockingOps.open();
		Cursor whitelistCursor = blockingOps.findWhitelistMatch(senderNum, contactName, dialable, null);
		blockingOps.close();
		 
		// Any non-null cursor counts as a whitelist match, whatever its row count.
		boolean hasExeptionMatch = (whitelistCursor != null) ? true : false;
		boolean hasWoringMatch = blockingOps.hasWildcardBlock();
				
		boolean contactWhitelisted = false;
		// With "whitelist_contact_msg" on, any sender with a contact name passes, but only when no
		// wildcard block exists.
		if (whitelistContactMsg && contactName != null && !hasWoringMatch)
			contactWhitelisted = true;

		// Let whitelisted senders through unless a wildcard block applies
		if ((hasExeptionMatch || contactWhitelisted) && !hasWoringMatch){ // if a lookup was found, i.e. not blocked 
			clearAbortBroadcast();
			
			// close the whitelist cursor
			
			if (whitelistCursor != null)
				whitelistCursor.close();
			return;
		}
		
		// do pro match 
		if (App.getInstance().getDebugMode() && App.getInstance().getTrialMode()) {
			boolean blockSucceed = false;
			blockSucceed = checkProfileBlocker(senderNum, contactName);
			if (blockSucceed)
				return;
			
			blockSucceed = checkGroupBlocker(senderNum, contactName);
			if (blockSucceed)
				return;
			
			blockSucceed = checkFilterRules(context, senderNum, contactName, dialable);
			if (blockSucceed)
				return;
			
			// Reached only when no check matched, so the message is delivered.
			clearAbortBroadcast(); // Mark as delivered
		}		
		else if (App.getInstance().getDebugMode()) {
			boolean blockSucceed = false;
			blockSucceed = checkGroupBlocker(senderNum, contactName);
			if (blockSucceed)
				return;
			
			blockSucceed = checkFilterRules(context, senderNum, contactName, dialable);
			if (blockSucceed)
				return;
			
			clearAbortBroadcast(); // Mark as delivered
		}				
		else {
			// Trial mode alone checks only profile rules.
			if (App.getInstance().getTrialMode()) {
				boolean blockSucceed = false;
				blockSucceed = checkProfileBlocker(senderNum, contactName);
				if (blockSucceed)
					return;				
				
				clearAbortBroadcast(); // Mark as delivered			
			}
		}
	}
	
	/**
	 * Method to check the match profile rule and do action based on the rule
	 * 
	 * @param phoneNumber
	 *            the phone number of the sender
	 * @param senderName
	 *            the sender's name
	 * @return the boolean to indicate the matching rule exist and the action
	 *         has been performed
	 */
	private boolean checkProfileBlocker (String phoneNumber, String senderName) {
		// Returns true only when a rule acted (option 1 or 4). That stops the caller's later
		// checks even when option 4 let the message through.
		boolean toBlock = false;
		
		if (blockingEnabled) {
			BlockRuleManager blockRuleManager = App.getInstance().getProfileBlocker();
			ArrayList<ProfileRule> enabledRuleList = blockRuleManager.getEnabledRules();
			
			if ((enabledRuleList == null) || (enabledRuleList.size() == 0))
				return false;
			
			ProfileRule matchedRule = blockRuleManager.findMatchingRule(phoneNumber, enabledRuleList, senderName);
			
			if (matchedRule != null) { 
				// if the match found, do action according to the setting
				if (matchedRule.getSmsOption() == 0) // no sms option set, ignore
					return false;
				// A block-all rule that is already active is passed over. One that is not yet
				// active is marked active and then acted on.
				if (matchedRule.getBlockAll() && matchedRule.isActive())
					return false;
				else if (matchedRule.getBlockAll() && !matchedRule.isActive())
					matchedRule.setActive(true);
				
				// Block source 0 applies at all times, source 1 only while a calendar event is
				// running, and source 2 only while none is.
				if (matchedRule.getBlockSource() == 0) { // check if the source is profile or not
					// Option 4 delivers the message but still logs it and counts as a match.
					// Option 1 aborts it. Any other value does nothing and returns false.
					if (matchedRule.getSmsOption() == 4) { // if simply drop the sms
						toBlock = true;
						clearAbortBroadcast(); // Mark as delivered
						
						recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel))))
							.append(" ").append(matchedRule.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ")
							.append(appContext.getString(StringIds.passedAction)).toString(), senderName);				
			        }
			        else if (matchedRule.getSmsOption() == 1) { // if set to block sms
			        	toBlock = true;
			        	abortBroadcast(); // block the message
			        	
						recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel))))
							.append(" ").append(matchedRule.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ")
							.append(appContext.getString(StringIds.blockedAction)).toString(), senderName);
			        }
			        
					// An auto reply goes out for option 1 and option 4 alike, since both set
					// toBlock.
					if (matchedRule.isAutoReplyEnabled() && toBlock) // Send auto reply message, if sms is blocked
						CallBlockUtils.sendResponseSms(phoneNumber, matchedRule.getAutoReplyMessage());	
				}
				else if (matchedRule.getBlockSource() == 1) {		
					if (CalendarBlocker.isBlockedByCalendar(matchedRule, appContext)) {// if a meeting is currently taking place															
						if (matchedRule.getSmsOption() == 4) { // if simply drop the sms
							toBlock = true;
							clearAbortBroadcast(); // Mark as delivered
							
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel))))
								.append(" ").append(matchedRule.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ")
								.append(appContext.getString(StringIds.passedAction)).append(" ").append(appContext.getString(StringIds.duringEventSuffix)).toString(), senderName);			
				        }
				        else if (matchedRule.getSmsOption() == 1) { // if set to block sms
				        	toBlock = true;
				        	abortBroadcast(); // block the message
				        	
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel))))
								.append(" ").append(matchedRule.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ")
								.append(appContext.getString(StringIds.blockedAction)).append(" ").append(appContext.getString(StringIds.duringEventSuffix)).toString(), senderName);
				        }
				        
						if (matchedRule.isAutoReplyEnabled() && toBlock) // Send auto reply message, if sms is blocked
							CallBlockUtils.sendResponseSms(phoneNumber, matchedRule.getAutoReplyMessage());							
					}
				}
				else if (matchedRule.getBlockSource() == 2) {
					if (!CalendarBlocker.isBlockedByCalendar(matchedRule, appContext)) { // if no meeting is currently taking place															
						if (matchedRule.getSmsOption() == 4) { // if simply drop the sms
							toBlock = true;
							clearAbortBroadcast(); // Mark as delivered
							
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel))))
								.append(" ").append(matchedRule.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ")
								.append(appContext.getString(StringIds.passedAction)).append(" ").append(appContext.getString(StringIds.outsideEventSuffix)).toString(), senderName);			
				        }
				        else if (matchedRule.getSmsOption() == 1) { // if set to block sms
				        	toBlock = true;
				        	abortBroadcast(); // block the message
				        	
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel))))
								.append(" ").append(matchedRule.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ")
								.append(appContext.getString(StringIds.blockedAction)).append(" ").append(appContext.getString(StringIds.outsideEventSuffix)).toString(), senderName);
				        }
				        
						if (matchedRule.isAutoReplyEnabled() && toBlock) // Send auto reply message, if sms is blocked
							CallBlockUtils.sendResponseSms(phoneNumber, matchedRule.getAutoReplyMessage());							
					}
				}
			}			
		}
		
		return toBlock;
	}
	
	/**
	 * Method to check the match group rule and do action based on the rule
	 * 
	 * @param phoneNumber
	 *            the phone number of the sender
	 * @param senderName
	 *            the sender's name
	 * @return the boolean to indicate the matching rule exist and the action
	 *         has been performed
	 */
	private boolean checkGroupBlocker (String phoneNumber, String senderName) {
		// Same rules as checkProfileBlocker, but for groups and with the group's response message.
		// Only the group is matched, not the sender name.
		boolean toBlock = false;
		
		if (blockingEnabled) {
			GroupManager groupManager = App.getInstance().getGroupManager();
			ArrayList<Group> enabledGroupList = groupManager.getEnabledGroups();
			
			if ((enabledGroupList == null) || (enabledGroupList.size() == 0))
				return false;
			
			Group matchedGroup = groupManager.findMatchingGroup(phoneNumber, enabledGroupList);
			
			// Groups with option 0 are skipped, so they never stop the filter check that follows.
			if ((matchedGroup != null) && (matchedGroup.getSmsOption() != 0)) { // if the match found, do action according to the setting							
				if (matchedGroup.getBlockSource() == 0) { // group rule
					if (matchedGroup.getSmsOption() == 4) { // if simply drop the message
						toBlock = true;
						clearAbortBroadcast(); // Mark as delivered
						
						recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.groupLabel)))).append(" ")
							.append(matchedGroup.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.passedAction))
							.toString(), senderName);				
			        }
			        else if (matchedGroup.getSmsOption() == 1) { // if set to block the message
			        	toBlock = true;
			        	abortBroadcast(); // block the message
			        				        	
						recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.groupLabel)))).append(" ")
							.append(matchedGroup.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.blockedAction))
							.toString(), senderName);
			        }
			        
			        if (matchedGroup.isResponseEnabled() && toBlock) // Send sms message, if sms is blocked
			        	CallBlockUtils.sendResponseSms(phoneNumber, matchedGroup.getResponseMessage());	
				}
				else if (matchedGroup.getBlockSource() == 1) {
					if (CalendarBlocker.isBlockedByCalendar(matchedGroup, appContext)) {// if a meeting is currently taking place															
						if (matchedGroup.getSmsOption() == 4) { // if simply drop the message
							toBlock = true;
							clearAbortBroadcast(); // Mark as delivered
							
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel)))).append(" ")
								.append(matchedGroup.getName()).append(" ").append(appContext.getString(StringIds.groupEventLabel)).append(" ").append(appContext.getString(StringIds.passedAction))
								.append(" ").append(appContext.getString(StringIds.duringEventSuffix)).toString(), senderName);			
				        }
				        else if (matchedGroup.getSmsOption() == 1) { // if set to block the message
				        	toBlock = true;
				        	abortBroadcast(); // block the message
				        				        	
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel)))).append(" ")
								.append(matchedGroup.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.blockedAction))
								.append(" ").append(appContext.getString(StringIds.duringEventSuffix)).toString(), senderName);
				        }
				        
				        if (matchedGroup.isResponseEnabled() && toBlock) // Send sms message, if sms is blocked
				        	CallBlockUtils.sendResponseSms(phoneNumber, matchedGroup.getResponseMessage());							
					}
				}
				else if (matchedGroup.getBlockSource() == 2) {
					if (!CalendarBlocker.isBlockedByCalendar(matchedGroup, appContext)) { // if no meeting is currently taking place															
						if (matchedGroup.getSmsOption() == 4) { // if simply drop the message
							toBlock = true;
							clearAbortBroadcast(); // Mark as delivered
							
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel)))).append(" ")
								.append(matchedGroup.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.passedAction))
								.append(" ").append(appContext.getString(StringIds.outsideEventSuffix)).toString(), senderName);			
				        }
				        else if (matchedGroup.getSmsOption() == 1) { // if set to block the message
				        	toBlock = true;
				        	abortBroadcast(); // block the message
				        				        	
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.ruleLabel)))).append(" ")
								.append(matchedGroup.getName()).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.blockedAction))
								.append(" ").append(appContext.getString(StringIds.outsideEventSuffix)).toString(), senderName);
				        }
				        
				        if (matchedGroup.isResponseEnabled() && toBlock) // Send sms message, if sms is blocked
				        	CallBlockUtils.sendResponseSms(phoneNumber, matchedGroup.getResponseMessage());							
					}
				}
				
			}			
		}
		
		return toBlock;
	}
	
	/**
	 * Method to check the match filter rule and do action based on the rule
	 * 
	 * @param context
	 *            the application context
	 * @param phoneNumber
	 *            the phone number of the sender
	 * @param senderName
	 *            the sender's name
	 * @param isDialable
	 *            the flag indicate the phone number is dialable or not
	 * @return the boolean to indicate the matching rule exist and the action
	 *         has been performed
	 */	
	private boolean checkFilterRules(Context context, String phoneNumber, String senderName, boolean isDialable) {
		// The database is opened even when blocking is disabled and is always closed before
		// returning.
		boolean toBlock = false;
		blockingOps.open();
		Cursor filterCursor = null;
		
		// These preferences are reread on every message, so changes apply without restarting the
		// receiver.
		unknownMmsBlock = prefs.getBoolean("unknown_mms", false); // obtain when necessary
		rspBlockedSms = prefs.getBoolean("rsp_blocked_sms", false);

		
		if (blockingEnabled) {
			long startTime = System.currentTimeMillis();
			// A rule is looked up only for blacklisted senders, so non-blacklisted senders reach
			// only the unknown-sender branch.
			boolean blacklisted = blockingOps.isBlacklisted(phoneNumber, isDialable);
			if (blacklisted) {
				// if blacklisted, look up the matching rule
				filterCursor = blockingOps.findBlockingRule(phoneNumber, senderName, false, isDialable, "");
			}
			
			if (filterCursor != null && filterCursor.getCount() > 0) {
				abortBroadcast(); // intercept if rule found
				
				// Modes 1 to 3 are all treated as blocked. Mode 4 is delivered but logged. Any
				// other mode leaves the message aborted and returns false.
				int blockMode = filterCursor.getInt(filterCursor.getColumnIndex("smsblockingmode"));
				String ruleName = filterCursor.getString(filterCursor
						.getColumnIndex("msgfiltername"));
				// Without a contact name, the rule's stored caller id is used in the log entry
				// instead.
				if (senderName == null || senderName.trim().length() == 0) {
					senderName = filterCursor.getString(filterCursor
							.getColumnIndex("callerid"));
				}
						
				switch (blockMode) { // depending on what happens, log
				case 1:
				case 2:
				case 3:
					if (blockLog) {
						if (ruleName != null && ruleName.trim().length() > 0) {
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.filterLabel)))).append(" ")
									.append(ruleName).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.blockedAction))
									.toString(), senderName);							
						} 
						else {
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.unnamedFilterLabel)))).append(" ")
									.append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.blockedAction))
									.toString(), senderName);
						}
					}
					// The global auto reply goes out for both blocked and delivered matches when
					// "rsp_blocked_sms" is on.
					if (rspBlockedSms)
						CallBlockUtils.sendResponseSms(phoneNumber, autoReplyText);
					toBlock = true; // set the flag to indicate matched
					break;
				case 4:
					clearAbortBroadcast(); // Mark as delivered
					if (blockLog) {
						if (ruleName != null && ruleName.trim().length() > 0) {
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.filterLabel)))).append(" ")
									.append(ruleName).append(" ").append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.passedAction))
									.toString(), senderName);
						} 
						else {
							recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.unnamedFilterLabel)))).append(" ")
									.append(appContext.getString(StringIds.messageLabel)).append(" ").append(appContext.getString(StringIds.passedAction))
									.toString(), senderName);
						}
					}
					if (rspBlockedSms)
						CallBlockUtils.sendResponseSms(phoneNumber, autoReplyText);
					toBlock = true; // set the flag to indicate matched
					break;
				}
			}
			else if (unknownMmsBlock && !blacklisted
						&& !CallBlockUtils.contactExists(phoneNumber, context)) {// if not blacklisted and not a known contact
				abortBroadcast(); // block the message
				toBlock = true; // set the flag to indicate matched

				if (blockLog) 
					recordBlockedMessage(phoneNumber, (new StringBuilder(String.valueOf(appContext.getString(StringIds.unknownSenderLabel)))).append(" ")
							.append(appContext.getString(StringIds.messageLabel)).toString(), appContext.getString(StringIds.unknownSender));
				if (rspBlockedSms)
					CallBlockUtils.sendResponseSms(phoneNumber, autoReplyText);
			}

			if (filterCursor != null)
				filterCursor.close();
		}		
		
		blockingOps.close();
		
		return toBlock;
	}
	
	/**
	 * Record the blocked phone number and name to the drop log
	 * 
	 * @param phoneNumber
	 *            the phone number
	 * @param message
	 *            the message for record
	 * @param senderName
	 *            the name of the sender
	 *            
	 */
	private void recordBlockedMessage(String phoneNumber, String message, String senderName) {
		// The time is taken before the checks, so the stored millis mark arrival rather than the
		// write.
		long timeInMillis = System.currentTimeMillis();

		// Every caller's log entry is gated by the "block_log" preference here, even where the
		// caller does not check it. A null number writes nothing and sends no monitor event.
		if (!blockLog || phoneNumber == null)
			return;

		String datetime = CallBlockUtils.getCurrentTimeString();
		blockingOps.open();
		blockingOps.insertDropLog(0, timeInMillis, datetime, phoneNumber, senderName, message, appContext);
		CallBlockUtils.notifyMonitorEvent(appContext, datetime, phoneNumber, senderName, message);
		blockingOps.close();
	}
}
