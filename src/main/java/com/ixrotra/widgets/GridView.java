package com.ixrotra.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView that takes the full height of its rows instead of scrolling, so it can sit inside a
 * list row.
 */
public class GridView extends android.widget.GridView {

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
