/*
 * Stand-in for the DrawerGarment slide-out drawer library (com.zengamedia.drawer), which no
 * package registry serves. Written from what Main needs: the drawer layout is inflated into this
 * view, which sits in the window's decor view beside the activity's content. It starts closed
 * (GONE); open shows it on the left over part of the screen width and shifts the content right
 * by that width, close hides it again. No animation.
 */
package com.zengamedia.drawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerGarment extends FrameLayout {
	private Activity activity;
	private int slideTarget;

	public DrawerGarment(Activity activity, int layoutId) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(layoutId, this, true);
		setVisibility(View.GONE);
	}

	/** Stored only; the drawer always shifts the activity's content. */
	public void setSlideTarget(int slideTarget) {
		this.slideTarget = slideTarget;
	}

	public void setDecorContentBackgroundColor(int color) {
		content().setBackgroundColor(color);
	}

	/** Adds the drawer to the decor view, so Activity.findViewById finds its views too. */
	public void reconfigureViewHierarchy() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(this, new FrameLayout.LayoutParams(drawerWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void openDrawer(boolean animate) {
		int width = drawerWidth();
		getLayoutParams().width = width;
		setVisibility(View.VISIBLE);
		bringToFront();
		requestLayout();
		content().setTranslationX(width);
	}

	public void closeDrawer(boolean animate) {
		setVisibility(View.GONE);
		content().setTranslationX(0);
	}

	public void closeDrawer() {
		closeDrawer(false);
	}

	public boolean isDrawerOpened() {
		return getVisibility() == View.VISIBLE;
	}

	private View content() {
		return activity.findViewById(android.R.id.content);
	}

	/** Four fifths of the current screen width. */
	private int drawerWidth() {
		return getResources().getDisplayMetrics().widthPixels * 4 / 5;
	}
}
