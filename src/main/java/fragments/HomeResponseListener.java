/*
 * Handles the home ads reply: parses it into the fragment's ads, builds the dots and banner views
 * from them, starts the banner when images exist, and puts the pager on the saved page.
 */
package fragments;

import com.android.volley.Response;

class HomeResponseListener implements Response.Listener {
    final HomeFragment fragment;

    HomeResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        this.applyResponse((String) response);
    }

    public void applyResponse(String response) {
        this.fragment.ads = this.fragment.parseAds(response);
        this.fragment.addDots(this.fragment.ads);
        this.fragment.adViews = this.fragment.createBannerViews(this.fragment.ads);
        if (this.fragment.bannerImages.size() > 0) {
            this.fragment.setupBanner();
        }
        // scrollCounter is the page last recorded by HomePageChangeListener, so a reload keeps the
        // pager on that page.
        this.fragment.bannerPager.setCurrentItem(this.fragment.scrollCounter);
    }
}
