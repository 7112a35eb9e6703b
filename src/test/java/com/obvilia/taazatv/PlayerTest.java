/*
 * Plays videos in Main's player through the stub servers, driving the app with list taps, touch
 * events on the video view, and the VideoView shadow's prepared and completion listeners. Every
 * tapped video first plays a preroll ad, so tap() waits for the ad's URI and completed() then
 * moves on to the video. The tests cover related videos, the controller bar, dragging the player
 * into a mini player and back, live TV, the ad tracking pings, and the tasks that fetch ads and
 * streams. start() resets the static quality flag and launches the app, and stopTimers() cancels
 * the preroll ping timers on the same main.
 */
package com.obvilia.taazatv;

import static android.view.MotionEvent.*;
import static java.util.Arrays.asList;
import static com.obvilia.taazatv.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavevia.asynctask.GetPreroll;
import com.quavevia.asynctask.GetRTSP;
import com.quavevia.asynctask.PlayerStatus;
import com.quavevia.controller.MediaController;
import com.quavevia.controller.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

public class PlayerTest extends AppTest {
	/**
	 * VOD is the base of the video URIs, and TRACK prefixes the tracking requests, which are
	 * matched by substring.
	 */
	static final String AD = "http://media.example/preroll/ad1.mp4", VOD = "http://media.example/prevod/",
			TRACK = "ads.example/track?event=";
	Main main;
	/**
	 * The display size, used to place touches at the top, the middle and the bottom-right corner.
	 */
	int w, h;

	@Before
	public void start() throws Exception {
		Main.is3g = true; // static: the quality switch of an earlier test may have flipped it
		main = startApp();
		w = main.getWindowManager().getDefaultDisplay().getWidth();
		h = main.getWindowManager().getDefaultDisplay().getHeight();
	}

	/** The preroll's real 10 s / 15 s ping timers would otherwise ping during later tests. */
	@After
	public void stopTimers() throws Exception {
		for (String timer : new String[] { "midPointTimer", "thirdQTimer" }) {
			java.lang.reflect.Field f = Main.class.getDeclaredField(timer);
			f.setAccessible(true);
			((java.util.Timer) f.get(main)).cancel();
		}
	}

	@Test
	public void watchVideo() throws Exception {
		tap(R.id.channel_layout, 0);
		completed();
		// With is3g set, the 3g URL of the first video plays.
		assertEquals(VOD + "news1_3g.mp4", uri());
		ListView rel = (ListView) main.findViewById(R.id.related_video_list);
		assertEquals("Election results live", row(rel, 0, R.id.channel_Title));
		assertEquals("Counting updates from every state of India", row(rel, 0, R.id.desc_live));
		// Row 0 shows the playing video with its own text views, and rows 1 and 2 show the other
		// videos.
		assertEquals(3, rel.getCount());
		assertEquals("Monsoon reaches Kerala", row(rel, 1, R.id.title));
		assertEquals("Markets close higher", row(rel, 2, R.id.title));
		tap(R.id.related_video_list, 2);
		completed();
		assertEquals(VOD + "news4_3g.mp4", uri());
		// After row 2 is played, that video moves to row 0.
		assertEquals("Markets close higher", row(rel, 0, R.id.channel_Title));
	}

	@Test
	public void playerControls() throws Exception {
		tap(R.id.channel_layout, 0);
		completed();
		// A 20 s duration gives the seek room, and prepared() starts playback again.
		shadowOf(video()).setDuration(20000);
		prepared();
		touch(ACTION_DOWN, w / 2, 50);
		// A short tap near the top of the video shows the controls instead of moving the player.
		touch(ACTION_UP, w / 2, 50);
		// the tap shows new controls after 200 ms (a real timer)
		assertTrue(waitFor(() -> controls().isShowing(), 5000));
		MediaController c = controls();
		assertEquals(View.VISIBLE, c.topBar.getVisibility());
		c.mPause.performClick();
		assertFalse(video().isPlaying());
		c.mPause.performClick();
		prepared();
		assertTrue(video().isPlaying());
		// DPAD right seeks 1000 ms forward, which here lands at 1000.
		c.bottmBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(1000, video().getCurrentPosition());
		c.topBar.getChildAt(1).performClick(); // topBar: title, Share, Quality, Add
		Intent send = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Election results live"));
		c.topBar.getChildAt(2).performClick();
		// The quality switch goes from 3g to 2g, so the same video reloads from its 2g URL.
		assertEquals(VOD + "news1_2g.mp4", uri());
		// The first Add To Favourite stores the video, and the second finds it already stored.
		for (String said : new String[] { "Added in Favourites", "Already in list" }) {
			c.topBar.getChildAt(3).performClick();
			ViewGroup menu = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
			assertEquals("Add To Favourite", ((TextView) menu.getChildAt(0)).getText().toString());
			assertEquals("Watch Later", ((TextView) menu.getChildAt(1)).getText().toString());
			menu.getChildAt(0).performClick();
			assertEquals(said, text(ShadowDialog.getLatestDialog().findViewById(R.id.addRemoveMessage)));
		}
		// Four seconds of looper time are enough for the controls to hide their top bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, c.topBar.getVisibility());
	}

	@Test
	public void miniPlayer() throws Exception {
		tap(R.id.channel_layout, 0);
		completed();
		View tutorial = main.findViewById(R.id.tutorial_layout);
		RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) main.findViewById(R.id.videoContainer)
				.getLayoutParams();
		// Dragging from the top to the bottom-right corner docks the player as a mini player,
		// pushing its top margin past mid-screen, and shows the tutorial.
		touch(ACTION_DOWN, w / 2, 50);
		touch(ACTION_MOVE, w / 2, h / 2);
		touch(ACTION_MOVE, w - 10, h - 10);
		touch(ACTION_UP, w - 10, h - 10);
		assertTrue(box.topMargin > h / 2);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		// Each round taps the docked player to restore it to the top, then presses back to dock it
		// again. The tutorial shows after the first round, and after Got it is tapped it stays
		// hidden.
		for (int round = 0; round < 2; round++) {
			touch(ACTION_DOWN, w - 10, h - 10);
			touch(ACTION_UP, w - 10, h - 10);
			assertEquals(0, box.topMargin);
			main.onBackPressed();
			assertTrue(box.topMargin > h / 2);
			assertEquals(round == 0 ? View.VISIBLE : View.GONE, tutorial.getVisibility());
			main.findViewById(R.id.tutorialGotIt).performClick();
		}
		touch(ACTION_DOWN, w - 10, h - 10);
		touch(ACTION_UP, w - 10, h - 10);
		Configuration land = new Configuration(main.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Landscape makes the player fullscreen: the window gets FLAG_FULLSCREEN and the container
		// takes the full display height.
		main.onConfigurationChanged(land);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(h, box.height);
		// The original configuration is restored before the player is docked again.
		main.onConfigurationChanged(main.getResources().getConfiguration());
		main.onBackPressed();
		touch(ACTION_DOWN, w / 2, h - 5); // the docked player's lower-left corner
		touch(ACTION_UP, w / 2, h - 5);
		// The tap on the docked player's corner closes the player.
		assertEquals(View.GONE, main.findViewById(R.id.playerLayout).getVisibility());
		main.onBackPressed(); // with the player closed, back leaves
		assertTrue(main.isFinishing());
	}

	@Test
	public void liveTv() throws Exception {
		int from = StubServer.requests().size();
		main.findViewById(R.id.liveImg).performClick();
		// Live TV first loads the player's banner web view with the ad server's request.
		assertEquals("http://banner.adhost.example/AddServ?platform=android&type=1218",
				shadowOf((WebView) main.findViewById(R.id.adPlayer)).getLastLoadedUrl());
		await(AD);
		// The preroll request carries the live channel's dvr id, 1001.
		awaitRequest("preroll.adhost.example/VideoPreRoll?platform=android&id=1224&dvr=1001&", from);
		completed();
		await("rtsp://media.example/live/channel_sd");
		// The drawer's last row is at size minus one.
		int live = main.category.size() - 1; // the drawer's QUAVEVIA TV LIVE, while live plays
		((ListView) main.findViewById(R.id.list)).performItemClick(null, live, live);
		// Choosing live from the drawer while live is playing starts again with the preroll.
		await(AD);
		completed();
		await("rtsp://media.example/live/channel_sd");
		controls().topBar.getChildAt(3).performClick(); // Add: not in live
		// No popup window at all shows that Add did nothing during live.
		assertNull(shadowOf(app()).getLatestPopupWindow());
		controls().topBar.getChildAt(2).performClick(); // Quality
		// The quality switch moves the live stream from sd to 3g.
		await("rtsp://media.example/live/channel_3g");
	}

	@Test
	public void adTrackingPings() throws Exception {
		int from = StubServer.requests().size();
		tap(R.id.channel_layout, 0);
		// The ad's prepare sends firstQuartile, and thirdQ is run by hand instead of waiting for
		// its timer.
		prepared();
		awaitRequest(TRACK + "firstQuartile", from);
		main.thirdQ.run();
		awaitRequest(TRACK + "thirdQuartile", from);
		completed();
		awaitRequest(TRACK + "complete", from);
		prepared(); // the video's own prepare: no ad ping (checked at the end)
		assertNull("the video's end would start it again", shadowOf(video()).getOnCompletionListener());
		tap(R.id.related_video_list, 1); // a second preroll, closed while it plays
		prepared();
		awaitRequest(TRACK + "midpoint", from, 15000); // its own timer, 10 s on; the first ad's is dropped
		main.onBackPressed();
		touch(ACTION_DOWN, w / 2, h - 5);
		touch(ACTION_UP, w / 2, h - 5);
		awaitRequest(TRACK + "close", from);
		// firstQuartile is sent twice, once for each preroll, and midpoint once, because the first
		// ad's timer was dropped and the video's prepare pings nothing.
		assertEquals(asList(2L, 1L), asList(count(from, "firstQuartile"), count(from, "midpoint")));
	}

	@Test
	public void getPrerollRequestsTheAdAndItsImpression() throws Exception {
		int from = StubServer.requests().size();
		// The task is run directly with dvr 1001 and network sd; an impression ping follows, and
		// the task hides the progress bar.
		new GetPreroll(main, "1001", "sd", main.playerProgressBar).execute();
		awaitRequest("ads.example/VideoPreRoll?platform=android&id=YOUR_APP_ID&dvr=1001&network=sd", from);
		awaitRequest(TRACK + "impression", from);
		assertEquals(View.GONE, main.playerProgressBar.getVisibility());
	}

	@Test
	public void failedAdPlaysAtOnceAndUnknownLiveIdPlaysNothing() throws Exception {
		tap(R.id.channel_layout, 0);
		// The stub has no ad at this URL, so PlayerStatus plays the video straight away.
		new PlayerStatus(main, main.playerProgressBar, "http://preroll.adhost.example/none", "vod").execute();
		await(VOD + "news1_3g.mp4");
		int from = StubServer.requests().size();
		// For an unknown live id the controller request is made, yet after 500 ms the same video
		// is still loaded.
		new GetRTSP(main, "9999", "sd").execute();
		awaitRequest("controller.example/controller/Controller?id=9999", from);
		idleFor(500);
		assertEquals(VOD + "news1_3g.mp4", uri());
	}

	private VideoView video() {
		return (VideoView) main.findViewById(R.id.image);
	}

	private String uri() {
		return shadowOf(video()).getVideoURIString();
	}

	private void prepared() {
		// Calls the listener the app set, passing null for the MediaPlayer.
		shadowOf(video()).getOnPreparedListener().onPrepared(null);
	}

	private void completed() {
		shadowOf(video()).getOnCompletionListener().onCompletion(null);
	}

	private void await(String uri) throws Exception {
		assertTrue(uri + " not played, got " + uri(), waitFor(() -> uri.equals(uri()), 10000));
	}

	private void awaitRequest(String part, int from) throws Exception {
		awaitRequest(part, from, 10000);
	}

	private void awaitRequest(String part, int from, long timeoutMs) throws Exception {
		assertTrue(part, waitFor(() -> count(from, part) > 0, timeoutMs));
	}

	private static long count(int from, String part) {
		// Counts substring matches among requests from index from onward, so requests from earlier
		// steps do not count.
		return StubServer.requests().subList(from, StubServer.requests().size()).stream()
				.filter(r -> r.contains(part)).count();
	}

	/** Taps a row of a list; the preroll then plays. */
	private void tap(int list, int row) throws Exception {
		((ListView) main.findViewById(list)).performItemClick(null, row, row);
		await(AD);
	}

	private void touch(int action, int x, int y) {
		// Builds a MotionEvent at x, y with zero times and meta state, and hands it to
		// Main.onTouch with the video view.
		main.onTouch(video(), obtain(0, 0, action, x, y, 0));
	}

	private MediaController controls() {
		ViewGroup parent = (ViewGroup) video().getParent();
		// The MediaController is a sibling of the video view; null is returned until one has been
		// added.
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i) instanceof MediaController)
				return (MediaController) parent.getChildAt(i);
		return null;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String row(ListView list, int pos, int id) {
		return text(list.getAdapter().getView(pos, null, list).findViewById(id));
	}
}
