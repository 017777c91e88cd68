/*
 * Holds one profile row in memory, along with flags that are not stored: active, assessed, new and
 * updated. matchesText is the text test the calendar check applies to event titles.
 * getDisplayPattern and matchesText share one static buffer across all instances.
 */
package com.telledex.punchback.profileblocker.storage;

import com.telledex.punchback.contacts.StringUtil;

public class ProfileRule {

	private static final String tag = ProfileRule.class.getSimpleName();
	/**
	 * Shared by every instance; each use clears it first and turns it into a String straight away.
	 */
	private static StringBuffer buffer = new StringBuffer(32);

	private long id;
	private String name;
	private String pattern;
	private int matchType;
	private boolean enabled;
	private boolean autoReplyEnabled;
	private String autoReplyMessage;
	private int smsOption;
	private int callOption;
	private int blockSource;
	private boolean blockAll;
	private boolean blockUnknown;
	private boolean blockAnonymous;
	private boolean eraseCallLog;
	private int priority;

	// Not stored in the database; always starts out true
	private boolean active;
	private boolean whiteList;

	// Not stored either; the call check marks a rule it has weighed. Nothing sets "new" or
	// "updated", so both start out false.
	private boolean newRule;
	private boolean updated;
	private boolean assessed;

	public ProfileRule(long id, String name, String pattern, int matchType, boolean enabled,
			boolean autoReplyEnabled, String autoReplyMessage, int smsOption, int callOption,
			int blockSource, boolean blockAll, boolean blockUnknown, boolean blockAnonymous, boolean eraseCallLog, boolean whiteList, int priority) {

		super();
		this.id = id;
		this.name = name;
		this.pattern = pattern;
		this.matchType = matchType;
		this.enabled = enabled;
		this.autoReplyEnabled = autoReplyEnabled;
		this.autoReplyMessage = autoReplyMessage;
		this.smsOption = smsOption;
		this.callOption = callOption;
		this.blockSource = blockSource;
		this.blockAll = blockAll;
		this.blockUnknown = blockUnknown;
		this.blockAnonymous = blockAnonymous;
		this.eraseCallLog = eraseCallLog;
		this.active = true;
		this.whiteList = whiteList;
		this.priority = priority;
	}
	
	public final void setActive(boolean active)
	{
		this.active = active;
	}
	
	public final boolean isActive()
	{
		return this.active;
	}

	public final boolean isNewRule()
	{
		return this.newRule;
	}

	public final boolean isUpdated()
	{
		return this.updated;
	}

	public final boolean isAssessed()
	{
		return this.assessed;
	}

	public final void setAssessed(boolean assessed)
	{
		this.assessed = assessed;
	}
		
	public final boolean getBlockAll()
	{
		return this.blockAll;
	}
	
	public final void setBlockAll(boolean blockAll)
	{
		this.blockAll = blockAll;
	}

	public final boolean getWhiteList()
	{
		return this.whiteList;
	}
	
	public final void setWhiteList(boolean whiteList)
	{
		this.whiteList = whiteList;
	}
	
	public final boolean getBlockUnknown()
	{
		return this.blockUnknown;
	}

	public final void setBlockUnknown(boolean _blockUnknown)
	{
		this.blockUnknown = _blockUnknown;
	}

	public final boolean getBlockAnonymous()
	{
		return this.blockAnonymous;
	}
	
	public final void setBlockAnonymous(boolean _blockAnonymous)
	{
		this.blockAnonymous = _blockAnonymous;
	}
	
	public final boolean getEraseCallLog()
	{
		return this.eraseCallLog;
	}

	public final void setEraseCallLog(boolean _eraseCallLog)
	{
		this.eraseCallLog = _eraseCallLog;
	}
	
	
	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isAutoReplyEnabled() {
		return this.autoReplyEnabled;
	}

	public final void setAutoReplyEnabled(boolean autoReplyEnabled) {
		this.autoReplyEnabled = autoReplyEnabled;
	}

	public final String getAutoReplyMessage() {
		return this.autoReplyMessage;
	}

	public final void setAutoReplyMessage(String autoReplyMessage) {
		this.autoReplyMessage = autoReplyMessage;
	}

	final void setId(long id) {
		this.id = id;
	}

	public final long getId() {
		return this.id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public final String getPattern() {
		return this.pattern;
	}

	public final String getDisplayPattern() {
		String disp = this.pattern;
		// A wildcard rule is shown with " (*, ?)" appended, so the pattern "Black" displays as
		// "Black (*, ?)".
		if (this.matchType == ProfileRule.FAST_WILDCARD_MATCH) {
			buffer.setLength(0);
			buffer.append(disp).append(" (*, ?)");
			disp = buffer.toString();
		}
		return disp;
	}

	public final void setMatchType(int type) {
		// A type outside 0 to 1 is ignored and the old value stays; the constructor does not check
		// this range.
		if (type < ProfileRule.SUBSTRING_MATCH
				|| type > ProfileRule.FAST_WILDCARD_MATCH) {
			return;
		}
		this.matchType = type;
	}

	public final int getMatchType() {
		return this.matchType;
	}
	
	
	
	/*
	 * @param text String to match on.
	 * @return true if text matches the pattern.
	 */
	public final boolean matchesText(String text) {
		boolean result = false;
		// Any exception, including a null text, ends as false, and an unknown match type also
		// gives false.
		try {
			switch (matchType) {
			case SUBSTRING_MATCH: 
				// Containment that ignores case: the title "Blackout meeting" matches the pattern
				// "black".
				result = text.toLowerCase().contains( pattern.toLowerCase());
				break;
			case FAST_WILDCARD_MATCH: 
				buffer.setLength(0);
				// The pattern is wrapped in stars before being handed to StringUtil.wildcardMatch;
				// "B?ack" becomes "*B?ack*".
				buffer.append('*').append(pattern).append('*');
				result = StringUtil.wildcardMatch(text, buffer.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {			
		}
		return result;
	}

	public final int  getSmsOption() {
		return smsOption;
	}

	public final void setSmsOption(int option) {
		smsOption= option;
	}
	
	public final int getCallOption() {
		return this.callOption ;
	}

	public final void setCallOption(int option) {
		 callOption = option;
	}
	
	public final int getBlockSource() {
		return blockSource;
	}

	public final void setBlockSource( int option) {
		blockSource =option;
	}

	
	
	/**
	 * Match type codes: 0 means substring and 1 means wildcard, the range that setMatchType
	 * accepts.
	 */
	private static final int FAST_WILDCARD_MATCH = 1;
	private static final int SUBSTRING_MATCH = 0;		

	public final boolean hasNameAndPattern() {
		// Both the name and the pattern must be non-null and non-empty.
		return this.name != null && this.name.length() > 0 && this.pattern != null
				&& this.pattern.length() > 0;
	}
	
	public final int getPriority() {
		return this.priority;
	}
	
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	
	@Override
	public boolean equals(Object that)
	{
		// Names are compared ignoring case. A null argument ends in a NullPointerException, and
		// any argument that is not a ProfileRule ends in a ClassCastException.
		ProfileRule thatRule = (ProfileRule)that;
		String thatName = thatRule.name;
		String thatKeyword = thatRule.pattern;
		// Only the name is compared
		return (thatName.equalsIgnoreCase(this.name));
	}
	
	// Does nothing.
	public static void touch() { }
		
	
}
