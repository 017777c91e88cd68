/*
 * Activity that shows the whitelist, reloads it from BlockerDatabase on every resume and applies
 * results returned by other screens. Results with request code 10 add a number after a duplicate
 * check against blockedEntries and a check against the blacklist. Results with request code 11
 * write an edited row back to the database. Settings results are passed to a handler as two
 * messages. At startup the activity checks whether the service is running, may offer an upgrade or
 * jump to setup, and in one mode starts an ad load; the back key returns the change flag to the
 * caller.
 */
package com.telledex.punchback.blacklist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.device.ads.bz;
import com.amazon.device.ads.cp;
import com.amazon.device.ads.fy;
import com.telledex.punchback.billing.ECBBilling;
import com.telledex.punchback.blockingops.BlockerDatabase;
import com.telledex.punchback.blockingops.PunchBackSetup;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.DialogUtil;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.instruction.GuideWhiteListWnd;
import com.telledex.punchback.instruction.GuideWhiteListWndSafeCall;
import com.telledex.punchback.main.App;
import com.telledex.punchback.main.WhatIsNewWnd;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.MenuRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.setup.Configurationfailsafe;

import java.util.ArrayList;

/**
 * Shows and edits the whitelist. resultCode starts at 0 (no change) and becomes RESULT_OK through
 * markListChanged or an added entry; the back key hands it to the caller.
 */
public class EditWhiteListWnd extends ListActivity

{
	/**
	 * Set at the end of each onResume to the activity's list view.
	 */
	private ListView listView;
    /**
     * Holds the WhiteListEntry objects. It is cleared and refilled on every onResume and appended
     * to when an add succeeds; the duplicate check in onActivityResult reads it.
     */
    ArrayList blockedEntries;
    
    /**
     * Opened and closed around each use rather than held open between calls.
     */
    BlockerDatabase whiteListDb;
	/**
	 * In onActivityResult this field is shadowed by the parameter of the same name, so it is
	 * written there through this.resultCode.
	 */
	int resultCode;
	
	fy adLoader;

	/**
	 * Used as the context menu header, the edit extra and the delete target; no method in this
	 * class assigns them.
	 */
	String selectedNumber;
	int selectedId;
	
	private SharedPreferences defaultPrefs;
	/**
	 * MODE_MULTI_PROCESS makes the platform re-read values that another process has written.
	 */
	private SharedPreferences blockerPrefs;
	/**
	 * Edits the default preferences, not blockerPrefs.
	 */
	SharedPreferences.Editor prefsEditor;
	private Handler handler;

	final private static String TAG = EditWhiteListWnd.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean notificationShown, hideAppList, passwordSet;
		
		super.onCreate(savedInstanceState);
	
		setContentView(LayoutRes.whitelist);

		whiteListDb = new BlockerDatabase(this);
		resultCode = 0; // no change in the list yet
	
		blockedEntries = new ArrayList();
		
	    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        blockerPrefs = this.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        prefsEditor = defaultPrefs.edit();
		
		// Long presses on list rows open the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());
		
		handler = new ServiceControlHandler(this);
		
		notificationShown = App.getInstance().getNotificationShown();
		
		// Dialog 1 from onCreateDialog offers to start the service when the notification flag is
		// set but the service is not running.
		if (notificationShown && !DeviceUtil.isPunchBackServiceRunning(this))
			showDialog(1);
	
		hideAppList = App.getInstance().getHideAppList();
		passwordSet = App.getInstance().getPasswordSet();
		
		// Runs only when the notification flag is set and the app list is visible. An unverified
		// subscription sees the offer unless show_upgrade was switched off; an unverified one with
		// the offer off gets nothing; a verified one goes straight to PunchBackSetup.
		if (App.getInstance().getNotificationShown() && !hideAppList) {
			
			if (!defaultPrefs.getBoolean("subscription_verified", false) && 
					defaultPrefs.getBoolean("show_upgrade", true)) {
				 
			    new AlertDialog.Builder(this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle("Upgrade Available")
			        .setMessage("Upgrade to full call and message control for $1 per month")
			        .setNegativeButton(android.R.string.cancel, new EditWhiteListWndHideUpgradeClick(this))
			        .setPositiveButton("Upgrade", new EditWhiteListWndBillingClick(this))
			        .show();
			}
			else if (defaultPrefs.getBoolean("subscription_verified", false)) {
				// The flag is cleared before setup launches, and finish removes this screen so
				// that going back does not return to it.
				App.getInstance().clearNotificationShown();
				Intent i = new Intent(this, PunchBackSetup.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}			
		}
		
		// The ad load starts only when a password is set and the app list is also hidden.
		if (passwordSet && hideAppList) {
			bz.a("YOUR_AMAZON_APP_KEY");
		    final cp adRequest = new cp().e();
	        adLoader = new fy(this);
	        
            adLoader.a(new AdListenerAdapter(this));
            adLoader.a(adRequest);			
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onResume() {
		ListView listView;
		WhiteListAdapter listAdapter;
		WhiteListEntry whiteListEntry;
		Cursor cursor;
		TextView heading;
		
		int numberColumnIndex, calleridColumnIndex, blockcalleridColumnIndex, unmuteColumnIndex,
			contactidColumnIndex;
		String number, callerid;
		long contactid;
		int blockcallerid, unmute;
		
		// Clearing first stops entries from appearing twice on a later resume, including the
		// resume that follows onActivityResult after it has appended an entry locally.
		blockedEntries.clear();
		
		whiteListDb.open();
		
		// A null or empty cursor leads to the else branch, which still closes the database and
		// leaves the list empty.
		if ((cursor = whiteListDb.getWhitelist()) != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Column indexes are looked up once and reused for every row.
			numberColumnIndex = cursor.getColumnIndex("number");
			calleridColumnIndex = cursor.getColumnIndex("callerid");
			contactidColumnIndex = cursor.getColumnIndex("contactid");
			blockcalleridColumnIndex = cursor.getColumnIndex("blockcallerid");
			unmuteColumnIndex = cursor.getColumnIndex("unmute");

			// Each row becomes one WhiteListEntry. The callerid column fills the name slot, which
			// an add fills with the contact name.
			for (int x = 0; x < cursor.getCount(); x++) {
			    number = cursor.getString(numberColumnIndex);
			    callerid = cursor.getString(calleridColumnIndex);
			    contactid = cursor.getLong(contactidColumnIndex);
			    blockcallerid = cursor.getInt(blockcalleridColumnIndex);
			    unmute = cursor.getInt(unmuteColumnIndex);

			    whiteListEntry = new WhiteListEntry(number, callerid, contactid, blockcallerid, unmute);
			    blockedEntries.add(whiteListEntry);
			    
			    cursor.moveToNext();
			}
			
			cursor.close();
			whiteListDb.close();
		} else {
        	if (cursor != null)
        		cursor.close();	
			whiteListDb.close();
		}
		
	    // Listeners and a new adapter are attached on every resume, after the entries have been
	    // reloaded.
	    View.OnClickListener clickListener = new EditWhiteListWndAddNumberClick(this);
	    findViewById(IdRes.add_number_button).setOnClickListener(clickListener);
		
	    heading = (TextView)findViewById(IdRes.heading);

	    // The heading changes only in notification-shown mode; a layout without the heading view
	    // is tolerated.
	    if (heading != null && App.getInstance().getNotificationShown())
	    	heading.setText(StringIds.whitelist_heading_safecall);
	    
		listView = getListView();
		listAdapter = new WhiteListAdapter(this, this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new EditWhiteListWndItemClickListener(this));
		// The local variable shadows the field, and this line stores it there.
		this.listView = listView;

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuRes.whitelist_context, menu);
		
		// selectedNumber has to be set before the menu opens, or the header is empty.
		menu.setHeaderTitle(selectedNumber);
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		Intent numberIntent = null;

		if (aItem.getItemId() == IdRes.context_edit) {
			numberIntent = new Intent(this, AddWhiteListNumber.class);
			numberIntent.putExtra("from", 2); // editing existing number
			numberIntent.putExtra("number", selectedNumber);
			// Request code 11 makes onActivityResult update the existing row instead of inserting
			// a new one.
			startActivityForResult(numberIntent, 11);
		} else if (aItem.getItemId() == IdRes.context_delete) {
			// The id is copied now, so the delete listener acts on the row that was chosen even if
			// the field changes while the dialog is open.
			int selectedId = this.selectedId;		   
		    new AlertDialog.Builder(this)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setTitle(StringIds.delete_entry_title)
		    .setMessage(StringIds.delete_entry_message)
		    .setNegativeButton(android.R.string.cancel, null)
		    .setPositiveButton(android.R.string.yes, new WhiteListDeleteListener(this, selectedId))
		    .show();
		    
		} else {
			// Any other item falls through to default handling.
			return false;

		}

		return true;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        
        // Picks one of three menus: the full one when a password is set and the notification flag
        // is on, the safe-call one with the notification flag alone, and the basic one otherwise.
        if (App.getInstance().getPasswordSet() && App.getInstance().getNotificationShown() ) {
            inflater.inflate(MenuRes.whitelist_options_full, menu);
        } else if (App.getInstance().getNotificationShown() ) {
            inflater.inflate(MenuRes.whitelist_options_safecall, menu);
        } else {
            inflater.inflate(MenuRes.whitelist_options, menu);       
        }

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         Intent i;
         
        // The handler tests the password flag alone. A password set without the notification flag
        // therefore shows the basic menu but uses this first branch. The first two branches differ
        // only in the upgrade item and the share text.
        if (App.getInstance().getPasswordSet()) {
            if (item.getItemId() == IdRes.menu_guide) {
                i = new Intent(this, GuideWhiteListWndSafeCall.class);
                startActivity(i);
            } else if (item.getItemId() == IdRes.menu_settings) {
                // launch the preferences screen
                i = new Intent(this, Configurationfailsafe.class);
                // Request code 2 lets onActivityResult react to changed settings.
                startActivityForResult(i, 2);
            } else if (item.getItemId() == IdRes.menu_whats_new) {
                i = new Intent(this, WhatIsNewWnd.class);
                startActivity(i);
            } else if (item.getItemId() == IdRes.menu_share) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "An interesting app");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I found this app you might like it too, http://www.amazon.com/gp/mas/dl/android?p=com.telledex.punchback.safecall");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Choose an application"));
            }
        } else if (App.getInstance().getNotificationShown()) {
            if (item.getItemId() == IdRes.menu_upgrade) {
                i = new Intent(this, ECBBilling.class);
                i.putExtra("from", "safecall");
                startActivity(i);
            } else if (item.getItemId() == IdRes.menu_guide) {
                i = new Intent(this, GuideWhiteListWndSafeCall.class);
                startActivity(i);
            } else if (item.getItemId() == IdRes.menu_settings) {
                // launch the preferences screen
                i = new Intent(this, Configurationfailsafe.class);
                startActivityForResult(i, 2);
            } else if (item.getItemId() == IdRes.menu_whats_new) {
                i = new Intent(this, WhatIsNewWnd.class);
                startActivity(i);
            } else if (item.getItemId() == IdRes.menu_share) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "An interesting app");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I found this app you might like it too, https://play.google.com/store/apps/details?id=com.telledex.punchback.safecall");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Choose an application"));
            }

        } else {
            if (item.getItemId() == IdRes.menu_guide) {
                i = new Intent(this, GuideWhiteListWnd.class);
                startActivity(i);
            }
        }

        // Every item, handled or not, is reported as consumed.
        return true;
   }
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String name, number;
        int blockCallerID, unmute, unmutenotification, filterMessage, volumeLevel;
		long contactID, rowId;
		boolean found;

		// need to start by checking if the number is already in the list

		if (requestCode == 10 && resultCode == RESULT_OK) {
				// Missing int and long extras default to 0, and a missing name is null.
				name = intent.getStringExtra("name");
				number = intent.getStringExtra("number");
				blockCallerID = intent.getIntExtra("block_caller_id", 0);
				unmute = intent.getIntExtra("unmute", 0);
	            unmutenotification = intent.getIntExtra("unmutenotification", 0);
                filterMessage = intent.getIntExtra("filtermsg", 0);
                contactID = intent.getLongExtra("contactid", 0);
                volumeLevel = intent.getIntExtra("volumelevel", 0);

			    whiteListDb.open();
				
			    // A blank or null name falls back to the contact lookup, and to Unknown if the
			    // lookup finds nothing.
			    if (name == null || name.trim().length() == 0) {
			        name = CallBlockUtils.getContactDisplayName(number, this);
			    }
			    if (name == null)
			        name = "Unknown";
			    
			    WhiteListEntry whiteListEntry = new WhiteListEntry(number, name, contactID, blockCallerID, unmute);

			    found = false;
			    
			    // PhoneNumberUtils.compare ignores separators, so "555-1234" and "5551234" count
			    // as the same number and the add is refused.
			    for (int x = 0; x < blockedEntries.size(); x++) {

				    if (PhoneNumberUtils.compare(((WhiteListEntry) blockedEntries.get(x)).getNumber(), number)) {
				        // number is already in the list
				        found = true;
				        break;
				    }
			    }
	
			    // A duplicate or a blacklisted number only shows an alert: nothing is written and
			    // resultCode is left as it was.
			    if (found) {
				    DialogUtil.showAlert(this, StringUtil.getString(StringIds.add_number_title),
					        StringUtil.getString(StringIds.already_in_whitelist, new Object[]{number}));
			    } else {
			        boolean numberIsDialable = CallBlockUtils.isDialableNumber(number);
			        // The blacklist is checked only after the in-memory duplicate check has
			        // passed.
			        boolean existsInBlacklist = whiteListDb.isBlacklisted(number, numberIsDialable);
			        if (existsInBlacklist) {
					    DialogUtil.showAlert(this, StringUtil.getString(StringIds.add_number_title),
				                StringUtil.getString(StringIds.already_in_blacklist, new Object[]{number}));
			        } else {
    			        // The entry goes into both the list and the database; the onResume that
    			        // follows reloads everything from the database anyway.
    			        blockedEntries.add(whiteListEntry);
    			        
    			        whiteListDb.insertWhitelistEntry(number, name, contactID, blockCallerID, unmute, unmutenotification, filterMessage, volumeLevel, "");
    			        this.resultCode = RESULT_OK;
			        }
			    }
			    
			    // Closes the database on every path through this branch, whether it showed an
			    // alert or inserted a row.
			    whiteListDb.close();
		}
		else if (requestCode == 2 && resultCode == RESULT_OK) {
                // settings changed, let the handler update the service state
                handler.sendEmptyMessage(902);
                // Message 901 follows 902 after one second; ServiceControlHandler decides what
                // each one does.
                handler.sendEmptyMessageDelayed(901, 1000);
        }

		// An edit is written straight to its row with no duplicate or blacklist check, and
		// resultCode stays as it was. A missing rowid extra becomes 0. The next onResume redraws
		// the list.
		if (requestCode == 11)
			if (resultCode == RESULT_OK) {
				name = intent.getStringExtra("name");
				number = intent.getStringExtra("number");
				blockCallerID = intent.getIntExtra("block_caller_id", 0);
				unmute = intent.getIntExtra("unmute", 0);
	            unmutenotification = intent.getIntExtra("unmutenotification", 0);
                filterMessage = intent.getIntExtra("filtermsg", 0);
                contactID = intent.getLongExtra("contactid", 0);
                volumeLevel = intent.getIntExtra("volumelevel", 0);
                rowId = intent.getLongExtra("rowid", 0);

			    whiteListDb.updateWhitelistEntry(rowId, number, name, contactID, blockCallerID, unmute, unmutenotification, filterMessage, volumeLevel, "");
			}

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent aEvent) {
        boolean dispatch = false;
        
		// Back ends the activity with the stored result: RESULT_OK with an empty intent, or 0
		// (RESULT_CANCELED) with no data.
		if (aEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (resultCode == RESULT_OK)
				setResult(RESULT_OK, new Intent());
			else
				setResult(resultCode);
			finish();
			dispatch = true;
		}
		else {
		    // All other keys take the normal path.
		    dispatch = super.dispatchKeyEvent(aEvent);
		}

		return dispatch;
	}

	// marks the list as changed and redraws it
	static void markListChanged(EditWhiteListWnd wnd) {
		// The cast relies on onResume having already set a WhiteListAdapter on the list.
		wnd.resultCode = RESULT_OK;
		((WhiteListAdapter) wnd.getListView().getAdapter()).notifyDataSetChanged();
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog alertDialog;
        
        dialog = null;
        alertDialog = null;
        
        // Only id 1 is built here; any other id returns null.
        switch (id) {
            case 1:
                // turn on service dialog
                alertDialog = new AlertDialog.Builder(this)
                    .setIcon(DrawableRes.icon)
                    .setTitle("Service Stopped")
                    .setMessage("The app is not turned on, do you want to turn it on now? you can also press the menu key on the phone then go to setting to turn it on/off.  ")
                    .setPositiveButton("Yes", new StartServiceListener(this))
                    .setNegativeButton("No", new DismissWhiteListListener(this))
                    .create();
                
                // Yes is handled by StartServiceListener and No by DismissWhiteListListener.
                dialog = alertDialog;
        
                break;
            
        }
    
        return dialog;    
    }

}
