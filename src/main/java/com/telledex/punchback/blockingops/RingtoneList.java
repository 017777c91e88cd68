/*
 * Shows a fixed list of ringtone names and acts on the tapped one. If its .ogg file is not yet in
 * a folder on external storage, the tap starts a RingtoneDownloader; if the file exists, it plays
 * on a loop. downloadRingtone fetches a file, registers it in the media store as a ringtone and
 * reports its progress to the activity's handler as message codes. Pressing Back finds the last
 * tapped name in the media store, sets that entry as the system ringtone and closes the activity.
 * onCreateDialog builds the dialogs for missing storage, playback errors and download waiting by
 * id.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telledex.punchback.contacts.FileHelper;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.StringIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RingtoneList extends ListActivity {
	/**
	 * One player is reused for every preview. onListItemClick resets it before each new source,
	 * and onDestroy releases it.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Set when onCreateDialog builds the download-wait dialog, so code outside that method can
	 * reach the dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Name of the last tapped row. It is both the file base name and what the Back key sets as
	 * ringtone.
	 */
	String selectedRingtone;
	/**
	 * Receives the download message codes, which downloadRingtone posts to it as list.handler.
	 */
	Handler handler;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The single-choice row layout is fed the static ringtoneNames array, so each row's item
		// is a plain String name.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, ringtoneNames));
		
		ListView lv = getListView();
		lv.setItemsCanFocus(false);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		handler = new RingtoneHandler(this);

		mediaPlayer = new MediaPlayer();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The adapter holds the names themselves, so the row item casts straight to String.
		selectedRingtone = (String) getListView().getItemAtPosition(position);

		// Storage must be mounted and have a directory. Otherwise, or when creating the file
		// throws, control falls through to the no-card dialog at the end.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
			&& android.os.Environment.getExternalStorageDirectory() != null) {
			File externalDir = new File(android.os.Environment.getExternalStorageDirectory() + "/extreme.call.blocker.ringtones/");
			// The folder is created on first use so that createNewFile below has a parent
			// directory.
			if (!externalDir.exists())
				externalDir.mkdir();
			// For example, tapping "Cairo" gives <external
			// storage>/extreme.call.blocker.ringtones/Cairo.ogg.
			String trackPath = android.os.Environment.getExternalStorageDirectory() + "/extreme.call.blocker.ringtones/" + selectedRingtone + ".ogg";
			File track = new File(trackPath);
			try {
				// createNewFile returns true only when no file existed, so it doubles as the
				// first-time test. It leaves an empty file for the download to fill, and
				// downloadRingtone deletes that file when its download fails, so a later tap tries
				// again.
				if (track.createNewFile()) { // first time
					// Download the ringtone file
					RingtoneDownloader downloader = new RingtoneDownloader(RingtoneList.this, track);
					downloader.start();
					// Returning here skips the no-card dialog at the end of the method.
					return;
				} else { // after first time
					// Start the ringtone file immediately
					mediaPlayer.reset();
					try {
						// The reset above returns the shared player to its idle state, which
						// setDataSource requires after an earlier track was loaded.
						mediaPlayer.setDataSource( trackPath );
						mediaPlayer.setLooping(true);
						mediaPlayer.prepare();
						mediaPlayer.start();
						return;
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while loading or playing the existing file shows the
						// internet error dialog and returns before the no-card dialog.
						showDialog(MSG_INTERNET_ERROR);
						return;
					}
				}
			} catch (IOException e) {
				// An IOException from createNewFile leaves the try and reaches the no-card dialog
				// below.
				e.printStackTrace();
			}
		}
		showDialog(MSG_NO_SDCARD);
	}
		
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down events are consumed by returning true. Every other key event goes to the
		// superclass.
		boolean retval = true;
		// Only the key-down half of Back triggers the ringtone change, so one press acts once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
			&& event.getAction() == KeyEvent.ACTION_DOWN) {		
			
			String ringtoneName = this.selectedRingtone;

			try {
			    ContentResolver resolver = this.getContentResolver();
		            String mCursorCols [] = new String [] {
		               MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE
		            };
		            String whereClause = MediaStore.Audio.Media.DISPLAY_NAME
		                    + " = ?";
		            // Media store rows are matched by file name, e.g. "Cairo.ogg", which is the
		            // name onListItemClick gave the downloaded file.
		            String[] whereArgs = { ringtoneName + ".ogg" };

		            Cursor cursor = resolver.query(
		               MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		               mCursorCols,
		               whereClause,
		               whereArgs,
		               null);

		            try {
		            if (cursor != null && cursor.getCount() > 0)  {
		                // If several rows share the name, only the first one is used.
		                cursor.moveToNext();
		                Uri newUri = null;
		                long ringId = cursor.getLong(cursor
		                        .getColumnIndex(MediaStore.MediaColumns._ID));
		                String ringName = cursor.getString(cursor
		                        .getColumnIndex(MediaStore.MediaColumns.TITLE));
		                newUri = ContentUris.withAppendedId(
		                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringId);
		                ContentValues values = new ContentValues();
		                // The stored title becomes the name plus "_modified", the same text the
		                // toasts show.
		                values.put(MediaStore.MediaColumns.TITLE, ringtoneName + "_modified");
		                resolver.update(newUri, values, null, null);
		                // The ringtone setting receives the row's content URI, i.e. the external
		                // audio collection URI with the row id appended, not a file path.
		                Settings.System.putString(resolver,
		                        Settings.System.RINGTONE, newUri.toString());
		                Toast.makeText(RingtoneList.this, ringtoneName + "_modified is set to your ringtone.", Toast.LENGTH_SHORT).show();
		            } else Toast.makeText(RingtoneList.this, ringtoneName + "_modified canot be found in store", Toast.LENGTH_SHORT).show();
		            } finally {
		                if (cursor != null) cursor.close();
		            }
			} catch (Exception e) {
				// Any failure, including one from the settings write, shows this toast, and finish
				// below still runs.
				Toast.makeText(RingtoneList.this, "Can't set ringtone", Toast.LENGTH_SHORT).show();
			}
			finish();
		} else
			retval = super.dispatchKeyEvent(event);
		return retval;
	}

	// Downloads the named ringtone into the given file and registers it in the media store
	static void downloadRingtone(RingtoneList list, File track, String ringtoneName) {
		// A null file does nothing and sends no messages.
		if (track != null) {
			// For any non-null file, STARTED is paired with the FINISHED at the end, even when
			// storage is not mounted and nothing is fetched.
			list.handler.sendEmptyMessage(MSG_DOWNLOAD_STARTED);
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
				// For example, "Cairo" is fetched as <base> + "Cairo.ogg". The base is the setting
				// "ringtone_base_url" when one is stored, else RINGTONE_BASE_URL.
				String url = list.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS)
						.getString("ringtone_base_url", RINGTONE_BASE_URL) + ringtoneName + ".ogg";
				// This is set only after both streams are closed. The catch therefore deletes the
				// file after network or write failures, but keeps a complete file when the media
				// store insert fails.
				boolean written = false;
				OutputStream out = null;
				HttpURLConnection connection = null;
				try {
					out = new FileOutputStream(track);
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream in = connection.getInputStream();
					byte[] buffer = new byte[1024];
					int read;
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					in.close();
					out.close();
					written = true;
					// Success is reported before the media store insert, so a failing insert sends
					// MSG_DOWNLOAD_ERROR after MSG_DOWNLOAD_SUCCEEDED.
					list.handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCEEDED);
					ContentResolver resolver = list.getContentResolver();
					ContentValues values = new ContentValues();
					// The new row points at the downloaded file by its absolute path. It is
					// flagged as a ringtone and not as a notification, alarm or music.
					values.put("_data", track.getAbsolutePath());
					values.put("artist", "Ringtone Studio");
					values.put("is_ringtone", Boolean.valueOf(true));
					values.put("is_notification", Boolean.valueOf(false));
					values.put("is_alarm", Boolean.valueOf(false));
					values.put("is_music", Boolean.valueOf(false));
					// getContentUriForPath chooses the audio collection that matches the path,
					// which here is on external storage.
					resolver.insert(MediaStore.Audio.Media.getContentUriForPath(track.getAbsolutePath()), values);
				} catch (Exception e) {
					// A download that did not finish leaves no file, so the next pick downloads again.
					if (!written) track.delete();
					list.handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
				} finally {
					FileHelper.closeQuietly(out);
					if (connection != null) connection.disconnect();
				}
			}
			// FINISHED follows STARTED whether the download worked, failed or was skipped.
			list.handler.sendEmptyMessage(MSG_DOWNLOAD_FINISHED);
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Each dialog is created once per id by showDialog. Ids with no case return null.
    	Dialog dialog = null;
    	AlertDialog.Builder builder = null;
    	
    	switch (id) {
    	
    	case MSG_RINGTONE_INFO:
    		builder = new AlertDialog.Builder(this);
    		dialog = builder.setIcon(DrawableRes.dialogIcon).setTitle(StringIds.dialogTitle).setMessage(StringIds.ringtoneNoticeMessage).setPositiveButton(
    				android.R.string.ok, new RingtoneNoticeOkListener(this)).create();
    		break;
    	case MSG_NO_SDCARD:
    		builder = new AlertDialog.Builder(this);
    		dialog = builder.setTitle(StringIds.dialogTitle).setMessage(StringIds.noSdCardMessage).setIcon(DrawableRes.dialogIcon).setPositiveButton(
    				android.R.string.ok, new StorageErrorOkListener(this)).create();
    		break;
    	case MSG_INTERNET_ERROR:
    		builder = new AlertDialog.Builder(this);
    		dialog = builder.setTitle(StringIds.dialogTitle).setMessage(StringIds.internetErrorMessage).setIcon(DrawableRes.dialogIcon).setPositiveButton(
    				android.R.string.ok, new InternetErrorOkListener(this)).create();
    		break;
    	case MSG_DOWNLOAD_FAILED:
    		builder = new AlertDialog.Builder(this);
    		dialog = builder.setIcon(DrawableRes.dialogIcon).setTitle(StringIds.downloadFailedTitle).setMessage(StringIds.downloadFailedMessage).setPositiveButton(
					android.R.string.ok, new DownloadFailedOkListener(this)).create();
    		break;
    	case MSG_DOWNLOAD_WAIT:
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(StringIds.downloadWaitTitle);
            progressDialog.setMessage(getString(StringIds.downloadWaitMessage));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            dialog = progressDialog;    		
    	}
    	
    	return dialog;
    }
   
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (mediaPlayer != null) {
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    }
    
	/**
	 * The values 16 to 21 are dialog ids for showDialog. The values 807 to 810 are handler message
	 * codes from downloadRingtone, a separate numbering.
	 */
	private final static int MSG_NO_SDCARD = 21;
	private final static int MSG_INTERNET_ERROR = 20;
	private final static int MSG_RINGTONE_INFO = 16;
	private final static int MSG_DOWNLOAD_FAILED = 17;
    private final static int MSG_DOWNLOAD_WAIT = 18;
    private final static int MSG_DOWNLOAD_STARTED = 807;
    private final static int MSG_DOWNLOAD_FINISHED = 808;
    private final static int MSG_DOWNLOAD_SUCCEEDED = 809;
    private final static int MSG_DOWNLOAD_ERROR = 810;
    private final static String RINGTONE_BASE_URL = "https://ringtones.example/ringtones/";
    /**
     * Each name is shown as a row and is also the file base name and the download name, so "Cairo"
     * becomes Cairo.ogg.
     */
    private static final  String[] ringtoneNames = {
    	"BeatPlucker", "BentleyDubs", "Big_Easy", "BirdLoop", "Bollywood", 
    	"BussaMove", "Cairo", "Calypso_Steel", "Champagne_Edition", "Club_Cubano", 
    	"CrayonRock", "CurveBall", "DancinFool", "DonMessWivIt", "DroidInvasion", 
    	"Eastern_Sky", "EtherShake", "Funk_Yall", "Gimme_Mo_Town", "Glacial_Groove", 
    	"Growl", "HalfwayHome", "LoopyLounge", "LoveFlute", "MidEvilJaunt", 
    	"MildlyAlarming", "NewPlayer", "No_Limits", "Noises1", "Noises2", 
    	"Noises3", "OrganDub", "Paradise_Island", "Playa", "Radiation", 
    	"Ring_Classic_02", "Ring_Digital_02", "Ring_Synth_02", "Ring_Synth_04", "Road_Trip", 
    	"Savior1", "Seville", "Shes_All_That", "Single_Tone", "Steppin_Out",
		"SilkyWay", "Terminated", "Third_Eye", "Thunderfoot", "TwirlAway", "World"
    };
}
