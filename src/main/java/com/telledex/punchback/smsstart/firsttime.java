/*
 * First-launch screen that shows a bundled help page in a WebView and offers a Start button. Link
 * clicks go to UrlOpenWebViewClient, and the button goes to StartClickListener, which reopens the
 * start activity.
 */
package com.telledex.punchback.smsstart;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class firsttime extends Activity {

	private WebView webView;
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.firstTime);
        webView = (WebView) findViewById(IdRes.firstTimeWebView);
        
        webView.setWebViewClient(new UrlOpenWebViewClient(this));
        // The page comes from the asset base path that DeviceUtil returns for this context, with
        // firsttime.htm appended.
        webView.loadUrl(DeviceUtil.getAssetBasePath(this) + "firsttime.htm");
        findViewById(IdRes.startButton).setOnClickListener(new StartClickListener(this));
    }
    
}
