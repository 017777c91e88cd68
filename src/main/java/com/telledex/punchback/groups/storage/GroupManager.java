package com.telledex.punchback.groups.storage;

import android.content.Context;
import android.database.Cursor;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.Record;
import com.telledex.punchback.main.App;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manages all the groups in memory, and provides basic methods
 * for adding, removing, and updating groups (which is then propagated to the db).
 */
public class GroupManager {

	private static final String TAG = GroupManager.class.getSimpleName();
		
    /** The underlying group store. */
    private GroupStore store;
    
    /** The list of groups. */
    private ArrayList groups;
    
    private Context context;
    
    /**
     * Instantiates a new manager for the call/sms groups.
     */
    public GroupManager(Context context) {

        store = new GroupStore(context);
        groups = new ArrayList();
        
        this.context = context;
        // Loading opens the store and closes it again, so a new manager starts closed. insert
        // needs an explicit open().
        loadGroups();
    }
    
    /** Explicitly opens this group manager instance. */
    public final boolean open() {
        return store.open();
    }
    
    /** 
     * Explicitly closes this instance.
     */
    public final void close() {
        store.close();
    }
    
    /**
     * Gets the number of groups managed by this instance.
     */
    public final int size() {
        return groups.size();
    }

    /**
     * Gets the group at the given position.
     */
    public final Group getGroup(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size() - 1.
        return (Group) groups.get(position);
    }
    
    /**
     * Searches for and returns the group with the given id.
     */
    public final Group findById(long groupId) {
        // Linear scan that returns the first hit. An id of 0 finds the first unsaved group.
        Group group = null;
        for (int i = 0, size = groups.size(); i < size; i++) {
            Group g = (Group) groups.get(i);
            if (g.getId() == groupId) {
                group = g;
                break;
            }
        }
        return group;
    }
    
    /**
     * Returns an array of the enabled groups.
     */
    public final ArrayList getEnabledGroups() {
        ArrayList array = new ArrayList();
        
        for (int i = 0; i < groups.size(); i++) {
            Group group = (Group) groups.get(i);
            if (group.isEnabled()) {
                array.add(group);
            }
        }
        
        return array;
    }
    
    /**
     * True if there's one group with a blocking option.
     */
    public final boolean hasBlockingGroup() {
        boolean hasBlocking = false;
        
        for (int i = 0; i < groups.size(); i++) {
            Group group = (Group) groups.get(i);
            // Only the SMS option is checked; a group that blocks only calls does not count.
            if (group.isEnabled() && group.getSmsOption() != BlockOptions.BLOCK_OPTION_SMS_WHITE_LIST) {
                hasBlocking = true;
                break;
            }
        }
        return hasBlocking;
    }
    
    /**
     * Returns a list of the current groups.
     */
    public final ArrayList getGroups() {
        // Returns the live list, not a copy; changes made by the caller affect this manager.
        return groups;
    }
    
    /**
     * Refreshes the state of the group manager from the database.
     * <p>
     * Note: If this group manager was opened prior to calling this method, 
     * it will remain in the same state after this method completes execution.
     * </p>
     */
    public final synchronized boolean reload() {

        boolean opened = false;
        // Opens only when needed and closes only what it opened here. Returns false only when
        // opening fails.
        if (!store.isOpen()) {
            if (store.open()) {
                opened = true;
            } else {
                return false;
            }
        }
        
        // Cleared before the query, so an empty table leaves the list empty. Unlike loadGroups,
        // every row is loaded.
        groups.clear();
        Cursor cursor = store.queryAll();
        if (cursor != null) {
            do {
                addToList(store.toGroup(cursor));
            } while (cursor.moveToNext());
            
            cursor.close();
        }
        
        if (opened) {
            store.close();
        }
        
        return true;
    }

    /**
     * Loads the groups from db into mem; only the first one while ads are enabled.
     */
    private synchronized void loadGroups() {
        if (store.open()) {
            Cursor cursor = store.queryAll();  
            if (cursor != null) {
                do {
                    Group group = store.toGroup(cursor);
                    addToList(group);
                } while (!App.getInstance().getAdsEnabled() && cursor.moveToNext());
                cursor.close();
            }
            store.close();
        }
    }
    
    //
    // Adding and removing methods.
    //
    
    /**
     * Inserts a new group into this group manager (and into the persisted datastore).
     * 
     * @return The row id of this group, which is also used as the
     * group key into the group table.
     */
    public final synchronized long insert(Group group) {
        long id = 0;
        // Requires an already open store and an unsaved group (id 0); otherwise nothing happens
        // and 0 is returned.
        if (store.isOpen() && group.getId() == 0) {
            
            // The group joins the list before the database insert. A failed insert leaves it in
            // the list with id 0.
            if (addToList(group)) {
                id = store.insertGroup(group.getName(),
                                        group.getKeyword(),
                                        group.getKeywordMode(),
                                        group.isEnabled(),
                                        group.isResponseEnabled(),
                                        group.getResponseMessage(),              
                                        group.getSmsOption(),
                                        group.getCallOption(),
                                        group.getBlockSource(),
                                        group.isEraseCallLog(),
                                        group.isWhiteList(),
                                        group.getContactId());
                group.setId(id);
            }
        }
        
        return id;
    }
    
    /**
     * Adds the given group to the list of groups.
     * <p>
     * If the given group does not have a non-blank name and keyword,
     * it is disabled before being added.
     * </p>
     * <p>
     * Returns true if the add is successful.
     * </p>
     */
    private synchronized boolean addToList(Group group) {
        boolean added = false;
        if (group != null) {
            // If the group is not complete (eg, keyword not entered), we add it.
            // However, we disable it.
            if (!group.isComplete()) {
                // Incomplete groups are kept but disabled, so getEnabledGroups never returns them.
                group.setEnabled(false);
            }
            // ArrayList.add always returns true, so false comes only from a null group.
            added = groups.add(group);
        }
        return added;
    }
    
    /**
     * Updates an existing group managed by this manager.
     */
    public final boolean update(Group group) {
        return persistUpdate(group);
    }
    
    /**
     * Persists the specified group to the underlying storage engine.
     */
    private synchronized boolean persistUpdate(Group group) { 
        boolean updated = false;
        
        // The group manager needs to be opened in order to save updates.
        boolean close = false;
        // Opens temporarily when needed and closes again afterwards, leaving the open state as it
        // was.
        if (!store.isOpen()) {
            if (store.open()) {
                close = true;
            } else {
                return updated;
            }
        }
        
        // If the group is not complete (eg, keyword not entered), 
        // we set it to disabled before updating it in storage.
        if (!group.isComplete()) {
            // Incomplete groups are saved as disabled, the same rule addToList applies.
            group.setEnabled(false);
        }
        updated = store.updateGroup(group);
        
        if (close) {
            store.close();
        }
        
        return updated;
    }
    
    /**
     * Removes the specified group from this manager and from the db.
     */
    public final synchronized boolean remove(long groupId) {

        // Iterator.remove avoids ConcurrentModificationException. The group leaves the list even
        // if the database delete returns false.
        for (Iterator it = groups.iterator(); it.hasNext();) {
            Group group = (Group) it.next();
            if (group.getId() == groupId) {
                
                // Remove the group from the list before removing it from the db.
                it.remove();
                return store.deleteGroup(groupId);
            }
        }

        return false;
    }

    /**
     * Sees if there is a group that matches the given phone number.
     * 
     * @param phoneNumber Number to be compared.
     * @return The first group whose contact id matches, or null.
     */
    public final Group findMatchingGroup(String phoneNumber, ArrayList enabledGroups) {
    	// Null or empty enabledGroups returns null without the phone book lookup.
    	if (enabledGroups != null && enabledGroups.size() != 0)
    	{
        	// Check whether it's a contact (in phone book)
    		ArrayList group = CallBlockUtils.getGroupMembersByName(phoneNumber == null || phoneNumber.length()==0 ? "no number" : phoneNumber, context);
    		if(group == null)
    			return null;

    		// Check whether the contact is a member in any enabled group

            for (int j = 0; j < enabledGroups.size(); j++) {
        	    Group g = (Group) enabledGroups.get(j);
    			long gID = g.getContactId();
        		for (int i = 0; i < group.size(); i++) {
        			Record r = (Record) group.get(i);
        			if(gID == r.getTimestamp())
        				return g;
        		}
        	}
		}
    	
    	return null;
    }
}
