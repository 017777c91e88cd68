/*
 * Tests BlockRuleManager's storage and number matching through the manager App hands out. The
 * first test checks the free tier, where a fresh store holds only the example profile and a
 * further insert is refused. The second lifts ads, saves two profiles and two number rules,
 * reloads them with a new manager, and checks which profile findMatchingRule picks.
 */
package com.telledex.punchback.profileblocker.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telledex.punchback.main.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BlockRuleManagerTest {

    /**
     * Every rule differs only in name and the anonymous-blocking flag; the 2 in it is read back as
     * the call option, and id 0 is assigned on insert.
     */
    private static ProfileRule rule(String name, boolean blockAnonymous) {
        return new ProfileRule(0, name, "Meeting", 0, true, false, "", 0, 2, 0,
                false, false, blockAnonymous, false, false, 0);
    }

    @Test
    public void freeTierKeepsOneRuleUntilAdsAreLifted() {
        App app = App.getInstance();
        BlockRuleManager manager = app.getProfileBlocker();
        assertSame(manager, app.getBlockRuleManager());
        // A new file holds the example profile, and the free tier caches only that one.
        assertEquals(1, manager.getCount());
        // A refused insert returns 0, while an accepted one returns an id above 0.
        assertEquals(0L, manager.insertRule(rule("Work", false)));
    }

    @Test
    public void profileRuleIsSavedReloadedAndMatched() {
        App app = App.getInstance();
        app.disableAds();
        BlockRuleManager manager = app.getProfileBlocker();
        long workId = manager.insertRule(rule("Work", false));
        assertTrue(workId > 0);
        // Wildcard flag in the first option slot, as EditPhoneListWnd stores it.
        manager.insertKeyword(new NumberRule("555*", "", workId, 1, 0));
        manager.insertKeyword(new NumberRule("0123456", "", workId, 0, 0));
        long nightId = manager.insertRule(rule("Night", true));

        // A new manager must read the rules back from storage rather than from the first manager's
        // cache.
        BlockRuleManager reloaded = new BlockRuleManager(app);
        ProfileRule work = reloaded.getRuleById(workId);
        assertEquals("Work", work.getName());
        assertEquals(2, work.getCallOption());
        ArrayList<ProfileRule> enabled = reloaded.getEnabledRules();
        // "555*" is stored with the wildcard flag, so 5559876 matches the Work profile.
        assertEquals(workId, reloaded.findMatchingRule("5559876", enabled, null).getId());
        // Dashes in "012-3456" are ignored, so it matches the stored 0123456.
        assertEquals(workId, reloaded.findMatchingRule("012-3456", enabled, "Bob").getId());
        // An empty number counts as anonymous, so only Night, which blocks anonymous callers,
        // matches.
        assertEquals(nightId, reloaded.findMatchingRule("", enabled, null).getId());
        assertNull(reloaded.findMatchingRule("4441234", enabled, "Bob"));
    }
}
