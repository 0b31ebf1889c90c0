/*
 * Supplies the two pages of the study screen: position 0 builds a StudyStudyFragment, position 1
 * builds a StudyQuestionFragment, and getCount fixes the count at two.
 */
package com.ixrotra.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import fragments.StudyQuestionFragment;
import fragments.StudyStudyFragment;

public class StudyFragmentPagerAdapter extends FragmentPagerAdapter {

    public StudyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Left empty without calling super, so a page swiped off screen keeps its fragment attached
     * instead of having it detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new StudyStudyFragment();
                break;
            case 1:
                fragment = new StudyQuestionFragment();
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return 2;
    }
}
