/*
 * Shows a questionnaire web page in a WebView, adding the stored user id as an id query parameter
 * when one is saved. initView binds the views first, then onCreate picks the URL and starts the
 * load, and only after that installs the client and turns on settings.
 */
package com.ixrotra.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrotra.R;

public class ArtExamGuideActivity extends BaseActivity {

	private WebView webView_ArtExamGuideActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_exam_guide);
		initView();

		// The "use_id" value in the "config" preferences file defaults to an empty string, so a
		// user who never logged in gets the plain URL.
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		String str_id = sp.getString("use_id", "");
		// An empty or null id loads the base questionnaire page; any other value is appended after
		// "&id=".
		if ("".equals(str_id) || str_id == null) {
			webView_ArtExamGuideActivity
					.loadUrl("http://www.exam-guide.example/YKZX/index.php?r=questionnaire/index");
		} else {
			webView_ArtExamGuideActivity
					.loadUrl("http://www.exam-guide.example/YKZX/index.php?r=questionnaire/index&id="
							+ str_id);
		}

		webView_ArtExamGuideActivity
				.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// 当WebView要加载网页上的某个连接时，让该网页在自己的WebView上加载，而不是调起浏览器
						view.loadUrl(url);
						return false;
					}
				});

		webView_ArtExamGuideActivity.getSettings().setBlockNetworkImage(false);
		webView_ArtExamGuideActivity.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Has to run before onCreate touches webView_ArtExamGuideActivity, because that field stays
	 * null until findViewById assigns it here.
	 */
	private void initView() {
		webView_ArtExamGuideActivity = (WebView) findViewById(R.id.webView_ArtExamGuideActivity);
		findViewById(R.id.bact_ArtExamGuideActivity).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
