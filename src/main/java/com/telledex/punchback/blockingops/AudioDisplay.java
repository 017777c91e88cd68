/*
 * Lists the audio tracks in external storage's media store, sorted by display name in descending
 * order, and lets the user pick one to rename. onResume opens the database and, only when storage
 * is mounted, replaces the cursor and list adapter; otherwise it shows dialog 4. Clicking a row
 * looks up the track's file path by display name, stores name and path in package-visible fields,
 * then rebuilds and shows dialog 2, whose OK button goes to a TrackNameDialogListener. onPause
 * closes the database, onDestroy releases the player and the cursor, and dialog 3 asks to confirm
 * a delete through AudioDeleteListener.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class AudioDisplay extends ListActivity {
			
	/**
	 * id and position record the row of the most recent list click.
	 */
	private long id;
	private int position;
	private MediaPlayer player;
	private Cursor cursor;
	private Uri mediaUri;
	private int artistColumn, displayNameColumn;
	String name, path;
	BlockerDatabase database;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutRes.audio_display);
        
        database = new BlockerDatabase(this);
        
        // Created once per activity instance and released in onDestroy.
        player = new MediaPlayer();
        
        registerForContextMenu(getListView());
        
    }
    
    @Override
    protected void onPause() {
		// Pairs with the open in onResume, so the database is held open only while the activity is
		// in the foreground.
		database.close();
    	
    	super.onPause();	
    }
    
    @Override
    protected void onResume() {
		database.open();
		
    	String state = Environment.getExternalStorageState();
    	
    	// When storage is not mounted, the cursor and adapter from the previous resume are left as
    	// they were and only dialog 4 is shown.
    	if(!state.equals(Environment.MEDIA_MOUNTED)){
    		showDialog(4);
    	} else {
    	
	        // The cursor of an earlier resume is replaced below, so it is closed first.
	        if (cursor != null)
	        	cursor.close();
	        // The Images and Audio DISPLAY_NAME constants both come from MediaStore.MediaColumns
	        // and name the same column, so this sorts audio rows by display name; in descending
	        // order "b.mp3" comes before "a.mp3".
	        cursor = this.getContentResolver().query(
	        		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
	        		null, 
	        		null, 
	        		null,
	        		MediaStore.Images.Media.DISPLAY_NAME + " DESC");	// ensure play list order is based on display name
	        
	        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;     // This variable is needed by onListItemClick method to recall the cursor
	        
	        // Column indexes are cached in fields so onListItemClick can read rows of this cursor
	        // without looking them up again.
	        artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
	        displayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
	        
	        // Create a list to dislay
	        String[] from = new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Images.Media.DISPLAY_NAME };
	        // from and to pair by position: the artist column fills audio_artist and the display
	        // name fills audio_display_name.
	        int to[] = new int[] { IdRes.audio_artist, IdRes.audio_display_name };
	        // Create an adapter to display the loaded data.
	        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, LayoutRes.audio_row, cursor, from, to);
	        setListAdapter(adapter);
    	
    	}
    	
        
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();	

    	// The null check plus clearing the field keeps release from running twice on the same
    	// player.
    	if(player != null) {
    		player.release();
    		player = null;
    	}

    	if(cursor != null)
    			cursor.close();
    	
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
        this.position = position;
        this.id = id;
        
        // Get the display name of the clicked track
        Cursor list = (Cursor) this.getListView().getItemAtPosition(position);	        
        String changeDisplayName = list.getString(displayNameColumn);
        
        String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
        String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?"; 
        // The path is matched by display name alone; if several tracks share a name, the first row
        // returned supplies the path.
        Cursor cur = this.getContentResolver().query(mediaUri, proj, selection,
        		new String[] { String.valueOf(changeDisplayName) }, null);
        // With no matching rows, moveToFirst returns false, the count check fails and pathName
        // stays "N/A".
        cur.moveToFirst();

        String pathName = "N/A";
        // If cursor returned valid data
        if(cur.getCount() > 0) {
        	pathName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        cur.close();

        name = changeDisplayName;
        path = pathName;
        
        removeDialog(2);	// so that the dialog is built again with this track's name
        showDialog(2);  // Dialog to modify track name
        
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Resume the activity     
        onResume();
    }

	
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		
		// Any dialog id other than 2, 3 or 4 falls through and returns null.
		AlertDialog dialog = null;
		
		switch (dialogId) {

		case 2:		// Modify track name
			LayoutInflater factory = LayoutInflater.from(this);
            
            // The inflated view goes to TrackNameDialogListener together with this activity.
            final View trackView = factory.inflate(LayoutRes.track_name_dialog, null);
            
            EditText trackNameBox = (EditText) trackView.findViewById(IdRes.track_name_edit);
            // Prefilled from the name stored by the most recent click; removeDialog in
            // onListItemClick forces this method to run again for each click.
            trackNameBox.setText(this.name);
			
			dialog = new AlertDialog.Builder(this)
			.setIcon(DrawableRes.dialog_icon)
			.setTitle(StringIds.track_name_title)
			.setView(trackView)
			.setPositiveButton(android.R.string.ok, new TrackNameDialogListener(this, trackView))
			.setNegativeButton(android.R.string.cancel, new AudioDisplayCloseListener(this))
			.create();

			break;
			
		case 3:		// Confirm delete
			dialog = new AlertDialog.Builder(this)
			.setTitle(StringIds.alert_title)
			.setMessage(StringIds.confirm_delete_message)
			.setIcon(DrawableRes.dialog_icon)
			.setPositiveButton(StringIds.confirm_button, new AudioDeleteListener(this))
			.setNegativeButton(android.R.string.cancel, new AudioDisplayFinishListener(this))
			.create();		
			break;
			
		case 4:		// SDcard not available
			dialog = new AlertDialog.Builder(this)
			.setTitle(StringIds.alert_title)
			.setMessage(StringIds.sdcard_unavailable)
			.setIcon(DrawableRes.dialog_icon)
			// Return to previous window after the user click OK
			.setPositiveButton(android.R.string.ok, new AudioDisplayCancelListener(this))
			.create();				
			break;
			
		}
		
		return dialog;
	}     
    
}
