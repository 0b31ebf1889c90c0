/*
 * Shows the user's courses; each row has a name, a validity date, a circular progress bar, a cover
 * image, and start and renew actions. Expiry is found by parsing the course validity and today's
 * date, with one yyyy-MM-dd formatter, into two Calendars kept as fields and reused on every bind.
 * Today's date is taken once in the constructor, so it stays fixed for the adapter's lifetime. A
 * caller-supplied click listener serves both buttons and finds the course from the position stored
 * in each button's tag.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixrotra.R;
import com.ixrotra.bean.Courses;
import com.ixrotra.widgets.RateTextCircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudyAdapter extends BaseAdapter {
    private List<Courses> datas;
    private Context context;
    private View.OnClickListener onClickListener;

    /**
     * Scratch calendars that are overwritten on every bind; only the comparison made right after
     * setting them means anything.
     */
    private final Calendar validityCal;
    private final Calendar todayCal;
    private final String currentDate;
    private final SimpleDateFormat formatter;



    public StudyAdapter(Context context, List<Courses> datas, View.OnClickListener onClickListener) {
        this.context = context;
        this.datas = datas;
        this.onClickListener = onClickListener;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Stored as a date string so that parsing it back in getView yields midnight, which leaves
        // the comparison by calendar day only.
        currentDate = formatter.format(new Date(System.currentTimeMillis()));
        // 使用默认时区和语言环境获得一个日历。
        validityCal = Calendar.getInstance();
        todayCal = Calendar.getInstance();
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study, parent, false);
        }
        ViewHolder v = (ViewHolder) convertView.getTag();
        if (v == null) {
            v = new ViewHolder();
            v.back = (ImageView) convertView.findViewById(R.id.study_course_back);
            v.study_renew = (ImageView) convertView.findViewById(R.id.study_renew);
            v.study_course_name = (TextView) convertView.findViewById(R.id.study_course_name);
            v.study_course_xufei = (TextView) convertView.findViewById(R.id.study_course_xufei);
            v.study_course_time = (TextView) convertView.findViewById(R.id.study_course_time);
            v.study_course_startstudye = (TextView) convertView.findViewById(R.id.study_course_startstudye);
            v.study_course_mock_exam = (TextView) convertView.findViewById(R.id.study_course_mock_exam);
            v.progressBar = (RateTextCircularProgressBar) convertView.findViewById(R.id.rate_progress_bar);
            convertView.setTag(v);
        }
        v.study_course_name.setText(datas.get(position).getCourse_name());
        // Must be in yyyy-MM-dd form for the comparison below.
        String validity = datas.get(position).getCourse_validity();
        v.study_course_time.setText("有效期至："+ validity);

        String nowDate = currentDate;
        try {
            validityCal.setTime(formatter.parse(validity));
            todayCal.setTime(formatter.parse(nowDate));
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        // Only a validity before today counts as expired: a validity equal to today compares as 0
        // and stays active. Expired rows show the renew icon and text and disable the start
        // button.
        if (validityCal.compareTo(todayCal) < 0) {
            //已经过期
            v.study_renew.setVisibility(View.VISIBLE);
            v.study_course_xufei.setVisibility(View.VISIBLE);
            v.study_course_startstudye.setEnabled(false);
            v.study_course_xufei.setEnabled(true);
        } else {
            //还有课程
            v.study_renew.setVisibility(View.GONE);
            v.study_course_xufei.setVisibility(View.GONE);
            v.study_course_startstudye.setEnabled(true);
            v.study_course_xufei.setEnabled(true);
        }
        // Listeners and tags are set again on each bind because rows are recycled and the shared
        // listener relies on the tags to find the course.
        v.study_course_startstudye.setOnClickListener(onClickListener);
        v.study_course_xufei.setOnClickListener(onClickListener);
        v.study_course_startstudye.setTag(position);
        v.study_course_xufei.setTag(position);
        v.study_course_mock_exam.setTag(position);

        v.progressBar.setMax(100);
        v.progressBar.getCircularProgressBar().setCircleWidth(2f);
        // course_progress must be a decimal integer string; with a maximum of 100 it reads as a
        // percentage.
        int progress = Integer.parseInt(datas.get(position).getCourse_progress());
        v.progressBar.setProgress(progress);

        Picasso.with(context).load(datas.get(position).getCourse_url()) .into(v.back);
        return convertView;
    }

    class ViewHolder {
        ImageView back, study_renew;
        TextView study_course_name, study_course_xufei, study_course_time,
                study_course_startstudye, study_course_mock_exam;
        RateTextCircularProgressBar progressBar;
    }
}
