/*
 * Turns a profile's message action, call action and block time codes, as defined in
 * ProfileDatabase, into a three-line text summary for display.
 */
package com.telledex.punchback.profileblocker.storage;

public final class ActionLabels {

    private int messageAction;
    private int callAction;
    private int blockTime;

    public ActionLabels(int messageAction, int callAction, int blockTime) {
        super();
        this.messageAction = messageAction;
        this.callAction = callAction;
        this.blockTime = blockTime;
    }
    
    @Override
    public final String toString() {
        // These defaults stay when a code matches no case; a message action of 9, for example,
        // still reads "No Action".
        String messageActionDescription = "No Action";
        String callActionDescription = "No Action";
        String blockTimeDescription = "Any Time";
        switch (this.messageAction) {
            case ProfileDatabase.OPT_NO_MESSAGES:
                messageActionDescription = "No Action";
                break;
            case ProfileDatabase.OPT_DELETE_MESSAGES:
                messageActionDescription = "Erase From the Phone";
                break;
            case ProfileDatabase.OPT_SAVE_MESSAGES:
                messageActionDescription = "Save in Block Log";
                break;
            case ProfileDatabase.OPT_PRIVATE_MESSAGES:
                messageActionDescription = "Hide in Private Box";
                break;
            case ProfileDatabase.OPT_ONLY_REPLY:
                messageActionDescription = "Auto reply only";
                break;
        }
        switch (this.callAction) {
            case ProfileDatabase.OPT_NO_CALLS:
                callActionDescription = "No Action";
                break;
            case ProfileDatabase.OPT_VOICEMAIL_CALLS:
                callActionDescription = "Send to Voicemail";
                break;
            case ProfileDatabase.OPT_HANGUP_CALLS:
                callActionDescription = "Hangup no Voicemail";
                break;
            case ProfileDatabase.OPT_MUTE_CALLS:
                callActionDescription = "Mute the Call";
                break;
        }
        // Block time 1 limits blocking to calendar events and 2 to times outside them; any other
        // value reads "Any Time".
        switch (this.blockTime) {
            case ProfileDatabase.OPT_ANYTIME:
                blockTimeDescription = "Any Time";
                break;
            case ProfileDatabase.OPT_CALENDAR_ON:
                blockTimeDescription = "Calendar Schedule";
                break;
            case ProfileDatabase.OPT_CALENDAR_OFF:
                blockTimeDescription = "Except Calendar Schedule";
                break;
        }
        // Each line starts with a space; message action 1, call action 2 and block time 0 give "
        // Messages: Erase From the Phone\n Calls: Hangup no Voicemail\n Block Time: Any Time".
        return " Messages: " + messageActionDescription + "\n Calls: " + callActionDescription + "\n Block Time: " + blockTimeDescription;
    }
}
