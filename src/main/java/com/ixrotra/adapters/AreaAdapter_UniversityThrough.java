/*
 * Backs a list view with area objects. getView fills a platform one-line row with each area's
 * proName, and setData swaps the list and asks the view to redraw.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrotra.bean.Area_University;

import java.util.List;

/**
 * The areas of 院校直通车, one name a row.
 */
public class AreaAdapter_UniversityThrough extends BaseAdapter {

	private Context context;
	private List<Area_University> areaList;

	public AreaAdapter_UniversityThrough(Context context, List<Area_University> areaList) {
		this.context = context;
		this.areaList = areaList;
	}

	@Override
	public int getCount() {
		return areaList.size();
	}

	@Override
	public Object getItem(int position) {
		return areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when setData brings in a new list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The platform's simple_list_item_1 layout is a single TextView, which is why the
			// whole row is cast to TextView below.
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view).setText(areaList.get(position).getProName());
		return view;
	}

	public void setData(List<Area_University> areaList) {
		this.areaList = areaList;
		notifyDataSetChanged();
	}
}
