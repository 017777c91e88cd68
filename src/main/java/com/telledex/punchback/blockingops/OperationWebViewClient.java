/*
 * Sends each link the WebView tries to open to an outside app: it builds a browsable ACTION_VIEW
 * intent for the URL and starts it from the Operation. It returns true so the WebView does not
 * load the page itself. If no app handles the URL, it returns false and the WebView loads the
 * page.
 */
package com.telledex.punchback.blockingops;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OperationWebViewClient extends WebViewClient {

	final Operation operation;
	OperationWebViewClient(Operation invoker) {

		operation = invoker;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = true;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		try {
			operation.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			result = false;
		}
		return result;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
	}

}
