/*
 * Lists the names of the entries in a directory given by the "sourcepath" extra and routes taps to
 * a DirectoryItemClickListener created in the constructor. onCreate prefixes the path with "/"
 * when needed, then checks that external storage is mounted, that the path exists and that it can
 * be listed. Any failed check throws an IOException that is caught in the same method and shows
 * error dialog 1, whose OK button goes to DirectoryCancelListener.
 */
package com.telledex.punchback.blockingops;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

import java.io.File;
import java.io.IOException;

public class DirectoryDisplay extends ListActivity 
{
	private String				path;

	private ListView			listView;

	private AdapterView.OnItemClickListener	itemClickListener;

	public DirectoryDisplay()
	{
		path = "";
		// The listener is built with this before onCreate runs; path gets its real value later, in
		// onCreate.
		itemClickListener = new DirectoryItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		// Requires the intent to carry a "sourcepath" extra; without extras or the key, the calls
		// that follow throw a NullPointerException.
		String sourcePath = extras.getString("sourcepath"); 
		
		// For example "sdcard/music" becomes "/sdcard/music", while "/sdcard" is kept as is.
		if (sourcePath.startsWith("/"))
			path = sourcePath;
		else
			path = "/" + sourcePath;

		File sdcard = new File(path);

		try 
		{
			String sdCardState = Environment.getExternalStorageState();
			Boolean isAvailable = true;
			if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) 
			{
				isAvailable = false;
				throw new IOException("SD Card is not mounted.  It is "
						+ sdCardState + ".");
			}
			
			// make sure the directory exists
			File directory = new File(path);
			if (!directory.exists()) 
			{
				isAvailable = false;
				throw new IOException("Path to file could not be created.");
			}
			
			// File.list returns null when the path is not a directory or cannot be read, for
			// example an existing plain file.
			String[] files = sdcard.list();
			if (files == null)
				throw new IOException("Path could not be listed.");

			// The layout is set only on success; on the error path the dialog appears without it.
			setContentView(LayoutRes.directory_display);

			listView = (ListView) findViewById(IdRes.directory_list);
			// Each name is shown as one line of text, in the order File.list returned it, with no
			// sorting.
			ArrayAdapter<String> fileNamesAdaptor = new ArrayAdapter<String>(
					this, android.R.layout.simple_list_item_1, files);
			listView.setAdapter(fileNamesAdaptor);
			listView.setOnItemClickListener(itemClickListener);
			
			registerForContextMenu(getListView());

		} 
		catch (IOException e) 
		{
			//Show error dialog
			showDialog(1);
			e.printStackTrace();
		}		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected Dialog onCreateDialog(int dialogId) 
	{
		
		AlertDialog dialog = null;
		
		switch (dialogId) 
		{
			case 1:
				dialog = new AlertDialog.Builder(this)
				.setTitle(StringIds.directory_error_title)
				.setIcon(DrawableRes.dialog_icon)
				.setPositiveButton(android.R.string.ok, new DirectoryCancelListener(this))
				.create();			
				break;
		}
		
		return dialog;
		
	}	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
	
}
