/*
 * Shows University_University entries as rows of a class name and a badge icon, picking one of two
 * row layouts from the type string fixed at construction. Views are recycled through a ViewHolder
 * kept in each view's tag. setData swaps the list and asks the list view to redraw.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.R;
import com.ixrotra.bean.University_University;

import java.util.List;

/**
 * 同时兼容两种类型
 */
public class UniversityAdapter_UniversityThrough extends BaseAdapter {

	private Context context;
	private List<University_University> universityList;
	/**
	 * The value "1" selects the headline layout and its fallback icon; any other value, null
	 * included, selects the art exam class layout.
	 */
	private String type;

	public UniversityAdapter_UniversityThrough(Context context, List<University_University> universityList, String type) {

		this.context = context;
		this.universityList = universityList;
		this.type = type;
	}

	@Override
	public int getCount() {

		return universityList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself as an Integer, not the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {

			if ("1".equals(type)) {

				view = LayoutInflater.from(context).inflate(R.layout.universityitem_headline, null);
			} else {

				view = LayoutInflater.from(context).inflate(R.layout.universityitem_artexamclass, null);
			}

		}

		// A recycled view already carries its holder in the tag, so the id lookups run only once
		// per inflated view.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (null == holder) {

			holder = new ViewHolder();
			holder.university_textview = (TextView) view.findViewById(R.id.university_textview);
			holder.imageView_zhao = (ImageView) view.findViewById(R.id.imageView_zhao);
			view.setTag(holder);
		}

		if (universityList.size() > 0) {

			holder.university_textview.setText(universityList.get(position).getClassName());
			if ("1".equals(type)) {

				// An isset_zhao of "1" shows the same badge in both layouts and only the fallback
				// differs, e.g. type "1" with "0" gives university_jing, while any other type with
				// "0" gives yicicon2x.
				if ("1".equals(universityList.get(position).getIsset_zhao())) {

					holder.imageView_zhao.setImageResource(R.mipmap.artexamazhao);
				} else {

					holder.imageView_zhao.setImageResource(R.mipmap.university_jing);
				}

			} else {

				if ("1".equals(universityList.get(position).getIsset_zhao())) {

					holder.imageView_zhao.setImageResource(R.mipmap.artexamazhao);
				} else {

					holder.imageView_zhao.setImageResource(R.mipmap.yicicon2x);
				}

			}
		}

		return view;
	}

	public void setData(List<University_University> universityList) {

		this.universityList = universityList;
		notifyDataSetChanged();
	}

	class ViewHolder {

		TextView university_textview;
		ImageView imageView_zhao;
	}
}
