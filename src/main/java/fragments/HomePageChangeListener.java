/*
 * Feeds banner paging back into the home fragment: the selected page becomes its scrollCounter and
 * picks the highlighted dot, and the drag state drives its paused flag.
 */
package fragments;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.scrollCounter = position;
        // The page index wraps over the image count, e.g. page 7 with 3 images selects dot 1;
        // bannerImages must be non-empty, since a modulus by zero throws.
        this.fragment.selectDot(this.fragment.scrollCounter % this.fragment.bannerImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // paused is true while the user drags. Settling leaves it unchanged.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.fragment.paused = false;
        }
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.fragment.paused = true;
        }
    }
}
