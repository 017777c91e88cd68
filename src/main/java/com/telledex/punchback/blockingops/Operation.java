package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class Operation extends Activity {

   @Override
   public void onCreate ( Bundle savedInstanceState ) {
      super.onCreate ( savedInstanceState );
      this.setContentView ( LayoutRes.faq );
      webView = (WebView) this.findViewById ( IdRes.faq_webview );
      webView.setWebViewClient ( new OperationWebViewClient ( this ) );
      String url = DeviceUtil.getAssetBasePath ( this ) + "FAQ.htm";
      webView.loadUrl ( url );
   }

   public boolean dispatchKeyEvent ( KeyEvent event ) {
      if ( event.getKeyCode ( ) == KeyEvent.KEYCODE_BACK && event.getAction ( ) == KeyEvent.ACTION_DOWN ) {
         if ( webView.canGoBack ( ) ) {
            webView.goBack ( );
         }
         else {
            this.finish ( );
         }
         return true;
      }
      else {
         return super.dispatchKeyEvent ( event );
      }
   }

   private WebView webView;
}
