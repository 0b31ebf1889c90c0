/*
 * Stacks a drawn ring and a centred percentage label in one FrameLayout and keeps them in step.
 * setMax and setProgress store a value and call update, which derives both the label and the
 * ring's fraction from the same progress/max pair. The ring view clamps that fraction and redraws.
 */
package com.ixrotra.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A progress ring with the percentage written in its centre, e.g. "45%".
 */
public class RateTextCircularProgressBar extends FrameLayout {

	private final CircularProgressBar circularProgressBar;
	private final TextView rateText;
	/**
	 * Defaults to 100, so without setMax the progress reads directly as a percent.
	 */
	private int max = 100;
	private int progress;

	public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		circularProgressBar = new CircularProgressBar(context);
		addView(circularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rateText = new TextView(context);
		rateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		rateText.setGravity(Gravity.CENTER);
		addView(rateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		update();
	}

	public void setMax(int max) {
		this.max = max;
		update();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		update();
	}

	public CircularProgressBar getCircularProgressBar() {
		return circularProgressBar;
	}

	private void update() {
		// Integer division truncates: progress 45 of max 120 gives 4500/120 = 37, so the label
		// reads "37%". A max of 0 or below shows 0% instead of dividing by zero.
		int percent = max > 0 ? progress * 100 / max : 0;
		rateText.setText(percent + "%");
		// The ring gets the exact ratio, 0.375 in that case, not the truncated label value.
		circularProgressBar.setFraction(max > 0 ? (float) progress / max : 0f);
	}

	/**
	 * The ring: a grey circle with the done part drawn over it clockwise from the top.
	 */
	public static class CircularProgressBar extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF oval = new RectF();
		private float circleWidth;
		private float fraction;

		public CircularProgressBar(Context context) {
			super(context);
			paint.setStyle(Paint.Style.STROKE);
			// Default stroke of 2 dp in pixels, used until setCircleWidth is called.
			circleWidth = 2 * getResources().getDisplayMetrics().density;
		}

		/**
		 * Width of the ring in dp.
		 */
		public void setCircleWidth(float width) {
			circleWidth = width * getResources().getDisplayMetrics().density;
			invalidate();
		}

		void setFraction(float fraction) {
			// Clamped to 0..1, so progress above max draws one full circle and negative progress
			// draws no arc.
			this.fraction = Math.max(0f, Math.min(1f, fraction));
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float half = circleWidth / 2;
			float size = Math.min(getWidth(), getHeight());
			// The square's side is the shorter dimension. It is centred and inset by half the
			// stroke so the stroke stays inside the view. E.g. 100x80 with stroke 4: size 80, and
			// the oval runs from (12,2) to (88,78).
			float left = (getWidth() - size) / 2 + half;
			float top = (getHeight() - size) / 2 + half;
			oval.set(left, top, left + size - circleWidth, top + size - circleWidth);
			paint.setStrokeWidth(circleWidth);
			paint.setColor(Color.LTGRAY);
			canvas.drawArc(oval, 0, 360, false, paint);
			paint.setColor(Color.rgb(0xff, 0x8a, 0x00));
			// The sweep is 360*fraction, e.g. 0.375 gives 135 degrees, drawn over the grey full
			// circle painted just before.
			canvas.drawArc(oval, -90, 360 * fraction, false, paint);
		}
	}
}
