/*
 * Handles a tap on the about list: it records the tapped item's key as visited in the owner's
 * preferences, then opens GuideDeviceIssueWnd for that key and closes the list window.
 */
package com.telledex.punchback.instruction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class AboutItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final AboutWnd owner;
	
	AboutItemClickListener(AboutWnd aboutwnd)
  {
  	owner = aboutwnd;
  }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ListView listview = (ListView)adapterview;
        AboutItem aboutitem = (AboutItem)listview.getItemAtPosition(i);
        String key = aboutitem.getKey();
        if(key != null)
        {
            // A null key writes no flag but still opens the issue window, with a null device_type
            // extra.
            owner.preferencesEditor.putBoolean(key, true);
            owner.preferencesEditor.apply();
        }
        Intent intent = new Intent(owner, GuideDeviceIssueWnd.class);
        intent.putExtra("device_type", key);
        owner.startActivity(intent);
        owner.finish();
    }
}
