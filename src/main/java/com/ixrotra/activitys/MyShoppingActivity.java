/*
 * Shows two order lists as swipeable pages under a tab bar, with WillPayFragment first and
 * HavaedPayFragment second. It extends FragmentActivity directly, so it does not inherit
 * BaseActivity's behaviour. The back view is the only click source, and onClick finishes the
 * activity.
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

import fragments.BaseFragment;
import fragments.HavaedPayFragment;
import fragments.WillPayFragment;

import java.util.LinkedList;
import java.util.List;

public class MyShoppingActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_shopping);
        initView();
    }

    private void initView() {

        findViewById(R.id.mime_myshopping_back).setOnClickListener(this);

        TabLayout tabLayout= (TabLayout) findViewById(R.id.mime_myshopping_bar);
        viewPager= (ViewPager) findViewById(R.id.mime_myshopping_viewpager);

        // The order of this list sets the page index: 0 for WillPayFragment, 1 for
        // HavaedPayFragment.
        List<BaseFragment> baseFragmentList = new LinkedList<>();
        baseFragmentList.add(new WillPayFragment());
        baseFragmentList.add(new HavaedPayFragment());

        MyShopingPagerAdapter myShopingPagerAdapter = new MyShopingPagerAdapter(getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(myShopingPagerAdapter);
        // The tabs are built from the adapter's pages, so the number of tabs follows the fragment
        // list above.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener, so the view ID is not checked.
        finish();
    }
}
