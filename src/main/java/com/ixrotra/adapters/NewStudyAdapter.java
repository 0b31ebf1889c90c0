/*
 * Binds a list of course entries to rows with a cover image, a package name and a level badge, in
 * the same way as the course-center adapter but without price or purchase status. The row is
 * inflated only when none is recycled, and the ViewHolder is built only when the tag is empty.
 * Glide fills the cover through the application context and shows the launcher icon as a
 * placeholder.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrotra.R;
import com.ixrotra.bean.NewCourse;

import java.util.List;

public class NewStudyAdapter extends BaseAdapter {
    private Context context;
    private List<NewCourse> list;

    public NewStudyAdapter(Context context, List<NewCourse> list) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_study_new_adapter_item, parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.studyIcon = (ImageView) convertView.findViewById(R.id.studyIcon);
            holder.pacName = (TextView) convertView.findViewById(R.id.pacName);
            holder.new_study_primary = (ImageView) convertView.findViewById(R.id.new_study_primary);
            convertView.setTag(holder);
        }
        NewCourse newCourse = list.get(position);
        // Entries whose category name equals this string hide the level badge; every other entry
        // shows it.
        if ("视唱".equals(newCourse.getClaName())) {
            holder.new_study_primary.setVisibility(View.GONE);
        } else {
            holder.new_study_primary.setVisibility(View.VISIBLE);
        }
        holder.pacName.setText(newCourse.getPacName());
        // Each of four degree names selects its own badge; any other value leaves whatever image
        // the recycled row already showed.
        String string = newCourse.getDegreeName();
        if ("入门".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.rumen);
        } else if ("初级".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.chuji);
        } else if ("中级".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.zhongji);
        } else if ("高级".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.gaoji);
        }
        // Glide gets the application context, so the load isn't tied to the screen's lifecycle,
        // and the launcher icon stands in until the photo arrives.
        Glide.with(context.getApplicationContext()).load(newCourse.getPhoto()).placeholder(R.mipmap.ic_launcher).into(holder.studyIcon);
        return convertView;
    }

    class ViewHolder {
        ImageView studyIcon, new_study_primary;
        TextView pacName;
    }
}
