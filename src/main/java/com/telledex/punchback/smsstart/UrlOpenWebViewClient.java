/*
 * Keeps links on the first-time page out of the WebView by handing each clicked URL to an external
 * browsable app; the page-finished hook does nothing.
 */
package com.telledex.punchback.smsstart;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOpenWebViewClient extends WebViewClient {
	final firsttime owner;

	UrlOpenWebViewClient(firsttime firsttime) {
		owner = firsttime;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    intent.addCategory(Intent.CATEGORY_BROWSABLE);
	    try {
	    	owner.startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	    	// When no app can handle the link, returning false lets the WebView load it itself.
	    	return false;
	    }
	    return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
	}
}
