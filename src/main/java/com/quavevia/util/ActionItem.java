package com.quavevia.util;

import android.graphics.drawable.Drawable;

/**
 * One row of a {@link QuickAction}: the id passed back on a tap, a title and an optional icon.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	/** May be null. */
	public Drawable getIcon() {
		return icon;
	}
}
