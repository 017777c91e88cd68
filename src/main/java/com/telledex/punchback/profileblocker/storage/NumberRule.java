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
     * The caller id option comes before the wildcard option. Callers pass both by position, so
     * that order matters.
     */
    public NumberRule(String number, String callerId, long profileId, int callerIdOption, int wildcardOption) {
        this.number = number;
        this.callerId = callerId;
        this.profileId = profileId;
        this.callerIdOption = callerIdOption;
        this.wildcardOption = wildcardOption;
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

    public final int getCallerIdOption() {
        return this.callerIdOption;
    }

    public final int getWildcardOption() {
        return this.wildcardOption;
    }

}
