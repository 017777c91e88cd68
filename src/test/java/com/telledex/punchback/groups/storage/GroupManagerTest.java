/*
 * Checks that App hands out one shared GroupManager, that an inserted group can be read back by a
 * fresh GroupManager, and that caller numbers are matched to the group through the contacts data
 * FakeContacts installs.
 */
package com.telledex.punchback.groups.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telledex.punchback.contacts.FakeContacts;
import com.telledex.punchback.main.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    @Test
    public void groupIsSavedReloadedAndMatchedByItsContactsGroup() {
        FakeContacts.install();
        App app = App.getInstance();
        GroupManager manager = app.getGroupManager();
        // getGroupManager returns the same instance on each call.
        assertSame(manager, app.getGroupManager());
        // The manager is opened around the insert and closed after it.
        manager.open();
        long id = manager.insert(new Group(0, "Family", "Family", 0, true, true, "Call you later",
                0, 1, 0, false, false, 42L));
        manager.close();
        // A positive id means the row was stored.
        assertTrue(id > 0);

        // A new manager built on the app reads what the shared one wrote.
        GroupManager reloaded = new GroupManager(app);
        Group family = reloaded.findById(id);
        assertEquals("Call you later", family.getResponseMessage());
        assertEquals(42L, family.getContactId());
        // 555-1234 is Ann's number, and Ann is in contacts group 42; 555-9999 is no contact.
        assertSame(family, reloaded.findMatchingGroup("5551234", reloaded.getEnabledGroups()));
        assertNull(reloaded.findMatchingGroup("5559999", reloaded.getEnabledGroups()));
        // An empty number matches no group.
        assertNull(reloaded.findMatchingGroup("", reloaded.getEnabledGroups()));
    }
}
