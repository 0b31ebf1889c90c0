/*
 * Teacher profile screen built from a TeacherRecommand passed as the Serializable extra "data". It
 * shows the name, photo and overview, and picks one of two layouts from the isClass flag. Tapping
 * the introduction row toggles the overview text and the arrow icon, the online video row opens
 * PianoActivity, and back finishes. The flag field is the only state the toggle keeps between
 * clicks.
 */
package com.ixrotra.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixrotra.R;
import com.ixrotra.bean.TeacherRecommand;
import com.ixrotra.utils.VolleyUtils;

public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView tearcher_icon_xia;
    private RelativeLayout tearcher_relativit_introduce;
    private TextView tearcher_overview;
    private ImageView circleImageView;
    private TextView teacher_detail_name;
    private LinearLayout tearcher_detail_linear;
    private LinearLayout tearcher_detail_introduce;
    private TextView tearcher_detail_txt;
    private TeacherRecommand recommand;
    /**
     * True while the overview is shown; each tap on the introduction row flips it together with
     * the arrow icon.
     */
    private boolean flag = true;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private RelativeLayout tearcher_online_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_teacher_detail);

        //在线视频
        tearcher_online_video = (RelativeLayout) findViewById(R.id.tearcher_online_video);
        tearcher_online_video.setOnClickListener(this);

        //返回
        findViewById(R.id.tearcher_detail_back).setOnClickListener(this);
        //小箭头
        tearcher_icon_xia = (ImageView) findViewById(R.id.tearcher_icon_xia);
        //教师简介
        tearcher_relativit_introduce = (RelativeLayout) findViewById(R.id.tearcher_relativit_introduce);
        tearcher_relativit_introduce.setOnClickListener(this);
        //圆形图标
        circleImageView = (ImageView) findViewById(R.id.teacher_detail_icon);
        //名字
        teacher_detail_name = (TextView) findViewById(R.id.teacher_detail_name);
        //包含一个圆形图标和名字的layout
        tearcher_detail_linear = (LinearLayout) findViewById(R.id.tearcher_detail_linear);
        //信息
        tearcher_overview = (TextView) findViewById(R.id.tearcher_overview);

        //简介
        tearcher_detail_introduce = (LinearLayout) findViewById(R.id.tearcher_detail_introduce);
        tearcher_detail_txt = (TextView) findViewById(R.id.tearcher_detail_txt);

        //需要的数据
        Intent intent = getIntent();
        // The extra must hold a TeacherRecommand with a non-null isClass, since both are
        // dereferenced directly.
        recommand = (TeacherRecommand) intent.getSerializableExtra("data");
        String isClass = recommand.getIsClass();
        //设置信息
        teacher_detail_name.setText(recommand.getName());
        // The four leading spaces indent the first line of the text.
        tearcher_overview.setText("    " + recommand.getOverview());
        // Volley's ImageLoader fetches the photo URL into the round icon, showing normallogo both
        // while loading and on error.
        VolleyUtils.getLoader(getApplicationContext()).get(recommand.getPhoto(), ImageLoader.getImageListener(circleImageView, R.mipmap.normallogo, R.mipmap.normallogo));
        // isClass "0" keeps the name-and-icon header and hides the introduction block. Any other
        // value hides the header and copies the overview into the introduction text instead.
        if (isClass.equals("0")) {
            //隐藏简介
            tearcher_detail_introduce.setVisibility(View.GONE);
            tearcher_detail_linear.setVisibility(View.VISIBLE);
        } else {
            //隐藏顶部名字
            tearcher_detail_linear.setVisibility(View.GONE);
            tearcher_detail_txt.setText("    " + recommand.getOverview());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tearcher_detail_back:
                finish();
                break;
            case R.id.tearcher_relativit_introduce:
                // The first tap hides the overview and shows the you arrow; the next tap restores
                // the xia arrow and the text.
                if (flag) {
                    tearcher_overview.setVisibility(View.GONE);
                    tearcher_icon_xia.setImageResource(R.mipmap.you);
                    flag = false;
                } else {
                    tearcher_icon_xia.setImageResource(R.mipmap.xia);
                    tearcher_overview.setVisibility(View.VISIBLE);
                    flag = true;
                }
                break;
            case R.id.tearcher_online_video: //跳转到钢琴界面
                // No extras are passed, so the piano screen starts without any teacher data.
                Intent intent = new Intent(this, PianoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
