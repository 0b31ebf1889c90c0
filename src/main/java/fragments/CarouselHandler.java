/*
 * Moves the home banner pager to the index held in the fragment's scrollCounter whenever a message
 * arrives, ignoring the message content.
 */
package fragments;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler {
    final HomeFragment fragment;

    CarouselHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.bannerPager.setCurrentItem(fragment.scrollCounter);
    }
}
