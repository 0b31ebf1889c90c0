package com.ixrotra.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog without a title bar whose whole content is a view the caller inflates.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Sets the content and moves the window by x, y from its centred place. It does not show the
	 * dialog: the caller calls show() when it wants it on screen.
	 */
	public void showDialog(View view, int x, int y) {
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = x;
		params.y = y;
		window.setAttributes(params);
	}
}
