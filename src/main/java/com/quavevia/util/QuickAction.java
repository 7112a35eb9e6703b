package com.quavevia.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small popup menu shown below an anchor view. Each added {@link ActionItem} becomes a row
 * (icon, if any, beside the title); a tap reports the row to the listener and dismisses the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context context;
	private LinearLayout rows;
	private PopupWindow popup;
	private OnActionItemClickListener listener;

	/**
	 * @param orientation row direction, as LinearLayout.HORIZONTAL (0) or VERTICAL (1)
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		rows = new LinearLayout(context);
		rows.setOrientation(orientation);
		popup = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets the popup close on a touch outside it.
		popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
		popup.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem item) {
		final int pos = rows.getChildCount();
		TextView row = new TextView(context);
		row.setText(item.getTitle());
		row.setTextColor(Color.WHITE);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setCompoundDrawablePadding(pad);
		row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, item.getActionId());
				popup.dismiss();
			}
		});
		rows.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the popup just below the anchor. */
	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
