/*
 * Shows a course package's study options as a list and opens the matching screen when a row is
 * tapped. initData reads the package details from the launching Intent and builds the row tags
 * from the category and subcategory names. initView then binds those tags to the list and picks a
 * background image. onItemClick maps the tapped tag back to StudyTestActivity, in practice or test
 * mode, or to VideoActivity with the stored video address. Every key event also goes to
 * KeyEventHandler before normal dispatch.
 */
package com.ixrotra.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gv.ixrotra.handler.KeyEventHandler;
import com.ixrotra.R;
import com.ixrotra.adapters.NewSmallCourseAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewCourseActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
    private ListView new_specific_content_listView;
    private List<String> datas;
    private String pacId;
    private String position;
    private String claName;
    private String pacName;
    private String url;
    private String typeMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_course);
        // initData must precede initView, which reads datas, pacName and claName to fill the list,
        // title and background.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        String classifyName = intent.getStringExtra("classifyName");    //分类名字
        pacId = intent.getStringExtra("pacId");      //课程包id
        position = intent.getStringExtra("position");   //在列表中的位置，没什么用
        claName = intent.getStringExtra("claName");     //分类中的上级分类名字，乐理、练耳
        pacName = intent.getStringExtra("pacName");     //课程包名字
        url=intent.getStringExtra("video_url"); //视频地址
        typeMusic=intent.getStringExtra("type");
        // Rows are plain tag strings that onItemClick matches exactly, so a new tag here also
        // needs a branch there. Any claName other than the two handled here leaves the list empty.
        datas = new ArrayList<>();
        if ("乐理".equals(claName)) {
            // Example: claName 乐理 with classifyName 书写练习 gives two rows, practice and handout.
            // Every other 乐理 subcategory adds a third row, test.
            if ("书写练习".equals(classifyName)) {
                datas.add("练习");
                datas.add("讲义");
            } else {
                datas.add("练习");
                datas.add("讲义");
                datas.add("测试");
            }
        } else if ("练耳".equals(claName)) {
            // 练耳 packages never get a handout row, so VideoActivity is reached only from 乐理
            // packages.
            if ("听写练习".equals(classifyName)) {
                datas.add("练习");
            } else {
                datas.add("练习");
                datas.add("测试");
            }
        }

    }

    private void initView() {
        RelativeLayout new_advice_studycontent_back = (RelativeLayout) findViewById(R.id.new_advice_studycontent_back);
        new_advice_studycontent_back.setOnClickListener(this);
        TextView new_advice_studycontent_title = (TextView) findViewById(R.id.new_advice_studycontent_title);
        new_advice_studycontent_title.setText(pacName);
        new_specific_content_listView = (ListView) findViewById(R.id.new_specific_content_listView);
        NewSmallCourseAdapter adapter = new NewSmallCourseAdapter(this, datas);
        new_specific_content_listView.setOnItemClickListener(this);
        new_specific_content_listView.setAdapter(adapter);
        ImageView iv = (ImageView) findViewById(R.id.new_specific_content_background);
        // Only 乐理 gets the first image; 练耳, any other name and a missing extra all fall to the
        // second.
        if ("乐理".equals(claName)) {
            iv.setImageBitmap(readBitMap(this, R.mipmap.studtyueli));
        } else {
            iv.setImageBitmap(readBitMap(this, R.mipmap.studylianer));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_advice_studycontent_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly because the adapter was built on the same list. datas
        // only ever holds the three tags checked below, so one branch always sets intent.
        String tag = datas.get(position);
        Intent intent = null;
        if ("练习".equals(tag)) {
            intent = new Intent(this, StudyTestActivity.class);
            intent.putExtra("pacId", pacId);
            // Practice and test differ only in studyTestType and flag, 1 for practice and 2 for
            // test; both pass the package id, name and type on unchanged.
            intent.putExtra("studyTestType", "1");
            intent.putExtra("pacName", pacName);
            intent.putExtra("flag", "1");
            intent.putExtra("type", typeMusic);
        } else if ("讲义".equals(tag)) {
            intent = new Intent(this,VideoActivity.class);
             intent.putExtra("url",url);
        } else if ("测试".equals(tag)) {
            intent = new Intent(this, StudyTestActivity.class);
            intent.putExtra("pacId", pacId);
            intent.putExtra("studyTestType", "2");
            intent.putExtra("pacName", pacName);
            intent.putExtra("flag", "2");
            intent.putExtra("type", typeMusic);
        }
        startActivity(intent);
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha. For
        // example, a 1080 by 1920 image then takes about 4 MB rather than 8 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // decodeStream returns null if the resource cannot be decoded, and the ImageView then
        // shows nothing.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // The stream is closed once decoding is done; a failure to close is only logged, and
            // the bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, down or up, is handed to KeyEventHandler, then to the superclass
        // dispatch.
        KeyEventHandler.handle(this, null, 6);
        // Only the superclass result decides whether the event counts as consumed; the handler
        // call does not affect the return value.
        return super.dispatchKeyEvent(event);
    }
}
