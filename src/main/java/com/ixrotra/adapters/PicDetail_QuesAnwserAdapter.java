/*
 * Pages through a list of image URLs in a ViewPager, with one ImageView per page that Picasso
 * loads. instantiateItem builds each page, adds it to the container and returns the view as its
 * own key. isViewFromObject matches that key by identity, and destroyItem removes the same view.
 */
package com.ixrotra.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PicDetail_QuesAnwserAdapter extends PagerAdapter {
    private ArrayList<String> list;
    Context context;
    public PicDetail_QuesAnwserAdapter(ArrayList<String> list,Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built in code rather than inflated, and FIT_CENTER keeps the whole picture
        // visible.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(new ViewPager.LayoutParams());
        Picasso.with(context).load(list.get(position)).into(imageView);
        container.addView(imageView);
        // Tapping any picture closes the screen; the context must be an Activity for this cast.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                       ((Activity)context).finish();
            }
        });
        return imageView;
    }

}
