/*
 * Shows a bundled local HTML page in a WebView, with a back control that simply finishes the
 * activity.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixrotra.R;

public class AboutEClassroomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_eclassroom);
         WebView webView =(WebView)findViewById(R.id.webView_AboutEClassroomActivity);
         webView.loadUrl("file:///android_asset/AboutIXROTRA.html");
        findViewById(R.id.back_AboutEClassroomActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
