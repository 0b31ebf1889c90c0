/*
 * Turns a list of TeacherRecommand entries into list rows. Each row shows a photo fetched through
 * the shared Volley image loader, plus the teacher's name and school as text. The list is held as
 * passed, and getItem hands back the entry at the given position.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixrotra.R;
import com.ixrotra.bean.TeacherRecommand;
import com.ixrotra.utils.VolleyUtils;

import java.util.List;

public class TearcherRecommandAdapter extends BaseAdapter {
	private Context context;
	private List<TeacherRecommand> list;


	public TearcherRecommandAdapter(Context context, List<TeacherRecommand> adpterList) {
		this.context = context;
		this.list = adpterList;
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
		// A fresh row is inflated on each call and convertView is not reused, so the three id
		// lookups run again for every row shown.
		View view = LayoutInflater.from(context).inflate(R.layout.tearche_recommand_item, parent, false);
		ImageView iconiImageView = (ImageView) view.findViewById(R.id.tearcher_icon);
		// One mipmap is passed as both the loading and the error image, so a photo that never
		// loads still leaves the placeholder visible.
		VolleyUtils.getLoader(context).get(list.get(position).getPhoto(), ImageLoader.getImageListener(iconiImageView, R.mipmap.normallogo, R.mipmap.normallogo));
		((TextView) view.findViewById(R.id.tearcher_name)).setText(list.get(position).getName());
		((TextView) view.findViewById(R.id.tearcher_school)).setText(list.get(position).getSchool());
		return view;
	}

}
