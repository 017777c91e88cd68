/*
 * Keeps an in-memory cache of profile rules read from ProfileDatabase, and handles rule and
 * keyword reads and writes against that database. The constructor fills the cache through
 * cacheRule. cacheRule drops duplicates, disables rules that lack a name or pattern, and keeps a
 * single rule while the app's ads flag is set. Most methods that touch the database open it only
 * if it is closed and close it again afterwards, so a connection opened through isReady stays
 * open. findMatchingRule walks a caller-supplied rule list in order and loads each rule's keywords
 * from the database. It returns the first rule whose conditions fit the incoming number or caller
 * ID.
 */
package com.telledex.punchback.profileblocker.storage;

import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.main.App;

import java.util.ArrayList;
import java.util.Iterator;

public class BlockRuleManager {
    private static final String TAG = BlockRuleManager.class.getSimpleName();
    private ProfileDatabase database;
    /**
     * Cache of rules in load order; getCount, getRuleAt, getRuleById and the enabled-rule queries
     * read only this list, never the database.
     */
    private ArrayList<ProfileRule> entries;
    private Context context;

    public BlockRuleManager(Context context) {
        this.database = new ProfileDatabase(context);
        this.entries = new ArrayList<>();
        this.context = context;
        loadRules();
    }

    /**
     * Opens the database and reports whether that worked; while it stays open, the other methods
     * use the connection and leave it open until closeDatabase.
     */
    public final boolean isReady() {
        return this.database.open();
    }

    public final void closeDatabase() {
        this.database.close();
    }

    public final int getCount() {
        return this.entries.size();
    }

    public final ProfileRule getRuleAt(int i) {
        return this.entries.get(i);
    }

    /**
     * Linear search of the cache; returns null when no cached rule has the id, for example one
     * that cacheRule rejected.
     */
    public final ProfileRule getRuleById(long j) {
        ProfileRule profileRule;
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            profileRule = this.entries.get(i);
            if (profileRule.getId() == j) {
                return profileRule;
            }
        }
        profileRule = null;
        return profileRule;
    }

    /**
     * Stops at the first enabled cached rule with a nonzero SMS option; an empty cache gives
     * false.
     */
    public final boolean hasEnabledRuleWithOption() {
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= this.entries.size()) {
                break;
            }
            ProfileRule profileRule = this.entries.get(i);
            if (profileRule.isEnabled() && profileRule.getSmsOption() != 0) {
                found = true;
                break;
            }
            i++;
        }
        return found;
    }

    /**
     * Builds a new list on each call, so callers can change the list without affecting the cache,
     * though the rule objects are shared.
     */
    public final ArrayList<ProfileRule> getEnabledRules() {
        ArrayList<ProfileRule> arrayList = new ArrayList<>();
        for (int i = 0; i < this.entries.size(); i++) {
            ProfileRule profileRule = this.entries.get(i);
            if (profileRule.isEnabled()) {
                arrayList.add(profileRule);
            }
        }
        return arrayList;
    }

    /**
     * Returns null only when the database was closed and could not be opened; otherwise returns a
     * list, empty when there is no cursor.
     */
    public final synchronized ArrayList<NumberRule> loadKeywordsForRule(long ruleId) {
        boolean opened = false;
        ArrayList<NumberRule> keywords = new ArrayList<>();
        if (!this.database.isOpen()) {
            if (!this.database.open()) {
                return null;
            }
            opened = true;
        }
        Cursor cursor = this.database.getNumbersForProfile(ruleId);
        if (cursor != null) {
            // The row is read before moveToNext, so a non-null cursor must already sit on its
            // first row.
            do {
                keywords.add(this.database.toNumber(cursor));
            } while (cursor.moveToNext());
            cursor.close();
        }
        // Close only when this call did the opening, so a connection the caller holds open stays
        // open.
        if (opened) {
            this.database.close();
        }
        return keywords;
    }

    /**
     * The cache is cleared before the query, so if no cursor comes back the cache ends up empty
     * while true is still returned.
     */
    public final synchronized boolean reload() {
        boolean opened = false;
        if (!this.database.isOpen()) {
            if (!this.database.open()) {
                return false;
            }
            opened = true;
        }
        this.entries.clear();
        Cursor queryProfiles = this.database.getAllProfiles();
        if (queryProfiles != null) {
            do {
                cacheRule(this.database.toProfile(queryProfiles));
            } while (queryProfiles.moveToNext());
            queryProfiles.close();
        }
        if (opened) {
            this.database.close();
        }
        return true;
    }

    /**
     * Runs once from the constructor and, unlike reload, opens and closes the database
     * unconditionally.
     */
    private synchronized void loadRules() {
        if (this.database.open()) {
            Cursor allProfiles = this.database.getAllProfiles();
            if (allProfiles != null) {
                do {
                    cacheRule(this.database.toProfile(allProfiles));
                    // With the ads flag set, reading stops after the first row, in line with the
                    // one-rule cap in cacheRule.
                    if (App.getInstance().getAdsEnabled()) {
                        break;
                    }
                } while (allProfiles.moveToNext());
                allProfiles.close();
            }
            this.database.close();
        }
    }

    /**
     * Returns -1 if the database could not be opened; otherwise returns whatever insertNumber
     * returns.
     */
    public final synchronized long insertKeyword(NumberRule number) {
        boolean opened = !this.database.isOpen();
        if (opened && !this.database.open()) {
            return -1;
        }
        long id = this.database.insertNumber(number.getNumber(), number.getCallerId(), number.getProfileId(), number.getCallerIdOption(), number.getWildcardOption());
        if (opened) {
            this.database.close();
        }
        return id;
    }

    /**
     * Only a rule whose id is 0 is inserted. A rule with an id, a rule cacheRule rejects, or a
     * failed open all return 0. The rule enters the cache before its row is written, then takes
     * the new row id as both id and priority, so row 7 gets priority 7.
     */
    public final synchronized long insertRule(ProfileRule aProfile) {
        long id = 0;
        boolean opened = !this.database.isOpen();
        if (!opened || this.database.open()) {
            if (aProfile.getId() == 0) {
                if (cacheRule(aProfile)) {
                    id = this.database.insertProfile(aProfile.getName(), aProfile.getPattern(), aProfile.getMatchType(), aProfile.isEnabled(), aProfile.isAutoReplyEnabled(), aProfile.getAutoReplyMessage(), aProfile.getSmsOption(), aProfile.getCallOption(), aProfile.getBlockSource(), aProfile.getBlockAll(), aProfile.getBlockUnknown(), aProfile.getBlockAnonymous(), aProfile.getEraseCallLog(), aProfile.getWhiteList());
                    aProfile.setId(id);
                    aProfile.setPriority((int) id);
                    this.database.updatePriority(id, (int) id);
                }
            }
            if (opened) {
                this.database.close();
            }
        }
        return id;
    }

    /**
     * Returns whether the rule entered the cache; null and duplicate rules are rejected, and a
     * rule missing its name or pattern is cached but disabled.
     */
    private synchronized boolean cacheRule(ProfileRule aProfile) {
        boolean added = false;
        if (aProfile != null && !isDuplicate(aProfile)) {
            if (!aProfile.hasNameAndPattern()) {
                aProfile.setEnabled(false);
            }
            // while the flag is set, only a single rule is kept in the cache
            if (!App.getInstance().getAdsEnabled() || this.entries.size() <= 0) {
                added = this.entries.add(aProfile);
            }
        }
        return added;
    }

    /**
     * Does not open the database itself and leaves the cache unchanged.
     */
    public final synchronized boolean deleteKeyword(NumberRule aNumber) {
        return this.database.deleteNumber(aNumber);
    }

    /**
     * A rule counts as a duplicate when a cached rule with a different id is equal to it under
     * ProfileRule.equals, so its own cached copy with the same id never counts.
     */
    public final boolean isDuplicate(ProfileRule aProfile) {
        boolean duplicate = false;
        Iterator<ProfileRule> it = this.entries.iterator();
        while (it.hasNext()) {
            ProfileRule profileRule = it.next();
            if (profileRule.getId() != aProfile.getId() && aProfile.equals(profileRule)) {
                duplicate = true;
                break;
            }
        }
        return duplicate;
    }

    public final boolean moveRuleToTop(ProfileRule aProfile) {
        return bumpRulePriority(aProfile);
    }

    /**
     * Changes priorities only in the database through bumpPriorities; the order of the cached list
     * is left unchanged.
     */
    private synchronized boolean bumpRulePriority(ProfileRule aProfile) {
        boolean opened;

        if (this.database.isOpen()) {
            opened = false;
        } else if (!this.database.open()) {
            return false;
        } else {
            opened = true;
        }
        this.database.bumpPriorities(aProfile);
        if (opened) {
            this.database.close();
        }
        return true;
    }

    /**
     * Resets priorities in the database through assignDefaultPriorities, and returns without any
     * signal if the database cannot be opened.
     */
    public final void clearRules() {
        boolean opened = false;
        if (this.database.isOpen()) {
            opened = false;
        } else if (!this.database.open()) {
            return;
        } else {
            opened = true;
        }
        this.database.assignDefaultPriorities();
        if (opened) {
            this.database.close();
        }
    }

    public final boolean saveRule(ProfileRule aProfile) {
        return writeRuleToDb(aProfile);
    }

    /**
     * A duplicate returns false before the database is touched. A rule missing its name or pattern
     * is disabled in memory and saved disabled, the same as in cacheRule.
     */
    private synchronized boolean writeRuleToDb(ProfileRule aProfile) {
        boolean updateProfile;
        if (isDuplicate(aProfile)) {
            updateProfile = false;
        } else {
            boolean opened;
            if (this.database.isOpen()) {
                opened = false;
            } else if (!this.database.open()) {
                return false;
            } else {
                opened = true;
            }
            if (aProfile.hasNameAndPattern()) {
                updateProfile = this.database.updateProfile(aProfile);
            } else {
                aProfile.setEnabled(false);
                updateProfile = this.database.updateProfile(aProfile);
            }
            if (opened) {
                this.database.close();
            }
        }
        return updateProfile;
    }

    /**
     * Removes the cache entry before deleting the row. Returns false both when the id is not
     * cached and when the delete fails; in the second case the cache entry has already been
     * removed.
     */
    public final synchronized boolean removeRuleById(long ruleId) {
        boolean isRemoved = false;
        Iterator<ProfileRule> it = this.entries.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == ruleId) {
                it.remove();
                isRemoved = this.database.deleteProfile(ruleId);
                break;
            }
        }
        return isRemoved;
    }

    /**
     * Rules are tried in list order and the first fitting one is returned, or null. For each rule
     * the checks run in this order: anonymous blocking for private or invalid numbers, then each
     * keyword, then unknown-caller blocking when callerId is null. Last comes the block-all
     * fallback, which takes any number on a block-all rule that is not a whitelist. Each keyword
     * is tried by exact text, PhoneNumberUtils.compare, caller ID (option 1) and wildcard (option
     * 1).
     */
    public final ProfileRule findMatchingRule(String strNumber, ArrayList<ProfileRule> arrayList, String callerId) {
        boolean isDialableNumber = false;
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        // A null or empty number is replaced by a fixed label, so the string comparisons below
        // never receive null.
        String number = (strNumber == null || strNumber.length() == 0) ? "no number" : strNumber;
        boolean isPrivateOrInvalidNumber = CallBlockUtils.isPrivateOrInvalidNumber(number);
        boolean noCallerId = callerId == null;
        if (CallBlockUtils.isDialableNumber(number)) {
            isDialableNumber = true;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            ProfileRule aProfile = arrayList.get(i);
            // Anonymous blocking applies only to rules that are neither block-all nor whitelist.
            if (!aProfile.getBlockAll() && !aProfile.getWhiteList() && aProfile.getBlockAnonymous() && isPrivateOrInvalidNumber) {
                return aProfile;
            }
            ArrayList<NumberRule> keywords = loadKeywordsForRule(aProfile.getId());
            for (int k = 0; keywords != null && k < keywords.size(); k++) {
                NumberRule keyword = keywords.get(k);
                String keywordNumber = keyword.getNumber();
                String keywordCallerId = keyword.getCallerId();
                // A case-insensitive exact match is tried only for numbers that CallBlockUtils
                // does not treat as dialable.
                if (!isDialableNumber && number.compareToIgnoreCase(keywordNumber) == 0) {
                    if (aProfile.getBlockAll() || aProfile.getWhiteList()) {
                        // A keyword hit on a block-all or whitelist rule marks it active, while
                        // the block-all fallback below marks it inactive, which separates an
                        // explicit hit from the catch-all.
                        aProfile.setActive(true);
                        return aProfile;
                    }
                    return aProfile;
                } else if (PhoneNumberUtils.compare(number, keywordNumber)) {
                    if (aProfile.getBlockAll() || aProfile.getWhiteList()) {
                        aProfile.setActive(true);
                        return aProfile;
                    }
                    return aProfile;
                } else if (keyword.getCallerIdOption() == 1 && callerId != null && keywordCallerId != null && callerId.compareTo(keywordCallerId) == 0) {
                    if (aProfile.getBlockAll() || aProfile.getWhiteList()) {
                        aProfile.setActive(true);
                        return aProfile;
                    }
                    return aProfile;
                } else if (keyword.getWildcardOption() == 1 && StringUtil.wildcardMatch(number, keywordNumber)) {
                    if (aProfile.getBlockAll() || aProfile.getWhiteList()) {
                        aProfile.setActive(true);
                        return aProfile;
                    }
                    return aProfile;
                }
            }
            if (!aProfile.getBlockAll() && !aProfile.getWhiteList() && aProfile.getBlockUnknown() && noCallerId) {
                return aProfile;
            }
            if (!aProfile.getWhiteList() && aProfile.getBlockAll()) {
                aProfile.setActive(false);
                return aProfile;
            }
        }
        return null;
    }
}
