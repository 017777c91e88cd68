/*
 * onResume opens BlockerDatabase, loads the weapons cursor into a SimpleCursorAdapter and caches
 * its column indexes; onPause closes the database again. onListItemClick depends on the open
 * database and on those cached indexes. One MediaPlayer, created in onCreate and released in
 * onDestroy, serves all clicks: it is replaced by a resource-backed player or reset and pointed at
 * a file path.
 */
package com.telledex.punchback.blockingops;

import android.app.ListActivity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.IOException;

/**
 * Full-screen list of the available weapons. Selecting an entry plays its sound.
 */
public class WeaponListOverlay extends ListActivity {
	/**
	 * Shared across clicks. A resource sound replaces it with a new player; onDestroy releases it.
	 */
	private MediaPlayer player;
	
	/**
	 * These indexes come from the getWeapons cursor but are used on the getWeaponByName cursor, so
	 * both queries must return the same column layout.
	 */
	private int nameColumn;
	private int uriColumn;
	private int resourceColumn;
	
	/**
	 * Bound to this activity at construction and attached to the weapon_list_button in onResume.
	 */
	private View.OnClickListener addButtonListener = new WeaponListOverlayFinishListener(this);		
	
	private com.telledex.punchback.blockingops.BlockerDatabase weaponDb;

	/** 
     * Initialization for the activity and all members and data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        // The requestWindowFeature call below must come before setContentView, or Android throws
        // an AndroidRuntimeException.
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // And also set the window to full screen size
        getWindow().setFlags(
        		LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        
        // now we can set the layout                    
        setContentView(com.telledex.punchback.resources.LayoutRes.weapon_list_overlay);
                      
        // Only created here; it is opened in onResume and closed in onPause.
        weaponDb = new com.telledex.punchback.blockingops.BlockerDatabase(this);
        player = new MediaPlayer();
    }
	@Override
    protected void onSaveInstanceState(Bundle bundle) {
     super.onSaveInstanceState(bundle);
    }
    @Override
	/**
     * Clean up before pause
     */
    protected void onPause() {
    	// Because the database closes on every pause, list clicks can only query it between
    	// onResume and onPause.
    	weaponDb.close();
	
    	super.onPause();
    }
	@Override
	/**
     * After super setup the adapter and associate menu buttons
     */
    protected void onResume() 	
    {
    	Cursor cursor;
    	SimpleCursorAdapter adapter;
        
    	super.onResume();
        
        weaponDb.open();
        
        cursor = weaponDb.getWeapons();
        
		// If getWeapons returns null, no adapter or button listener is set, and the column indexes
		// keep their earlier values (0 on the first resume).
		if (cursor != null) {
			nameColumn = cursor.getColumnIndex("weaponname");
			uriColumn = cursor.getColumnIndex("uri");
			resourceColumn = cursor.getColumnIndex("resource");
			
			// weaponname fills weapon_name and displayname fills weapon_display_name.
			// SimpleCursorAdapter also needs an _id column in the cursor.
			String[] from = new String[] {"weaponname", "displayname"};
			int[] to = new int[] { com.telledex.punchback.resources.IdRes.weapon_name, com.telledex.punchback.resources.IdRes.weapon_display_name};
			adapter = new SimpleCursorAdapter(this, com.telledex.punchback.resources.LayoutRes.weapon_list_item, cursor, from, to);
			
			// changeCursor(null) closes the cursor from the previous resume before the new adapter
			// takes its place.
			if (getListAdapter() != null) {
				((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
			}
			setListAdapter(adapter);
			final Button addButton = (Button) findViewById(com.telledex.punchback.resources.IdRes.weapon_list_button);
			addButton.setOnClickListener(addButtonListener);            
		} 
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Nulling the field after release prevents a second release if onDestroy runs again.
    	if (player != null) {
    		player.release();
    		player = null;
    	}
    }
    
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Play the sound of the weapon that was clicked
    	super.onListItemClick(l, v, position, id);
    	// Reads the clicked row's name, then queries the weapon again by that name to get its uri
    	// and resource.
    	Cursor c = (Cursor) getListView().getItemAtPosition(position);
    	String name = c.getString(nameColumn);
    	Cursor weapon = weaponDb.getWeaponByName(name);
    	// These reads use the cursor's current position, so getWeaponByName must return it already
    	// on the matching row.
    	String filename = weapon.getString(uriColumn);
    	int resource = weapon.getInt(resourceColumn);
    	weapon.close();
    	
    	// Example: uri null and resource 42 takes this branch; any non-null uri, or a null uri
    	// with resource 0, goes to the file branch.
    	if (filename == null && resource != 0) {
    		// The old player is released because MediaPlayer.create returns a new, already
    		// prepared player.
    		player.release();
    		player = MediaPlayer.create(this, resource);
    		player.start();    		    		    	
    	}
    	else {
    		try {
    			// reset puts the player back in the idle state so a new data source can be set
    			// after an earlier playback.
    			player.reset();
				player.setDataSource(filename);
				player.prepare();
				player.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Only an IOException shows a toast; the other failures are just logged.
				Toast.makeText(this, "Sound Track Path Invalid", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
    	}
    }
}
