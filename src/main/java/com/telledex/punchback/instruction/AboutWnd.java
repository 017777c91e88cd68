/*
 * Shows an about screen as a list of six title and text entries taken from string resources, drawn
 * by AboutAdapter, with taps handled by AboutItemClickListener. All the work happens in onCreate.
 * It loads the layout, builds the entries and binds the list, then hides the setup button. Last,
 * it starts AboutWndPreloadThread to preload instruction images, but only while the preference
 * flag instruction_image_downloaded is not yet true.
 */
package com.telledex.punchback.instruction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.StringUtil;

import java.util.ArrayList;

public class AboutWnd extends Activity {
	
	/**
	 * Raw list of AboutItem entries in display order; the adapter is built from this list, so the
	 * order of the add calls is the order on screen.
	 */
	private ArrayList items ;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.listWindow);
        
        // MODE_MULTI_PROCESS makes the file be re-read when it is obtained, so a flag written by
        // another process of the app is seen here; GuideDeviceIssueWnd opens the same file name.
        preferences = getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        preferencesEditor = preferences.edit();
        
        items = new ArrayList();
    	// Load items by their string resource Ids
        AboutItem item1 = new AboutItem(this, StringUtil.getString(StringIds.aboutTitle1), StringUtil.getString(StringIds.aboutText1));
        AboutItem item2 = new AboutItem(this, StringUtil.getString(StringIds.aboutTitle2), StringUtil.getString(StringIds.aboutText2));
        AboutItem item3 = new AboutItem(this, StringUtil.getString(StringIds.aboutTitle3), StringUtil.getString(StringIds.aboutText3));
        AboutItem item4 = new AboutItem(this, StringUtil.getString(StringIds.aboutTitle4), StringUtil.getString(StringIds.aboutText4));
        AboutItem item5 = new AboutItem(this, StringUtil.getString(StringIds.aboutTitle5), StringUtil.getString(StringIds.aboutText5));
        AboutItem item6 = new AboutItem(this, StringUtil.getString(StringIds.aboutTitle6), StringUtil.getString(StringIds.aboutText6));
                
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        
        AboutAdapter adp = new AboutAdapter(this, items, this);
        // Set the ListView adapter
        ListView list = (ListView)findViewById(IdRes.itemList);
        list.setOnItemClickListener(new AboutItemClickListener(this));
        list.setAdapter(adp);
        
        // The shared list layout has a setup button; here it gets a listener but is then set to
        // GONE, so it neither shows nor takes space.
        Button button = (Button) findViewById(IdRes.setupButton);
		button.setOnClickListener(new AboutWndSetupClickListener(this));
		button.setVisibility(View.GONE);
         /*
         * Preload the instruction images in a background thread, only once
         */
        
        boolean preloaded = preferences.getBoolean("instruction_image_downloaded", false);
        // A missing key reads as false, so on the first opening the preload thread starts; once
        // the flag is stored as true, later openings skip it.
        if(!preloaded) {
	        AboutWndPreloadThread preloadThread = new AboutWndPreloadThread(this);
	        preloadThread.start();
        }
    }
}
