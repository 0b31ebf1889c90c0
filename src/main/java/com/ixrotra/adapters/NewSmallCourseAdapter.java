package com.ixrotra.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixrotra.R;

import java.util.List;

/**
 * One text row per entry of a course package (练习, 讲义, 测试).
 */
public class NewSmallCourseAdapter extends ArrayAdapter<String> {

    public NewSmallCourseAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_new_specific_content, datas);
    }
}
