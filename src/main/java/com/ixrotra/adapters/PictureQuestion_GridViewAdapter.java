/*
 * Feeds a GridView of thumbnails from an array of URLs, one cell per URL. Picasso loads each one
 * at 150×150 and shows a default image while loading or on error. setData swaps the array and
 * refreshes the grid.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixrotra.R;

public class PictureQuestion_GridViewAdapter extends BaseAdapter{
    private Context context;
    private String pic_urls[];
    public PictureQuestion_GridViewAdapter(Context context,String[] pic_urls){
        this.context = context;
        this.pic_urls = pic_urls;
    }
    @Override
    public int getCount() {
        return pic_urls.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the URL; a caller that needs the URL reads the array it
        // passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.editquestion_gridview_item,parent,false);
        }
                ImageView imageView = (ImageView)convertView.findViewById(R.id.item_GridView);
        // Picasso cancels any earlier load into this ImageView, so a recycled cell does not end up
        // showing the previous URL's image.
        Picasso.with(context).load(pic_urls[position]).resize(150,150)
                .placeholder(R.mipmap.image_quedefault).error(R.mipmap.image_quedefault).into(imageView);
        return convertView;
    }
    public void setData(String[] pic_urls){
        this.pic_urls = pic_urls;
        notifyDataSetChanged();
    }
}
