/*
 * Shows the frequently asked questions page from a bundled HTML asset, and the back control just
 * finishes the activity.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixrotra.R;

public class CommonProblemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		
		// 显示文
		WebView webView_CommonProblemActivity = (WebView) findViewById(R.id.webView_CommonProblemActivity);
		webView_CommonProblemActivity.loadUrl("file:///android_asset/CommonProblem.html");
		
		findViewById(R.id.back_CommonProblemActivity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
