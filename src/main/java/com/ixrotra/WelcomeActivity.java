/*
 * Shows a full-screen, swipeable welcome tour of four images and then hands off to MainActivity.
 * onCreate saves a preference, finds the views, builds one ImageView per image and a PagerAdapter
 * over them, then binds the adapter to the ViewPager. A page-change listener shows the
 * questionnaire button only on the last page. It also leaves for MainActivity when the user drags
 * past that page. The two buttons leave too, and the questionnaire one opens WebViewActivity on
 * top.
 */
package com.ixrotra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrotra.activitys.WebViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity implements View.OnClickListener {


    private ViewPager viewPager_welcome_activity;
    private Button button_welcome_activity;
    private PagerAdapter adapter;

    private Intent intent;

    //ViewPager的左右边缘效果
    private EdgeEffectCompat leftEdge;
    /**
     * Read from the pager's right edge effect in initView. It stays null if that lookup fails,
     * which turns off the swipe-past-end exit.
     */
    EdgeEffectCompat rightEdge;
    Button questionnaire_WelcomeActivity;


    List<View> list;//欢迎页的图片视图

    /**
     * One welcome page per resource; the array length also sets the last page index checked in
     * onPageSelected, which is 3 for these four.
     */
    int imgIds[] = {R.mipmap.welcome1, R.mipmap.welcome2, R.mipmap.welcome3, R.mipmap.welcome4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Writes the int 3 under key wsv in the private app preferences each time this screen is
        // created; apply saves it in the background.
        SharedPreferences.Editor editor = this.getSharedPreferences("app", MODE_PRIVATE).edit();
        editor.putInt("wsv", 3);
        editor.apply();

        // Order matters: the views must be found before binding, and list must be filled before
        // setAdapter makes the adapter read its size.
        initView();
        initDate();
        initCtrl();

        //3.绑定适配器
        viewPager_welcome_activity.setAdapter(adapter);

        //滑动的时候，滑动到最后一页的时事件监听
        viewPager_welcome_activity.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // An unfinished right edge effect means the user is pulling beyond the last page,
                // so the tour ends here; finish keeps the welcome screen off the back stack.
                if (rightEdge != null && !rightEdge.isFinished()) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onPageSelected(int arg0) {
                if(arg0 == imgIds.length -1){
                    questionnaire_WelcomeActivity.setVisibility(View.VISIBLE);
                }else{
                    questionnaire_WelcomeActivity.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initCtrl() {
        // Each page is its prebuilt view: instantiateItem adds it and returns it as the page key,
        // so isViewFromObject is an identity check, and destroyItem detaches it so it can be added
        // again later.
        adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(list.get(position));

                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(list.get(position));
            }
        };
    }

    private void initDate() {

        list = new ArrayList<View>();

        //2.设置数据
        for (int i = 0; i < imgIds.length; i++) {
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            ImageView imgView = new ImageView(this);
            imgView.setImageResource(imgIds[i]);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置全屏图片
            list.add(imgView);
        }
        //生成一个新的intent （启动页面用的)

        intent = new Intent(this, MainActivity.class);

    }

    private void initView() {

        //问卷按钮
        questionnaire_WelcomeActivity = (Button) findViewById(R.id.questionnaire_WelcomeActivity);
        questionnaire_WelcomeActivity.setOnClickListener(this);

        viewPager_welcome_activity = (ViewPager) this.findViewById(R.id.viewPager_welcome_activity);
        button_welcome_activity = (Button) findViewById(R.id.button_welcome_activity);
        button_welcome_activity.setOnClickListener(this);

        //通过反射取出ViewPager的边缘效果，用来判断是否滑过了最后一页
        try {
            // If either field is absent or holds another type, the exception lands in the catch
            // and rightEdge stays null, so only the buttons leave the tour.
            Field leftfield = viewPager_welcome_activity.getClass().getDeclaredField("mLeftEdge");
            Field rightfield = viewPager_welcome_activity.getClass().getDeclaredField("mRightEdge");
            if (leftfield != null && rightfield != null) {
                leftfield.setAccessible(true);
                rightfield.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftfield.get(viewPager_welcome_activity);
                rightEdge = (EdgeEffectCompat) rightfield.get(viewPager_welcome_activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_welcome_activity:
                startActivity(intent);

                finish();

                break;
            case R.id.questionnaire_WelcomeActivity:
                Intent guideIntent = new Intent(this, WebViewActivity.class);
                guideIntent.putExtra("from","artExamGuide");

                // MainActivity starts first and the guide page second, so the guide sits on top
                // and going back from it lands in MainActivity.
                startActivity(intent);
                startActivity(guideIntent);
                finish();
                break;
            default:
                break;
        }

    }

}
