/*
 * Links the owner's loading dialog to page loads in the web view: it is shown when a page starts
 * and cancelled when it finishes.
 */
package fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MessageWebViewClient extends WebViewClient{
	final MessageFragment owner;
		MessageWebViewClient(MessageFragment fragment){
			owner=fragment;
		}
		@Override  
	     public void onPageStarted(WebView view, String url, Bitmap favicon) { 
	         // loadingDialog must already exist on the owner before the first page starts loading.
	         owner.loadingDialog.show();
			super.onPageStarted(view, url, favicon); 
	     } 
	     @Override 
	     public void onPageFinished(WebView view, String url) { 
	         owner.loadingDialog.cancel();
			super.onPageFinished(view, url); 
	     } 
	}
