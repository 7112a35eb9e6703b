package com.quavevia.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvilia.taazatv.Main;

/**
 * Player controls laid over the video inside the view tree: topBar (title, Share, Quality, Add),
 * bottmBar (seek bar following the position) and mPause in the centre. The platform's floating
 * window is never built or used; show() hides the controls again after 3 s.
 */
public class MediaController extends android.widget.MediaController {

	private static final int TIMEOUT = 3000;

	public LinearLayout topBar;
	public SeekBar bottmBar;
	public Button mPause;

	private VideoView videoView;
	private boolean showing;
	private final Handler handler = new Handler();

	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			hide();
		}
	};

	/** Moves the seek bar with the video once a second while the controls show. */
	private final Runnable progressRunnable = new Runnable() {
		public void run() {
			updateProgress();
			if (showing)
				handler.postDelayed(this, 1000);
		}
	};

	public MediaController(final Context context, String title) {
		// The (Context, AttributeSet) constructor builds no floating window.
		super(context, null);

		topBar = new LinearLayout(context);
		topBar.setBackgroundColor(0x99000000);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		topBar.addView(titleView, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		topBar.addView(button(context, "Share", new OnClickListener() {
			public void onClick(View v) {
				((Main) context).share();
			}
		}));
		topBar.addView(button(context, "Quality", new OnClickListener() {
			public void onClick(View v) {
				((Main) context).changeStream();
			}
		}));
		topBar.addView(button(context, "Add", new OnClickListener() {
			public void onClick(View v) {
				((Main) context).playerAddToOnClick(v);
			}
		}));
		addView(topBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP));

		bottmBar = new SeekBar(context);
		bottmBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && videoView != null)
					videoView.seekTo(progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				handler.removeCallbacks(hideRunnable);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				show();
			}
		});
		addView(bottmBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mPause = button(context, "Pause", new OnClickListener() {
			public void onClick(View v) {
				if (videoView != null && videoView.isPlaying()) {
					videoView.pause();
				} else {
					((Main) context).resumeVideoView();
				}
				show();
			}
		});
		addView(mPause, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		hide();
	}

	private static Button button(Context context, String text, OnClickListener listener) {
		Button b = new Button(context);
		b.setText(text);
		b.setOnClickListener(listener);
		return b;
	}

	/** Called by VideoView.setMediaController: the video that the controls pause and seek. */
	void setVideoView(VideoView videoView) {
		this.videoView = videoView;
	}

	private void updateProgress() {
		if (videoView == null)
			return;
		int duration = videoView.getDuration();
		if (duration > 0) {
			bottmBar.setMax(duration);
			bottmBar.setProgress(videoView.getCurrentPosition());
		}
		mPause.setText(videoView.isPlaying() ? "Pause" : "Play");
	}

	@Override
	public void show(int timeout) {
		topBar.setVisibility(View.VISIBLE);
		bottmBar.setVisibility(View.VISIBLE);
		mPause.setVisibility(View.VISIBLE);
		handler.removeCallbacks(progressRunnable);
		showing = true;
		progressRunnable.run();
		handler.removeCallbacks(hideRunnable);
		if (timeout > 0)
			handler.postDelayed(hideRunnable, timeout);
	}

	@Override
	public void show() {
		show(TIMEOUT);
	}

	@Override
	public void hide() {
		topBar.setVisibility(View.GONE);
		bottmBar.setVisibility(View.GONE);
		mPause.setVisibility(View.GONE);
		showing = false;
		handler.removeCallbacks(progressRunnable);
		handler.removeCallbacks(hideRunnable);
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	/** The controls stay in this view; the platform's own control layout is never made. */
	@Override
	public void setAnchorView(View view) {
	}

	/** Touches outside the controls go on to the video below. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
