package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrotra.R;

import java.util.List;

/**
 * One text row per entry of a course package (练习, 讲义, 测试). The rows take no clicks of their
 * own, so a tap reaches the list's item click listener.
 */
public class NewSmallCourseAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas;

    public NewSmallCourseAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_specific_content, parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.new_specific_content_txt = (TextView) convertView.findViewById(R.id.new_specific_content_txt);
            convertView.setTag(holder);
        }
        holder.new_specific_content_txt.setText(datas.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView new_specific_content_txt;
    }
}
