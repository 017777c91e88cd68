package com.telledex.punchback.groups.storage;

/**
 * Describes the message, call and time blocking options of a group.
 */
public final class BlockOptions {

    /** SMS blocking option (BLOCK_OPTION_SMS_*). */
    private int messagePolicy;
    
    /** Call blocking option (BLOCK_OPTION_CALL_*). */
    private int callPolicy;
    
    /**
     * Time blocking option (BLOCK_OPTION_TIME_*).
     */
    private int timePolicy;
    
    /** Instantiates this block options. */
    public BlockOptions(int smsOption, int callOption, int timeOption) {
        // Stored without range checks. toString falls back to its default labels for unknown
        // values.
        messagePolicy = smsOption;
        callPolicy = callOption;
        timePolicy = timeOption;
    }
    
    @Override
    public final String toString() {
    	// The default label covers values outside the constants. For example, messagePolicy 7
    	// prints "White List No Blocking".
    	String messages = "White List No Blocking";
        switch (messagePolicy) {
        case BLOCK_OPTION_SMS_WHITE_LIST:
            messages = "White List No Blocking";
            break;
        case BLOCK_OPTION_SMS_DELETE_MESSAGE:
            messages = "Erase From the Phone";
            break;
        case BLOCK_OPTION_SMS_SAVE_TO_BLOCK_LOG:
            messages = "Save in Block Log";
            break;
        case BLOCK_OPTION_SMS_SAVE_TO_PRIVATE_BOX:
            messages = "Hide in Private Box";
            break;
        case BLOCK_OPTION_SMS_AUTO_RESPONSE_ONLY:
            messages = "Auto reply only";
            break;
        }
        
        // SMS and call constants share the numbers 0 to 3, so each policy must be read with its
        // own set of constants.
        String calls = "White List No Blocking";
        switch (callPolicy) {
        case BLOCK_OPTION_CALL_WHITE_LIST:
            calls = "White List No Blocking";
            break;
        case BLOCK_OPTION_CALL_REJECT_AND_VOICEMAIL:
            calls = "Send to Voicemail";
            break;
        case BLOCK_OPTION_CALL_REJECT_ONLY:
            calls = "Hangup no Voicemail";
            break;
        case BLOCK_OPTION_CALL_MUTE_ONLY:
            calls = "Mute the Call";
            break;
        }
        
        String time = "Any Time";
        switch (timePolicy) {
        case BLOCK_OPTION_TIME_ANYTIME:
        	time = "Any Time";
            break;
        case BLOCK_OPTION_TIME_INSIDE_CALENDAR:
            time = "Calendar Schedule";
            break;
        case BLOCK_OPTION_TIME_OUTSIDE_CALENDAR:
            time = "Except Calendar Schedule";
            break;
        }
        
        // Produces three lines, each starting with a space, for example " Messages: Save in Block
        // Log\n Calls: Mute the Call\n Block Time: Any Time".
        return " Messages: " + messages +"\n Calls: " + calls + "\n Block Time: " + time; 
    }

    //
    // Constants.
    //
        
    /** Do not block the message. */
    public static final int BLOCK_OPTION_SMS_WHITE_LIST = 0;
    /** Delete the offending message. */
    public static final int BLOCK_OPTION_SMS_DELETE_MESSAGE = 1;
    /** Save the offending message to the block log. */
    public static final int BLOCK_OPTION_SMS_SAVE_TO_BLOCK_LOG = 2;
    /** Save the offending message to the private box. */
    public static final int BLOCK_OPTION_SMS_SAVE_TO_PRIVATE_BOX = 3;
    /** Send an automatic response. */
    public static final int BLOCK_OPTION_SMS_AUTO_RESPONSE_ONLY = 4;
    
    /** Do not block the call. */
    public static final int BLOCK_OPTION_CALL_WHITE_LIST = 0;
    /** Reject the call, and send the caller to voicemail. */
    public static final int BLOCK_OPTION_CALL_REJECT_AND_VOICEMAIL = 1;
    /** Reject the call without going to voicemail. */
    public static final int BLOCK_OPTION_CALL_REJECT_ONLY = 2;
    /** Mute the call. */
    public static final int BLOCK_OPTION_CALL_MUTE_ONLY = 3;
    
    
    /**
     * The time constants use their own numbering, starting at 0 like the other sets.
     */
    public static final int BLOCK_OPTION_TIME_ANYTIME = 0;
    public static final int BLOCK_OPTION_TIME_INSIDE_CALENDAR = 1;
    public static final int BLOCK_OPTION_TIME_OUTSIDE_CALENDAR = 2;
}
