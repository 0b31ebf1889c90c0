package com.ixrotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrotra.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abuout_us);
        initView();
    }

    private void initView() {
        // Any clickable view wired here also needs a case in onClick, or the default branch
        // ignores it.
        findViewById(R.id.suggestFeedBack_AboutUs).setOnClickListener(this);
        findViewById(R.id.back_AboutUsActicity).setOnClickListener(this);
        findViewById(R.id.userInstruction_AboutUs).setOnClickListener(this);
        findViewById(R.id.copyRightStatement_AboutUsActivity).setOnClickListener(this);
        findViewById(R.id.aboutEClassroom_AboutUsActivity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_AboutUsActicity:
                finish();
                break;
            case R.id.suggestFeedBack_AboutUs:
                startActivity(new Intent(this, Suggestion_FeedBack_Activity.class));
                break;
            case R.id.userInstruction_AboutUs:
                startActivity(new Intent(this, UserIntroductionActivity.class));
                break;
            case R.id.copyRightStatement_AboutUsActivity:
                // The from extra is the only thing that tells this launch apart from the about-app
                // launch below.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("from","copyRightStatement");
                startActivity(intent);
                break;
            case R.id.aboutEClassroom_AboutUsActivity:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("from","aboutEClass");
                startActivity(intent1);
                break;
            default:
                break;

        }
    }
}
