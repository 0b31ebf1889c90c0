/*
 * Opens an ad's detail page in a WebView. initData reads the target address from the adDetail
 * intent extra, initView finds the views, and onCreate loads the address and then sets the client
 * and settings. The back control finishes the activity.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrotra.R;

//ad的广告详情页面
public class AdDetailActivity extends BaseActivity implements View.OnClickListener {


    private String url;
    private WebView webView_AdDetailActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        initData();
        initView();
        webView_AdDetailActivity.loadUrl(url);
        webView_AdDetailActivity.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView keeps navigation inside the app instead of
                // passing it to a browser.
                view.loadUrl(url);
                return false;
            }
        });
        // Passing false lets the WebView load images from the network.
        webView_AdDetailActivity.getSettings().setBlockNetworkImage(false);
        webView_AdDetailActivity.getSettings().setJavaScriptEnabled(true);
    }

    public void initView() {
        findViewById(R.id.back_AdDetail_Home_fragment).setOnClickListener(this);
        webView_AdDetailActivity = (WebView)findViewById(R.id.webView_AdDetailActivity);
    }

    public void initData() {

        url = getIntent().getStringExtra("adDetail");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_AdDetail_Home_fragment:
                finish();
                break;
            default:
                break;
        }

    }


}
