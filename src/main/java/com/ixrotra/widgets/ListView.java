package com.ixrotra.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView that takes the full height of its rows instead of scrolling, so the answers of a
 * question can sit inside that question's list row.
 */
public class ListView extends android.widget.ListView {

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, fullHeight);
	}
}
