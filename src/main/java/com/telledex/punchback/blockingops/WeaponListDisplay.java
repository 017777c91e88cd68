/*
 * Shows the sounds stored in BlockerDatabase as a list, then either returns the tapped sound to
 * the caller or plays it. When the "start" extra is "blacklist_edit", a tap returns the row's
 * name, uri and resource id. Otherwise the tap plays the bundled resource, file or web address on
 * a loop. New entries arrive from the audio and directory picker activities through
 * onActivityResult, and the context menu deletes entries whose row id is above 4. onResume reopens
 * the store and rebuilds the list, and onPause pauses a playing sound so that onResume can restart
 * it.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;
import android.webkit.URLUtil;
import android.widget.ToggleButton;

import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

import java.io.File;
import java.io.IOException;

public class WeaponListDisplay extends ListActivity {

	private static final String TAG = WeaponListDisplay.class.getSimpleName();

	/**
	 * Read from the "start" extra in onCreate and compared in onListItemClick. The launching
	 * intent must carry extras, and a missing "start" value leaves this null.
	 */
	private String startMode = "";

	BlockerDatabase weaponStore;
	
	/**
	 * Column positions cached by reloadList and read by onListItemClick from the cursor row at the
	 * tapped position.
	 */
	private int nameColumn;
	private int uriColumn;
	private int resourceColumn;

	/**
	 * A new player replaces this one when a bundled resource is played. For paths and web
	 * addresses it is reset and reused. onDestroy releases it.
	 */
	MediaPlayer mediaPlayer;
	// Whether onPause stopped a playing sound, for onResume to start it again
	private boolean resumePlayback;
	ToggleButton toggleButton;

	AudioManager audioManager;

	// Dialog stuff
	String pendingName;
	String pendingPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.weaponListDisplay);
		
		weaponStore = new BlockerDatabase(this);

		startMode = getIntent().getExtras().getString("start");

		// Insert file b0
		Button b = (Button) findViewById(IdRes.browseButton);
		// browseClickListener is a field initializer, so it already exists when onCreate runs.
		b.setOnClickListener(browseClickListener);

		registerForContextMenu(getListView());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		toggleButton = (ToggleButton) findViewById(IdRes.speakerToggle);
		toggleButton.setOnClickListener(actionListener);
		mediaPlayer = new MediaPlayer();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
                
        
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Records whether a sound was playing, because onResume restarts only playback that was
    	// paused here.
    	resumePlayback = mediaPlayer != null && mediaPlayer.isPlaying();
    	if (resumePlayback)
    		mediaPlayer.pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The store is opened on every resume, since PICK_MUSIC_REQUEST handling closes it after
        // inserting.
        weaponStore.open();
        reloadList();
        if (resumePlayback)
        	mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	if (mediaPlayer != null) {
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    }
    
    final void reloadList() {
        // Get weapons
        Cursor cursor = weaponStore.getWeapons();

		if (cursor != null) {
			// Column indexes are looked up by name on each reload, so they match the cursor just
			// queried.
			nameColumn = cursor.getColumnIndex("weaponname");
			uriColumn = cursor.getColumnIndex("uri");
			resourceColumn = cursor.getColumnIndex("resource");
			String[] from = { "weaponname", "displayname" };
			int[] to = { IdRes.weaponName, IdRes.displayName };
			// SimpleCursorAdapter needs an _id column, and that id is what the context menu's
			// delete receives.
			SimpleCursorAdapter cursors = new SimpleCursorAdapter(this,
					LayoutRes.weaponListRow, cursor, from, to);
			setListAdapter(cursors);
		}
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	menu.add(Menu.NONE, MENU_ADD_WEAPON, Menu.NONE, StringIds.menuAddWeapon).setIcon(DrawableRes.menuAddIcon);
    	menu.add(Menu.NONE, MENU_DONE, Menu.NONE, StringIds.menuDone).setIcon(DrawableRes.menuDoneIcon);
    	return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	
    	switch(item.getItemId()) {
    	// MENU_ADD_WEAPON opens DIALOG_MAIN_MENU, whose list offers the ways to add a sound.
    	case MENU_ADD_WEAPON:
    		showDialog(DIALOG_MAIN_MENU);
    		break;
    	case MENU_DONE:
    		// No break follows, so after finish the superclass result is returned instead of true.
    		finish();
    	default:
    		return super.onMenuItemSelected(featureId, item);
    	}
    	
    	return true;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, MENU_DELETE_WEAPON, 0, StringIds.menuDelete);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_DELETE_WEAPON:
			// Open database
			weaponStore.open();
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// Row ids of 4 or below get the built-in message instead of a delete. For example, id
			// 3 shows DIALOG_NOTFOUND, while id 7 is deleted.
			if (info.id <= 4)
				showDialog(DIALOG_NOTFOUND);
			else
				weaponStore.deleteWeapon(info.id);
			// The list is rebuilt in both cases, so a deleted row disappears.
			reloadList();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// With a cursor adapter, the item at a position is the cursor moved to that row.
		Cursor cursor = (Cursor)getListView().getItemAtPosition(position);
		String displayName = cursor.getString(nameColumn);
		String uri = cursor.getString(uriColumn);
		int resourceId = cursor.getInt(resourceColumn);

		// A result of 0 means a case-insensitive match, so "BLACKLIST_EDIT" also selects return
		// mode.
		if (startMode.compareToIgnoreCase("blacklist_edit") == 0) {
			Intent dataIntent = new Intent();
			dataIntent.putExtra("name", displayName);
			dataIntent.putExtra("uri", uri);
			dataIntent.putExtra("rid", resourceId);

			setResult(RESULT_OK, dataIntent);
			finish();
		} else {
			// A row with no uri but a resource id is a bundled sound. MediaPlayer.create makes a
			// fresh player, so the old one is released first.
			if (uri == null && resourceId != 0) {
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(this, resourceId);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
				return;
			}

			// This toast shows for every path or web address, before any check.
			Toast.makeText(this, "Loading ... internet music takes a few seconds to load", Toast.LENGTH_LONG).show();
			
			try {
				Boolean isMounted = true;
				// An internet address is played as it is; only a file path needs the card.
				boolean isUrl = URLUtil.isNetworkUrl(uri);

				String state = Environment.getExternalStorageState();
				if( !isUrl && !state.equals(Environment.MEDIA_MOUNTED) )  {
					isMounted = Boolean.valueOf(false);
					throw new IOException("SD Card is not mounted.  It is " + state + ".");
				}

				File file = new File(uri);
				if(!isUrl && !file.exists())
				{
					isMounted = Boolean.valueOf(false);
					throw new IOException("Path to file could not be created.");
				}
	
				if( isMounted.booleanValue() ) {
					try {
						// reset returns the player to idle so that a new source can be set after
						// the previous one.
						mediaPlayer.reset();
						mediaPlayer.setDataSource(uri);
						mediaPlayer.setLooping(true);
						mediaPlayer.prepare();
						mediaPlayer.start();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						showDialog(MSG_NO_MOUNT);
						e.printStackTrace();
					}
				}
			} 
			catch (IOException e) {
				showDialog(MSG_NO_MOUNT);
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result adds a row or prompts for a name. A cancelled pick goes
		// straight to onResume.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_MUSIC_REQUEST:
				String name = data.getExtras().getString("name");
				String trackpath = data.getExtras().getString("trackpath");
				String displayname = data.getExtras().getString("displayname");
				
				// Open database
				weaponStore.open();

				// Stores the picked track's name, path and display name as a new weapon row. The
				// store is closed again right after.
				weaponStore.insertWeapon(name, trackpath, displayname);
				weaponStore.close();
				
				break;

			case PICK_DIRECTORY_REQUEST:
				pendingName = data.getExtras().getString("name");
				// removeDialog drops the cached weapon name dialog so that onCreateDialog rebuilds
				// it with this pendingName.
				removeDialog(DIALOG_WEAPONNAME);
				showDialog(DIALOG_WEAPONNAME);
				break;
			}
		}
		// Called directly for every result, so the store is reopened and the list shows any new
		// row.
		onResume();
	}

	/**
	 * Field initializers run before onCreate, so both listeners exist when onCreate attaches them.
	 */
	private View.OnClickListener browseClickListener = new BrowseButtonListener(this);

	private View.OnClickListener actionListener = new ItemActionListener(this);

	/**
	 * Dialog ids, menu ids and request codes are separate numberings. Equal values, such as
	 * MSG_NO_MOUNT and PICK_MUSIC_REQUEST (both 3), do not clash.
	 */
	private final static int MSG_NO_MOUNT = 3;
	private final static int DIALOG_MAIN_MENU = 1;
	private final static int MENU_ADD_WEAPON = 1;
	private final static int MENU_DELETE_WEAPON = 2;
	private final static int MENU_DONE = 3;
	private final static int PICK_MUSIC_REQUEST = 3;
	private final static int PICK_DIRECTORY_REQUEST = 4;
	private final static int DIALOG_WEAPONPICKED = 2;
	private final static int DIALOG_NOTFOUND = 10;
	private final static int DIALOG_DELETE_ALLWEAPONS = 9;
	private final static int DIALOG_DELETE_WEAPON = 8;
	private final static int DIALOG_WEAPONNAME = 5;
	private final static int DIALOG_BROWSE = 4;
    
    /**
     * Each dialog is built on the first showDialog for its id and reused afterwards. Text set
     * here is applied at that build; the weapon name dialog is removed before each directory
     * pick shows it, so it shows that pick's pendingName.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	AlertDialog.Builder builder = null;
    	View layout; 
    	
    	switch(id) {
    	case DIALOG_MAIN_MENU:
    		builder = new AlertDialog.Builder(this);
    		// The choices come from the weaponMenuItems array and are handled by
    		// WeaponMenuListener.
    		dialog = builder.setItems(ArrayRes.weaponMenuItems, new WeaponMenuListener(this)).create();
    		break;
    	
    	case DIALOG_NOTFOUND:
			dialog = new AlertDialog.Builder(this).setTitle(StringIds.dialogTitle)
					.setMessage(StringIds.builtInWeaponMessage)
					.setIcon(DrawableRes.dialogIcon).setPositiveButton(
							android.R.string.ok, new NotFoundOkListener(this)).create();
			break;

		case DIALOG_DELETE_ALLWEAPONS:
			dialog = new AlertDialog.Builder(this).setTitle(StringIds.dialogTitle).setMessage(
					StringIds.deleteConfirmMessage).setIcon(
					DrawableRes.dialogIcon).setPositiveButton(StringIds.deleteButton,
					new DeleteAllOkListener(this)).setNegativeButton(
					android.R.string.cancel, new DeleteAllCancelListener(this)).create();
			break;

		case DIALOG_DELETE_WEAPON:
			dialog = new AlertDialog.Builder(this).setTitle(StringIds.dialogTitle).setMessage(
					StringIds.deleteConfirmMessage).setIcon(
					DrawableRes.dialogIcon).setPositiveButton(StringIds.deleteButton,
					new DeleteWeaponOkListener(this)).setNegativeButton(
					android.R.string.cancel, new DeleteWeaponCancelListener(this)).create();
			break;

		case DIALOG_WEAPONNAME:
			layout = LayoutInflater.from(this)
					.inflate(LayoutRes.weaponNameDialog, null);
			EditText nameField = (EditText) layout.findViewById(IdRes.weaponNameEdit);
			nameField.setText(pendingName);
			dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.dialogIcon).setTitle(
					StringIds.weaponNameTitle).setView(layout).setPositiveButton(
					android.R.string.ok, new WeaponListAddListener(this, layout))
					.setNegativeButton(android.R.string.cancel, new WeaponListCancelListener(this)).create();
			break;

		case DIALOG_BROWSE:
			layout = LayoutInflater.from(this).inflate(LayoutRes.browseDialog,
					null);
			dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.dialogIcon).setTitle(
					StringIds.browseTitle).setView(layout).setPositiveButton(
					android.R.string.ok, new ResourceNameOkListener(this, layout)).setNegativeButton(
					android.R.string.cancel, new ResourceNameCancelListener(this)).create();
			break;
		case MSG_NO_MOUNT:
			dialog = new AlertDialog.Builder(this).setTitle(StringIds.dialogTitle)
					.setMessage(StringIds.noMountMessage)
					.setIcon(DrawableRes.dialogIcon).setPositiveButton(
							android.R.string.ok, new MountErrorOkListener(this)).create();
			break;

		case DIALOG_WEAPONPICKED:
			layout = LayoutInflater.from(this)
					.inflate(LayoutRes.weaponNameDialog, null);
			EditText editField = (EditText) layout.findViewById(IdRes.weaponNameEdit);
			editField.setText("http://");
			dialog = new AlertDialog.Builder(this).setIcon(DrawableRes.dialogIcon).setTitle(
					StringIds.weaponNameTitle).setView(layout).setPositiveButton(android.R.string.ok,
					new WeaponListEditListener(this, layout, editField)).setNegativeButton(android.R.string.cancel, new WeaponListEditCancelListener(this)).create();
			break;
    	}
    	
    	// An id with no case returns null.
    	return dialog;
    }

	public final void startAudioPicker() {
		// The picked track comes back to onActivityResult under PICK_MUSIC_REQUEST, with "name",
		// "trackpath" and "displayname" extras.
		startActivityForResult(new Intent(this, AudioDisplay.class),
				PICK_MUSIC_REQUEST);
	}

	public final void startDirectoryPicker(String path) {
		// The starting path goes in the "sourcepath" extra. The returned "name" becomes
		// pendingName for the weapon name dialog.
		Intent intent = new Intent(this, DirectoryDisplay.class);
		intent.putExtra("sourcepath", path);
		startActivityForResult(intent, PICK_DIRECTORY_REQUEST);
	}
}
