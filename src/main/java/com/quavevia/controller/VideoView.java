package com.quavevia.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The player's video view. Its controller is not the platform's floating window: it is added to
 * this view's parent, on top of the video, and removed again when replaced or set to null.
 */
public class VideoView extends android.widget.VideoView {

	private MediaController controller;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaController(MediaController controller) {
		if (this.controller != null) {
			this.controller.hide();
			if (this.controller.getParent() != null)
				((ViewGroup) this.controller.getParent()).removeView(this.controller);
		}
		this.controller = controller;
		if (controller != null) {
			controller.setVideoView(this);
			((ViewGroup) getParent()).addView(controller, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

}
