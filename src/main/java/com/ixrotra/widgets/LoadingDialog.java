/*
 * Builds a loading dialog in code, with the given theme: a vertical, centred layout holding a
 * spinner above a caption.
 */
package com.ixrotra.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with "加载中..." under it, shown while a page loads. Closing it by Back is allowed.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp converted to pixels by screen density, e.g. 32 px at density 2.0.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setGravity(Gravity.CENTER);
		layout.addView(text);
		setContentView(layout);
		// Touches outside the dialog leave it open.
		setCanceledOnTouchOutside(false);
	}
}
