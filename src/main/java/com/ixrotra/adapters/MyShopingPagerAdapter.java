package com.ixrotra.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import fragments.BaseFragment;

/**
 * Pages of BaseFragments, titled by each fragment's getTitle() (the tab labels).
 */
public class MyShopingPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> list;

    public MyShopingPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }

    /**
     * One id per fragment object, not per position. Callers build a new adapter with new
     * fragments on the same FragmentManager; with position ids the pager would bring back the old
     * fragments stored under those positions instead of showing the new ones.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(list.get(position));
    }
}
