/*
 * Feeds a grid view with bitmaps held in memory. Each cell inflates editquestion_gridview_item
 * once, then reuses it and only swaps the image.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrotra.R;

import java.util.List;

/**
 * Grid of the pictures picked or taken for a question, shown from the bitmaps in memory.
 */
public class GridViewAdapter_EditQuestionActivity extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so a caller's changes to it appear after
     * notifyDataSetChanged; setData swaps it for another list.
     */
    private List<Bitmap> list;

    public GridViewAdapter_EditQuestionActivity(Context context, List<Bitmap> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells scrolled off screen come back as convertView, so inflating only when it is null
        // keeps one layout per visible cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.editquestion_gridview_item, parent, false);
        }
        // The view is looked up on every call, since no holder is kept on the recycled cell.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_GridView);
        imageView.setImageBitmap(list.get(position));
        return convertView;
    }

    /**
     * Replacing the list redraws the grid with the new pictures.
     */
    public void setData(List<Bitmap> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
