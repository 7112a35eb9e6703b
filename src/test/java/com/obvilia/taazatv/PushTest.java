/*
 * Tests push registration and push messages end to end: registration is checked through
 * GCMRegistrar's on-server flag and the request list StubServer records, and messages go in as
 * RECEIVE intents. The notifications they post are read back from Robolectric's shadow
 * notification manager by id, polling because handling finishes later.
 */
package com.obvilia.taazatv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.google.android.gcm.GCMRegistrar;
import com.quavevia.util.Holder;

import org.junit.Test;
import org.robolectric.shadows.*;

import stubserver.StubServer;

public class PushTest extends AppTest {

	@Test
	public void registrationReachesServerOnceAndUnregisters() throws Exception {
		Application app = AppHost.app();
		// Snapshot of the request count, so count only sees requests made during this test.
		int n = StubServer.requests().size();
		AppHost.runSplash(); // Splash asks to register; the host answers with an id
		assertTrue(AppHost.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app), 10000));
		assertEquals(1, count(n, "notify.example/register"));

		AppHost.runSplash(); // the next start finds the id on the server: no new registration
		// Still 1: count starts at n, so a second register request here would make it 2.
		assertEquals(1, count(n, "notify.example/register"));

		// GCMBaseIntentService reads the unregistered extra, clears the stored id and calls
		// onUnregistered, which should send exactly one unregister request.
		AppHost.deliverPush(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("unregistered", app.getPackageName()));
		assertTrue(AppHost.waitFor(() -> !GCMRegistrar.isRegisteredOnServer(app), 10000));
		assertEquals(1, count(n, "notify.example/unregister"));
	}

	@Test
	public void messagesGiveTheirNotifications() throws Exception {
		ShadowNotificationManager nm = shadowOf(AppHost.app().getSystemService(NotificationManager.class));
		push(data("{'Detail':'d','App Update':'YES','Content Update':'YES','Special Event':'no','splEvtDes':'s'}"));
		Intent store = shadowOf(posted(nm, 1212).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW + " " + Holder.PLAY_STORE_LINK, store.getAction() + " " + store.getData());
		// Content Update is YES too, yet only the store notification 1212 is expected.
		assertEquals(1, nm.size());

		push(data("{'Detail':'New in News','App Update':'no','Content Update':'yes','Special Event':'no','splEvtDes':'s'}"));
		assertEquals("New in News", text(nm, 0));
		// the same keys as separate extras
		push(new Intent().putExtra("Detail", "d").putExtra("App Update", "NO").putExtra("Content Update", "NO")
				.putExtra("Special Event", "YES").putExtra("splEvtDes", "Cup final tonight"));
		assertEquals("Cup final tonight", text(nm, 10));

		// a data message without splEvtDes is dropped
		push(data("{'Detail':'Stale','App Update':'NO','Content Update':'YES','Special Event':'NO'}"));
		// Four messages have been pushed so far; the wait's result is not asserted, and idleFor
		// gives the last one time to finish.
		AppHost.waitFor(() -> ShadowLog.getLogsForTag("GCMIntentService").size() == 4, 5000);
		AppHost.idleFor(300);
		// Id 0 still shows the earlier text, so the message without splEvtDes posted nothing.
		assertEquals("New in News", text(nm, 0));
	}

	private static Intent data(String json) {
		return new Intent().putExtra("data", json);
	}

	private static void push(Intent message) throws Exception {
		AppHost.deliverPush(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
	}

	private static Notification posted(ShadowNotificationManager nm, int id) throws Exception {
		// Fails the test if no notification with this id appears within five seconds.
		assertTrue(AppHost.waitFor(() -> nm.getNotification(id) != null, 5000));
		return nm.getNotification(id);
	}

	/** The text in the notification's custom view. */
	private static String text(ShadowNotificationManager nm, int id) throws Exception {
		Application app = AppHost.app();
		// Inflates the RemoteViews into a real view so its TextView can be read.
		View view = posted(nm, id).contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(R.id.notificationTxt)).getText().toString();
	}

	private static long count(int from, String request) {
		// Exact string match, so a request with a query string would not be counted.
		return StubServer.requests().stream().skip(from).filter(request::equals).count();
	}
}
