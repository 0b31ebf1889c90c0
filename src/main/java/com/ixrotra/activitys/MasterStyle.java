/*
 * Shows a page of nine tappable entries. Tapping one opens WebViewActivity with a short key in the
 * "from" extra, chosen in onClick from the tapped view's ID. The back view has its own listener
 * that only finishes this activity.
 */
package com.ixrotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixrotra.R;

public class MasterStyle extends BaseActivity implements View.OnClickListener {


    /**
     * Kept as a field, so the default branch leaves it unchanged: the last key, or null if nothing
     * has been chosen yet.
     */
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_master_style);
        initView ();


    }


    private void initView()
    {
        // The back view gets its own listener, so the shared onClick handles only the nine
        // entries.
        findViewById(R.id.back_MasterActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        findViewById(R.id.sunhong).setOnClickListener(this);
        findViewById(R.id.wuying1).setOnClickListener(this);
        findViewById(R.id.wuying2).setOnClickListener(this);
        findViewById(R.id.fanhexin1).setOnClickListener(this);
        findViewById(R.id.fanhexin2).setOnClickListener(this);
        findViewById(R.id.wangmei).setOnClickListener(this);
        findViewById(R.id.lixian).setOnClickListener(this);
        findViewById(R.id.zhanghui).setOnClickListener(this);
        findViewById(R.id.yuanjie).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // This activity is not finished, so pressing back in the web page returns here.
        Intent intent= new Intent(MasterStyle.this,WebViewActivity.class);
        switch (v.getId())
        {
            // Each of the nine entry views maps to one key. Entries b and c each have two keys,
            // b1/b2 and c1/c2.
            case R.id.sunhong:
                from = "master_a";
                break;
            case R.id.wuying1:
                from = "master_b1";
                break;
            case R.id.wuying2:
                from = "master_b2";
                break;
            case R.id.fanhexin1:
                from = "master_c1";
                break;
            case R.id.fanhexin2:
                from = "master_c2";
                break;
            case R.id.wangmei:
                from = "master_d";
                break;
            case R.id.lixian:
                from = "master_e";
                break;
            case R.id.zhanghui:
                from = "master_f";
                break;
            case R.id.yuanjie:
                from = "master_g";
                break;
            default:
                break;
        }
        intent.putExtra("from",from);
        startActivity(intent);
    }
}
