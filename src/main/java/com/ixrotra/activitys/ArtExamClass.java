/*
 * Sets up the 艺考课堂 screen as a pager of two fragment pages, with a tab strip above it and a back
 * control that closes the screen.
 */
package com.ixrotra.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.ixrotra.R;
import com.ixrotra.adapters.MyShopingPagerAdapter;

import fragments.ArtExamHeadline;
import fragments.BaseFragment;
import fragments.UniversityThrough;

import java.util.LinkedList;
import java.util.List;

/**
 * 艺考课堂: the tabs 艺考头条 and 院校直通车.
 */
public class ArtExamClass extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_art_exam_class);

        findViewById(R.id.back_ArtExamClass).setOnClickListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_ArtExamClass);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_ArtExamClass);

        // The order of this list is the page and tab order, and MyShopingPagerAdapter labels each
        // tab with that fragment's getTitle().
        List<BaseFragment> fragments = new LinkedList<>();
        fragments.add(new ArtExamHeadline());
        fragments.add(new UniversityThrough());
        viewPager.setAdapter(new MyShopingPagerAdapter(getSupportFragmentManager(), fragments));
        // This runs after the adapter is set, so the tab strip builds one tab per adapter page
        // from its page titles and follows swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so any click closes the screen.
        finish();
    }
}
