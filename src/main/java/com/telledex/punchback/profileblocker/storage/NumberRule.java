package com.telledex.punchback.profileblocker.storage;

/**
 * A number assigned to a profile, as stored in the numbers table.
 */

public final class NumberRule {

    private long profileId;
    private String number;
    private String callerId;
    private int callerIdOption;
    private int wildcardOption;
    
    /**
     * The wildcard option comes before the caller id option. Callers pass both by position, so
     * that order matters.
     */
    public NumberRule(String number, String callerId, long profileId, int wildcardOption, int callerIdOption) {
        this.number = number;
        this.callerId = callerId;
        this.profileId = profileId;
        this.wildcardOption = wildcardOption;
        this.callerIdOption = callerIdOption;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getCallerId() {
        return this.callerId;
    }

    public final long getProfileId() {
        return this.profileId;
    }

    public final int getWildcardOption() {
        return this.wildcardOption;
    }

    public final int getCallerIdOption() {
        return this.callerIdOption;
    }

}
