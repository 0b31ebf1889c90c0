/*
 * Binds a list of course-center entries to rows with a cover image, a name, a price, a
 * purchase-status marker and a level badge. getView inflates a row only when none is recycled, and
 * it creates the ViewHolder whenever the view's tag is empty, so a reused row keeps the views it
 * already looked up. Glide loads the cover through the application context and shows a placeholder
 * until the image arrives.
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
import com.ixrotra.bean.NewCourseCenter;

import java.util.List;

public class NewCourseAdapter extends BaseAdapter {
    private Context context;
    private List<NewCourseCenter> list;

    public NewCourseAdapter(Context context, List<NewCourseCenter> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_new_course_adapter_item, parent, false);
        }
        // A null tag marks a freshly inflated row; that is the only case where findViewById runs.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.studyIcon = (ImageView) convertView.findViewById(R.id.studyIcon);
            holder.new_course_status = (ImageView) convertView.findViewById(R.id.new_course_status);
            holder.pacName = (TextView) convertView.findViewById(R.id.pacName);
            holder.new_study_primary = (ImageView) convertView.findViewById(R.id.new_study_primary);
            holder.pacPrice = (TextView) convertView.findViewById(R.id.pacPrice);
            convertView.setTag(holder);
        }
        NewCourseCenter newCourseCenter = list.get(position);
        // Entries whose category name equals this string hide the level badge; all others show it.
        if ("视唱".equals(newCourseCenter.getCla_name())) {
            holder.new_study_primary.setVisibility(View.GONE);
        } else {
            holder.new_study_primary.setVisibility(View.VISIBLE);
        }
        String buyStatus = newCourseCenter.getBuyStatus();
        // A buyStatus of "0" hides the status marker; any other value, null included, shows it.
        if ("0".equals(buyStatus)) {
            holder.new_course_status.setVisibility(View.GONE);
        } else {
            holder.new_course_status.setVisibility(View.VISIBLE);
        }
        // Each of four degree names picks its own badge image; for any other value no image is set
        // here, so a recycled row keeps the image from its earlier binding.
        String string = newCourseCenter.getDegreeName();
        if ("入门".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.rumen);
        } else if ("初级".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.chuji);
        } else if ("中级".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.zhongji);
        } else if ("高级".equals(string)) {
            holder.new_study_primary.setImageResource(R.mipmap.gaoji);
        }
        holder.pacName.setText(newCourseCenter.getName());
        // The price is joined to a currency sign by string concatenation, so a null price shows as
        // "¥null".
        holder.pacPrice.setText("¥" + newCourseCenter.getPrice());
        // Handing Glide the application context ties the load to the app rather than to the
        // hosting screen's lifecycle.
        Glide.with(context.getApplicationContext()).load(newCourseCenter.getPhoto()).placeholder(R.mipmap.morentupian).into(holder.studyIcon);
        return convertView;
    }

    class ViewHolder {
        ImageView studyIcon, new_course_status, new_study_primary;
        TextView pacName, pacPrice;

    }
}
