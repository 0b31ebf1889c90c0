/*
 * Menu screen for the user agreements. Each of the two protocol rows opens WebViewActivity with a
 * "from" extra naming the row that was tapped, and back finishes the activity.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrotra.R;

public class UserIntroductionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_introduction);

        // 初始化控件
        initView();
    }

    private void initView() {
        //返回
        findViewById(R.id.back_UserIntroductionActicity).setOnClickListener(this);
        //用户注册协议
        findViewById(R.id.registerProgocol_UserIntroduction).setOnClickListener(this);
        //用户购买协议
        findViewById(R.id.buyProtocol_UserIntroduction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks on any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.back_UserIntroductionActicity:
                finish();
                break;
            case R.id.registerProgocol_UserIntroduction:
                intent = new Intent(this, WebViewActivity.class);
                // The "from" value is the same text as the row's id name; the buy row below sends
                // its own id name the same way.
                intent.putExtra("from", "registerProgocol_UserIntroduction");
                startActivity(intent);
                break;
            case R.id.buyProtocol_UserIntroduction:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("from", "buyProtocol_UserIntroduction");
                startActivity(intent);
                break;
        }
    }
}
