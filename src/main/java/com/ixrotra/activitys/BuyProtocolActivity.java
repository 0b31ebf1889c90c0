/*
 * Shows the purchase agreement from a bundled HTML asset in a WebView, with a back button that
 * finishes the activity.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixrotra.R;

public class BuyProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_protocol);
		// 显示文
		WebView webView_BuyProtoclActivity = (WebView) findViewById(R.id.webView_BuyProtoclActivity);
		// Loads a local file from the APK assets folder, so no network is needed.
		webView_BuyProtoclActivity.loadUrl("file:///android_asset/IXROTRABuyProtocol.html");

		findViewById(R.id.back_BuyProtoclActivity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
