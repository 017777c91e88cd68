/*
 * Runs off the UI thread to find contact ids for blacklist rows that have none, queuing a
 * BlockEntry in activity.pendingContacts for each match. It sends handler message 811 before any
 * work and 812 at the end of both branches. It closes the cursor it was given in every path. Each
 * queued entry gets one SMS block mode taken from the preferences, plus the row's own screen mode.
 */
package com.telledex.punchback.kidmode;

import android.database.Cursor;

import com.telledex.punchback.blockingops.BlockEntry;
import com.telledex.punchback.contacts.CallBlockUtils;

final class ContactLoaderThread extends Thread
{
   private final Cursor cursor;
   final AppList activity;
   
   ContactLoaderThread(AppList activity, Cursor cursor) 
   {
	  super();
      this.activity = activity;
      this.cursor = cursor;
   }
   
   @Override
   public final void run() 
   {
      synchronized(this)
      {      
         activity.handler.sendEmptyMessage(811);
         // Cleared on each run, so the list holds only the matches from this pass.
         activity.pendingContacts.clear();
         if(cursor != null && cursor.getCount() > 0)
         {
           boolean blackListSms =  activity.prefs.getBoolean("blacklist_sms", false);                
           boolean saveBlocked = activity.prefs.getBoolean("save_blocked_msgs", false);
           // With blacklist_sms true and save_blocked_msgs false the mode is 1, with both true it
           // is 2, and with blacklist_sms false it is 0 whatever the other setting is.
           int smsBlockMode = (blackListSms) ? (saveBlocked) ? 2 : 1 : 0;
		   BlockEntry contactRef = null;	                
		   int phoneColumn = cursor.getColumnIndex("phone");
		   int contactIdColumn = cursor.getColumnIndex("contactid");
		   int screenModeColumn = cursor.getColumnIndex("screenmode");
	       cursor.moveToFirst();
	       // Bounded by the row count, and it also stops early once moveToNext fails.
	       for(int i = 0; i < cursor.getCount(); i++)
	       {   			
	    	   String phone = cursor.getString(phoneColumn);                		    		   
	           long id = cursor.getLong(contactIdColumn);
	           int screenMode = cursor.getInt(screenModeColumn);
	           // entries without a contact id are queued once a matching contact is found
	           if(id == 0) 
	           {
	              id = CallBlockUtils.findContactIdByNumber(activity, phone);	    		           
		          if(id != 0)
		          {
		             contactRef = new BlockEntry(phone, id, smsBlockMode, screenMode);
		             activity.pendingContacts.add(contactRef);
		          }
	           }
	           if(cursor.moveToNext())
	        	  continue;
	           else 
        	      break;
	       }
	       if(cursor != null)
	 	      cursor.close();
	       activity.handler.sendEmptyMessage(812);
         }
	     else 
		 {
			activity.handler.sendEmptyMessage(812);
			if(cursor != null)
			   cursor.close();
		 }                  
      } 
	}		
}
