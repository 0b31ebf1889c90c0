package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.ixrotra.R;

/**
 * Shows the bundled statement page with a back control.
 */
public class CopyRightStatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copy_right_state_ment);

		WebView webView = (WebView) findViewById(R.id.webView_CopyRightStateMentActivity);
		// Loaded from the app's assets, so no network access is needed.
		webView.loadUrl("file:///android_asset/CopyRightStatement.html");

		findViewById(R.id.back_CopyRightStateMentActivity).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

}
