/*
 * Opens the page named by the "url" extra in a web view with JavaScript on, and closes when the
 * back control is tapped.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrotra.R;

/**
 * A university's page, from the "url" extra; its links stay in this WebView.
 */
public class UniversityDetail_WebViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_detail_web_view);
        findViewById(R.id.back_UniversityDetail).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView_UniversityDetail);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient the view would hand each link to an outside browser; the default
        // client loads the link here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
