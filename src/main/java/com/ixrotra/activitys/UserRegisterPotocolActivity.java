/*
 * Shows the registration agreement by loading a bundled HTML page from the app's assets into a
 * WebView, with a back button that finishes the screen.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixrotra.R;

public class UserRegisterPotocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register_potocol);

        WebView webView = (WebView) findViewById(R.id.webView_UserRegisterPotocol_Activity);
        webView.loadUrl("file:///android_asset/IXROTRARegisterProtocol.html");

        //点击返回按钮
        findViewById(R.id.back_UserRegisterPotocol_Activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
