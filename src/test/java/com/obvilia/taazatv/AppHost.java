package com.obvilia.taazatv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The Android host's part for the start and the tests: runs the main looper while the app's
 * background work goes on, answers the push registration as the device's push service would, and
 * opens the activities that the app starts.
 */
class AppHost {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; false after timeoutMs. */
	static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
	}

	static void idleFor(long ms) throws Exception {
		waitFor(() -> false, ms);
	}

	/** Delivers a push intent as the push service does: an ordered broadcast to the receiver. */
	static void deliverPush(Intent intent) throws Exception {
		intent.addCategory(app().getPackageName());
		app().sendOrderedBroadcast(intent, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent toService = shadowOf(app()).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, toService).create().startCommand(0, 1);
	}

	/** Answers a pending REGISTER request of the app with the given registration id. */
	static void answerRegistration(String regId) throws Exception {
		Intent request = shadowOf(app()).peekNextStartedService();
		if (request == null || !"com.google.android.c2dm.intent.REGISTER".equals(request.getAction()))
			return;
		shadowOf(app()).getNextStartedService();
		deliverPush(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(
				"registration_id", regId));
	}

	/**
	 * Starts the stub servers and Splash, and returns the intent with which Splash opens Main. Once
	 * Splash has finished itself, it is destroyed, as Android does.
	 */
	static Intent runSplash() throws Exception {
		StubServer.start();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		answerRegistration("host-" + Long.toHexString(System.nanoTime()));
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, 20000);
		if (waitFor(() -> splash.get().isFinishing(), 5000))
			splash.pause().stop().destroy();
		return next[0];
	}

	/** Opens Main with Splash's intent and waits until the start category's videos show. */
	static Main openMain(Intent intent) throws Exception {
		final Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		final ListView videos = (ListView) main.findViewById(R.id.channel_layout);
		waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0, 20000);
		return main;
	}

	static Main startApp() throws Exception {
		return openMain(runSplash());
	}
}
