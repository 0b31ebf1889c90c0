/*
 * Lists course sections from SpecificContent items; each row shows the section name, a finished
 * mark and a tappable background. All rows share one click listener supplied by the caller, which
 * tells rows apart by the position stored as the background's tag. Because rows are recycled, each
 * bind sets the enabled state, text colour and mark visibility in both directions.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotra.R;
import com.ixrotra.bean.SpecificContent;

import java.util.List;

public class SpecificAdapter extends BaseAdapter {
    private List<SpecificContent> datas;
    private Context context;
    private View.OnClickListener onClickListener;
    public SpecificAdapter(Context context, List<SpecificContent> datas, View.OnClickListener onClickListener) {
        this.context = context;
        this.datas = datas;
        this.onClickListener = onClickListener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_specific_content, null);
        }
        // The holder sits in the row's tag, so a null tag means a freshly inflated view whose
        // children still need finding.
        ViewHoder v = (ViewHoder) convertView.getTag();
        if (v == null) {
            v = new ViewHoder();
            v.specific_content_txt = (TextView) convertView.findViewById(R.id.specific_content_txt);
            v.specific_content_img = (ImageView) convertView.findViewById(R.id.specific_content_img);
            v.specific_content_back = (RelativeLayout) convertView.findViewById(R.id.specific_content_back);
            convertView.setTag(v);
        }
        // The position tag goes on the background view rather than the row, so the shared listener
        // can read it from the view it receives.
        v.specific_content_back.setOnClickListener(onClickListener);
        v.specific_content_back.setTag(position);
        v.specific_content_txt.setText(datas.get(position).getCourse_type_section_name());
        // An enabled flag of "0" makes the section untappable and turns its text gray; any other
        // value gives back the layout's #333333, which a recycled row may have lost. The flag
        // must not be null.
        if(datas.get(position).getCourse_type_section_enabled().equals("0")){
            v.specific_content_back.setEnabled(false);
            v.specific_content_txt.setTextColor(Color.GRAY);
        }else {
            v.specific_content_back.setEnabled(true);
            v.specific_content_txt.setTextColor(0xff333333);
        }
        // A finished flag of "0" hides the mark, and any other value shows it; the flag must not
        // be null.
        if(datas.get(position).getCourse_type_section_finished().equals("0")){
            v.specific_content_img.setVisibility(View.GONE);
        }else {
            v.specific_content_img.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHoder {
        TextView specific_content_txt;
        ImageView specific_content_img;
        RelativeLayout specific_content_back;
    }
}
