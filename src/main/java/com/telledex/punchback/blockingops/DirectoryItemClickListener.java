/*
 * Item-click handler for the folder list: the tapped entry becomes the folder screen's result, and
 * that screen then closes.
 */
package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the name of the tapped folder entry as "name" with RESULT_OK.
 */
final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

	final DirectoryDisplay display;

	DirectoryItemClickListener(DirectoryDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent dataIntent = new Intent();
		// The cast assumes the list adapter holds Strings; any other item type throws
		// ClassCastException here.
		dataIntent.putExtra("name", (String) parent.getItemAtPosition(position));
		display.setResult(Activity.RESULT_OK, dataIntent);
		display.finish();
	}
}
