package com.telledex.punchback.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.telledex.punchback.contacts.DeviceUtil;

/**
 * Shows the asset page that tells what is new in this version.
 */
public class WhatIsNewWnd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(DeviceUtil.getAssetBasePath(this) + "whatsnew.htm");
	}
}
