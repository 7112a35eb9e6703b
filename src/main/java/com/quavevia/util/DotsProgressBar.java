/*
 * onDraw paints dotsCount circles in equal cells across the width, the one at current white and
 * the rest gray. The step Runnable advances current and reposts itself, so once start() runs the
 * cycle keeps going while the handler holds it.
 */
package com.quavevia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Buffering indicator: a row of dots in which the lit dot steps along every 300 ms once start()
 * is called.
 */
public class DotsProgressBar extends View {

	private int dotsCount = 3;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();

	private final Runnable step = new Runnable() {
		public void run() {
			// The modulo keeps current within 0 to dotsCount - 1; with 3 dots it goes 0, 1, 2, 0.
			current = (current + 1) % dotsCount;
			invalidate();
			handler.postDelayed(this, 300);
		}
	};

	public DotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotsCount(int count) {
		dotsCount = count;
		// Resetting current keeps the lit index inside the new count.
		current = 0;
		invalidate();
	}

	public void start() {
		// Removing the pending step first stops repeated start() calls from running two loops at
		// once.
		handler.removeCallbacks(step);
		handler.postDelayed(step, 300);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getWidth() / dotsCount;
		// A 300 by 40 view with 3 dots has 100 px cells, so the radius is 40 / 4 = 10.
		float radius = Math.min(cell, getHeight()) / 4;
		for (int i = 0; i < dotsCount; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
		}
	}

}
