/*
 * Drives Main's banner ads: the first fetch made by onResume, the refresh timer set when a page
 * finishes, the close button that pings a click tracker and reloads, and how the outer view
 * handles dial, store and web links. A banner arrives either as HTML in ad or as a JS ad in out.
 * next() detects that the fetch has handed a banner to a view by watching for a new WebViewClient
 * on either view. In landscape, every banner view stays hidden after a fetch.
 */
package com.obvilia.taazatv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import stubserver.StubServer;

public class BannerTest extends AppTest {

	@Test
	public void bannersLoadRefreshCloseAndOpenLinks() throws Exception {
		Main main = AppHost.startApp();
		WebView ad = main.findViewById(R.id.ad), out = main.findViewById(R.id.adOut);
		View box = main.findViewById(R.id.popup_element), close = main.findViewById(R.id.closeAd);
		// onResume fetched a banner; the stub serves the HTML and the JS ad in turn
		assertTrue(AppHost.waitFor(() -> client(ad) != null || client(out) != null, 10000));
		// The stub alternates HTML and JS banners, so if the first banner went to out, one more
		// fetch brings the HTML one to ad.
		if (client(ad) == null)
			next(Main::bannerCall, ad, out);
		assertTrue(shadowOf(ad).getLastLoadData().data.contains("Call now"));
		assertEquals(View.GONE, box.getVisibility());

		client(ad).onPageFinished(ad, null); // schedules the refresh, run here instead of in 15 s
		// The first timer is kept so the test can check that the second onPageFinished cancels it.
		Timer first = Main.refresh;
		client(ad).onPageFinished(ad, null); // the next page's refresh takes the place of the first
		assertCancelled(first);
		assertNotNull(Main.refresh);
		// The refresh task runs directly, and this time the JS banner arrives in out, which shows
		// the popup box and its close button.
		next(() -> new RefreshTask().run(), ad, out);
		assertEquals("http://banner.adhost.example/ads/banner.html", shadowOf(out).getLastLoadedUrl());
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());

		// Only requests after this index count, so a click ping from earlier cannot satisfy the
		// wait.
		int n = StubServer.requests().size();
		close.performClick();
		assertTrue(AppHost.waitFor(() -> StubServer.requests().stream().skip(n)
				.anyMatch("ads.example/track?event=click"::equals), 10000));
		// Closing also reloads out, exactly once.
		assertEquals(1, shadowOf(out).getReloadInvocations());

		client(out).onPageFinished(out, null);
		Timer refresh = Main.refresh;
		// Pausing must cancel the pending refresh so that it does not fire while the activity is
		// away.
		main.onPause();
		assertCancelled(refresh);

		WebViewClient links = client(out);
		links.shouldOverrideUrlLoading(out, "tel:+911234567890");
		Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:+911234567890", dial.getAction() + " " + dial.getData());
		links.shouldOverrideUrlLoading(out, "market://details?id=com.example.shop");
		assertEquals(Intent.ACTION_VIEW, shadowOf(AppHost.app()).getNextStartedActivity().getAction());
		String shop = "http://banner.adhost.example/ads/landing.html";
		links.shouldOverrideUrlLoading(out, shop);
		Dialog browser = ShadowDialog.getLatestDialog();
		assertTrue(browser.isShowing());
		assertEquals(shop, shadowOf((WebView) browser.findViewById(R.id.ad)).getLastLoadedUrl());
		browser.findViewById(R.id.closeAd).performClick();
		assertFalse(browser.isShowing());

		// The +land qualifier switches the configuration to landscape before the next fetch.
		RuntimeEnvironment.setQualifiers("+land");
		next(Main::bannerCall, ad, out);
		for (View banner : new View[] { ad, out, box })
			assertEquals(View.GONE, banner.getVisibility());
	}

	private static void assertCancelled(Timer timer) {
		// A cancelled java.util.Timer throws IllegalStateException on schedule, so this detects a
		// cancel without reaching into the timer.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() {} }, 0));
	}

	private static WebViewClient client(WebView view) {
		return shadowOf(view).getWebViewClient();
	}

	/** Fetches a banner; waits until GetBanner gives it to a view. */
	private static void next(Runnable fetch, WebView ad, WebView out) throws Exception {
		// These are the clients before the fetch: the view that receives the banner gets a new
		// client, so any change marks the arrival.
		WebViewClient a = client(ad), o = client(out);
		fetch.run();
		assertTrue(AppHost.waitFor(() -> client(ad) != a || client(out) != o, 10000));
	}
}
