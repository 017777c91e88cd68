/*
 * Lists the phone numbers of one contact group, named by the group_contact_id extra. onCreate
 * loads the members once through CallBlockUtils into phoneList, which PhoneInGroupAdapter reads
 * for every row. phoneList is assigned only there, so the shown list is not reloaded while the
 * screen stays open. The shared GroupManager is opened in onResume and closed in onPause.
 */
package com.telledex.punchback.groups.main;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.LayoutRes;

import java.util.ArrayList;

public class ViewPhoneInGroupWnd extends ListActivity {

	private static final String TAG = ViewPhoneInGroupWnd.class.getSimpleName();
	/**
	 * Raw list of NumberRule entries; the adapter casts each one.
	 */
	ArrayList phoneList;
	private ListView listView;
	private long groupContactId;
	private int selectedIndex;
	private GroupManager groupManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.view_phone_in_group);
		selectedIndex = 0;
		groupManager = App.getInstance().getGroupManager();
		Bundle extras = getIntent().getExtras();
		// Without extras, groupContactId stays 0 and members are looked up for id 0.
		if (extras != null) {
			groupContactId = extras.getLong("group_contact_id");
		}
		// Loaded before the adapter is set, because the adapter sizes itself from this list.
		phoneList = CallBlockUtils.getGroupMembers(groupContactId, this);
		
		ListView view = getListView();
		view.setAdapter(new PhoneInGroupAdapter(this, this));
		listView = view;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		groupManager.open();
	}	

	@Override
	protected void onPause() {
		super.onPause();
		// Unlike GroupListWnd, this closes the manager after super.onPause.
		groupManager.close();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

}
