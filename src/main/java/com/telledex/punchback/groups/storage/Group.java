package com.telledex.punchback.groups.storage;

import com.telledex.punchback.contacts.StringUtil;

/**
 * A simple class representing a call/sms filter group.
 * </p>
 * A group is defined by a name and a phone number.
 * When an incoming call/sms is received,
 * we'll try to determine if the caller/sender is to be blocked or not.
 * </p>
 * The group "name" is an alias given to a series of phone numbers
 * </p>
 * "keyword" is the text to look for in a phone number; it may contain the
 * wildcards * and ?.
 * </p>
 */
public class Group {

	/**
	 * Unused in the code shown; kept as a tag for logging.
	 */
	private static final String TAG = Group.class.getSimpleName();
    
    /** Unique group identifier. */
    private long id;

    /** An alias given to the one or more phone numbers. */
    private String name;
    
    /** The phone number to match against (can be of wildcard type). */
    private String keyword;
    
    /** See KEYWORD_MODE_TRIPLE_OR_MORE. */
    private int keywordMode;

    private boolean enabled;

    private boolean responseEnabled;
    
    private String responseMessage;
    
    private int smsOption;
    private int callOption;
    private int blockSource;
    private boolean eraseCallLog;
    
    private boolean initialized;
    private boolean whiteList;
    private long contactId;
    
    /**
     * Values are stored as given, with no range or null checks. Every group built here is marked
     * initialized.
     */
    public Group(long id,   
            String name,
            String keyword,
            int keywordMode,
            boolean enabled,
            boolean responseEnabled,
            String responseMessage,                     
            int smsOption,
            int callOption,
            int blockSource,
            boolean eraseCallLog,
            boolean whiteList,
            long contactId) {

        this.id = id; 
        this.name = name;
        this.keyword = keyword;
        this.keywordMode = keywordMode;
        this.enabled = enabled;
        this.responseEnabled = responseEnabled;
        this.responseMessage = responseMessage;
        this.smsOption = smsOption;
        this.callOption = callOption;
        this.blockSource = blockSource;
        this.eraseCallLog = eraseCallLog;

        initialized = true;  
        this.whiteList = whiteList;
        this.contactId = contactId;
    }
       
    public final void setContactId(long contactId) {
		this.contactId = contactId;
	}
    
    public final long getContactId() {
		return this.contactId;
	}
    
    public final boolean isWhiteList() {
		return this.whiteList;
	}

    /**
     * Erase call log for this group?
     */
    public final boolean isEraseCallLog() {
        return eraseCallLog;
    }
    
    public final void setEraseCallLog(boolean erase) {
    	this.eraseCallLog = erase;
    }
    
    /**
     * Sets whether or not this group is enabled.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Is this group enabled?
     */
    public final boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Sets whether or not to enable incoming sms response.
     */
    public final void setResponseEnabled(boolean enabled) {
        this.responseEnabled = enabled;
    }
    
    /**
     * Is incoming sms response enabled for this group?
     */
    public final boolean isResponseEnabled() {
        return responseEnabled;
    }
    
    /**
     * Return the auto reply SMS message for this group.
     */
    public final String getResponseMessage() {
        return responseMessage;
    }
    
    public final void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * Sets the unique ID of this group. 
     */
    final void setId(long id) {
        // Package-private, so only the storage package assigns ids. GroupManager.insert sets the
        // database row id here after a successful insert.
        this.id = id; 
    }
    
    /**
     * Returns the unique ID of this group.
     */
    public final long getId() {
        return id; 
    }
        
    /**
     * Sets the name/alias of this group.
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the name/alias of this group.
     */
    public final String getName() {
        return name;
    }
    
    /**
     * Sets the keyword that will serve as a match when determining if 
     * an incoming phone number is to be blocked or not.
     */
    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    /**
     * Gets the complete keyword (including the wildcards) for this group.
     */
    public final String getKeyword() {
        return keyword;
    }
    
    /**
     * One buffer is shared by every Group instance. getDisplayKeyword and matches both clear it
     * with setLength(0) before appending, and copy the result out with toString before returning.
     */
    private static StringBuffer buffer = new StringBuffer(32);
    
    /**
     * Returns the keyword that should be displayed in the UI.
     */
    public final String getDisplayKeyword() {
        String text = keyword;
        // In wildcard mode the UI gets a suffix added to the keyword, for example "555*" is shown
        // as "555* (*, ?)". In any other mode the keyword is shown unchanged.
        if (keywordMode == KEYWORD_MODE_TRIPLE_OR_MORE) {
            buffer.setLength(0);
            buffer.append(keyword).append(" (*, ?)");            
            text = buffer.toString();
        }
        return text;
    }
    
    /**
     * Gets the mode of the keyword (i.e. does it contain a wildcard).
     */
    public final int getKeywordMode() {
        return keywordMode;
    }
    
    /**
     * Check to see if the given number matches this group.
     */
    public final boolean matches(String number) {
        // keywordMode is not consulted here. The path depends only on whether the keyword contains
        // '?' or '*'.
        boolean ret = false;
        if (keyword.contains("?") || keyword.contains("*")) {
            buffer.setLength(0);
            // Wrapping the pattern in '*' lets it match anywhere in the number, like the substring
            // test below. For example "55?1" becomes "*55?1*".
            buffer.append('*').append(keyword).append('*');
            
            ret = StringUtil.wildcardMatch(number, buffer.toString());
        } else {
            // A plain keyword is a case-insensitive substring test, so "555" matches "+1 555
            // 1234". A null number or keyword throws NullPointerException.
            ret = number.toLowerCase().contains(keyword.toLowerCase());           
        }
        
        return ret;
    }
    
    
    public final int getSmsOption() {
        return smsOption;
    }
    
    public final void setSmsOption(int option) {
        smsOption = option;
    }
    
    public final int getCallOption() {
        return callOption;
    }
    
    public final void setCallOption(int option) {
        callOption = option;
    }
        
    public final int getBlockSource() {
        return blockSource;
    }
    
    public final void setBlockSource(int source) {
        blockSource = source;
    }
    
    /**
     * Is this group configured properly (i.e. can be committed to db)?
     * At a minimum, the group has a non-blank name and keyword.
     */
    public final boolean isComplete() {
        // Only null and length are tested, so a name or keyword of a single space counts as
        // complete.
        boolean isComplete = false;
        if (name != null && name.length() > 0 
        		&& keyword != null && keyword.length() > 0) {
        	isComplete = true;
        }
        return isComplete;
    }
        
    /**
     * Compares for equality.
     */
    @Override
    public boolean equals(Object o) {
        // Callers must pass a non-null Group; the cast and the field reads depend on it.
        Group that = (Group) o;

        String thatName = that.name;
        String thatKw = that.keyword;
        
        boolean equals = false;
    
        // do/while(false) gives one exit through break. The tests run in this order: same name
        // ignoring case, then wildcard overlap, then same keyword ignoring case.
        do {
            if (thatName.equalsIgnoreCase(this.name)) {
                equals = true;
                break;
            }
        
            // Check to see if the two phone numbers overlap.
            if (this.keywordMode == KEYWORD_MODE_TRIPLE_OR_MORE
                || that.keywordMode == KEYWORD_MODE_TRIPLE_OR_MORE) {
            
                // Each keyword is treated as a number and tested against the other group's
                // pattern, so overlap is found whichever side carries the wildcard.
                if (this.matches(thatKw) || that.matches(this.keyword)) {
                    equals = true;
                    break;
                }
            }
        
            if (thatKw.equalsIgnoreCase(this.keyword)) {
                equals = true;
                break;
            }
        } while (false);

        return equals;
    }
    
    //
    // Constants.
    //
    
    /** The mode where the phone number contains * and ? wc entries. */
    public static final int KEYWORD_MODE_TRIPLE_OR_MORE = 1;
    
    //
    // Static utility methods.
    //
    
    public static void reset() {

    }
}
