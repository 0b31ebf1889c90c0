/*
 * Binds a list of Comprehensive course themes to rows that show a name, a test button and a grade
 * label. Each row's test button shares the click listener passed in to the constructor, and the
 * row position is stored in the button's tag so that listener can find the item. Rows are
 * recycled, and a ViewHolder is kept in each row view's tag so the child views are looked up once
 * per view. The enabled flag decides whether the test button can be pressed, and the evaluation
 * code decides the grade text.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrotra.R;
import com.ixrotra.bean.Comprehensive;

import java.util.List;

public class ComprehensiveAdapter extends BaseAdapter {

    private List<Comprehensive> datas;
    private Context context;
    /** listView的按钮的点击事件 */
    private View.OnClickListener onClickListener;

    public ComprehensiveAdapter(List<Comprehensive> dat, Context context, View.OnClickListener onclick) {
        datas = dat;
        this.context = context;
        onClickListener = onclick;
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
        // Always 0, so the adapter gives no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.study_comprehensive_item, parent, false);
        }
        // A holder is made whenever the view carries none, which covers every freshly inflated
        // row.
        viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null){
            viewHolder = new ViewHolder();
            viewHolder.study_comepre_name = (TextView) convertView.findViewById(R.id.study_comepre_name);
            viewHolder.study_comepre_if_test = (TextView) convertView.findViewById(R.id.study_comepre_if_test);
            viewHolder.study_type = (TextView) convertView.findViewById(R.id.study_type);
            convertView.setTag(viewHolder);
        }
        Comprehensive course = datas.get(position);
        String isctprecourse = course.getCourse_type_theme_evaluation();
        String isctpre = course.getCourse_type_theme_enabled();

        // The shared listener tells rows apart only by the tag set on the next line.
        viewHolder.study_comepre_if_test.setOnClickListener(onClickListener);

        // Stores the position as an Integer, which the listener reads back to get the row's item.
        viewHolder.study_comepre_if_test.setTag(position);

        // Only the exact string "1" enables the test button; any other value disables it and greys
        // its text.
        if (isctpre.equals("1")){
            /*
             * 这里判断是否可以进行本科专业测评
             */
            viewHolder.study_comepre_if_test.setEnabled(true);
            viewHolder.study_comepre_if_test.setTextColor(android.graphics.Color.BLACK);

        } else{
            viewHolder.study_comepre_if_test.setEnabled(false);
            // A disabled button takes its text colours from the my_color resource rather than a
            // single fixed colour.
            ColorStateList csl = context.getResources().getColorStateList(R.color.my_color);
            viewHolder.study_comepre_if_test.setTextColor(csl);
        }
        // The evaluation code "0" hides the grade. Codes "1" to "9" map in order to A+ through C-,
        // so "4" shows B+. Any other value, including "10", shows D. The grade is shown again
        // first, since a recycled view may come from a row that hid it.
        viewHolder.study_type.setVisibility(View.VISIBLE);
        if (isctprecourse.equals("0")){

            viewHolder.study_type.setVisibility(View.GONE);

        }else if (isctprecourse.equals("1")){

            viewHolder.study_type.setText("A+");

        }else if (isctprecourse.equals("2")){

            viewHolder.study_type.setText("A");

        }else if (isctprecourse.equals("3")){

            viewHolder.study_type.setText("A-");

        }else if (isctprecourse.equals("4")){

            viewHolder.study_type.setText("B+");

        }else if (isctprecourse.equals("5")){

            viewHolder.study_type.setText("B");

        }else if (isctprecourse.equals("6")){

            viewHolder.study_type.setText("B-");

        }else if (isctprecourse.equals("7")){

            viewHolder.study_type.setText("C+");

        }else if (isctprecourse.equals("8")){

            viewHolder.study_type.setText("C");

        }else if (isctprecourse.equals("9")){

            viewHolder.study_type.setText("C-");
        }else{

            viewHolder.study_type.setText("D");
        }
        // The name is set on every bind, so a recycled row never shows an earlier row's name.
        viewHolder.study_comepre_name.setText(course.getCourse_type_theme_name());// 名字

        return convertView;
    }

    class ViewHolder {
        TextView study_comepre_name, study_comepre_if_test, study_type;
    };

}
