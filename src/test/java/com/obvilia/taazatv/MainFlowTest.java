/*
 * Runs the app's user flows end to end against the stub servers through AppHost: the splash start,
 * the offline dialog, switching categories in the drawer, the drawer filter, search, favourites
 * and watch later, the share and contact menus, and the news-format parsers. Helpers read back
 * what the app did. next() turns the latest started activity into a short action-and-data string,
 * and texts() builds every row of a list to read one text view from each. count() tallies exact
 * stub requests, and network() swaps the active network and returns the previous one so it can be
 * restored.
 */
package com.obvilia.taazatv;

import static com.obvilia.taazatv.AppHost.app;
import static com.obvilia.taazatv.AppHost.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.quavevia.bean.*;
import com.quavevia.database.Database;
import com.quavevia.parser.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import stubserver.StubServer;

public class MainFlowTest extends AppTest {

	@Test
	public void splash() throws Exception {
		// A stored version older than the app's makes Splash treat this start as an upgrade: old
		// content is cleared, favourites stay, and the version becomes 1.0.
		app().getSharedPreferences("version", 0).edit().putString("CurrentVersion", "0.9").commit();
		Database db = Database.getInstance(app());
		String u = "old";
		db.insertContent(u, u, u, u, u, u, u, u, u, u, u, u, u, u, u);
		db.insertFav(u, u, u, u, u, u, u, u, u, u, u, u, u, u);
		// The count is taken before the start, so only a registration from this run can pass the
		// wait below.
		int registrations = count("notify.example/register");
		Intent next = AppHost.runSplash();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		// Splash opens Main at position 0, the first category.
		assertEquals("0", next.getStringExtra("position"));
		assertTrue(waitFor(() -> count("notify.example/register") > registrations, 5000));
		assertEquals("1.0", app().getSharedPreferences("version", 0).getString("CurrentVersion", ""));
		assertFalse(db.checkData("CONTENT"));
		assertTrue(db.checkData("fav"));
		// Categories are written by background work after Main's intent has been issued, so this
		// check has to wait.
		assertTrue(waitFor(() -> db.checkData("category WHERE title = 'Sports'"), 5000));
		assertTrue(db.checkData("category WHERE title = 'News'") && db.checkData("live WHERE dvrid = '1001'"));
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// An empty listener list shows that the location updates were removed when Splash was
		// destroyed.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty()); // Splash is destroyed
	}

	@Test
	public void splashOffline() throws Exception {
		// With no active network, Splash shows the Connection Problem alert, and its negative
		// button ends Splash.
		network(null);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Problem", shadowOf(alert).getTitle().toString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(waitFor(splash::isFinishing, 1000));
	}

	@Test
	public void categories() throws Exception {
		Intent intent = AppHost.runSplash();
		Database db = Database.getInstance(app());
		assertTrue(waitFor(() -> db.checkData("category WHERE title = 'Sports'"), 5000));
		// An extra active category whose feed yields no videos: it shows in the drawer as EMPTY
		// and produces the No Data toast at the end.
		db.insertCategory("Empty", "", "", "", "", "http://feeds.example/rss/update.xml", "ALL", "", "active");
		Main main = AppHost.openMain(intent);
		ListView drawer = (ListView) main.findViewById(R.id.list);
		ListView videos = (ListView) main.findViewById(R.id.channel_layout);
		// The drawer shows titles in upper case and ends with the live entry, while the heading
		// keeps the stored case.
		assertEquals(asList("NEWS", "SPORTS", "EMPTY", "QUAVEVIA TV LIVE"), texts(drawer, R.id.category_name));
		assertEquals("News", heading(main));
		assertEquals(asList("Election results live", "Monsoon reaches Kerala", "Markets close higher"), texts(videos, R.id.title));
		assertEquals("Counting updates from every state of India", texts(videos, R.id.desc).get(0));
		ImageView thumb = (ImageView) videos.getAdapter().getView(0, null, videos).findViewById(R.id.img);
		assertTrue(waitFor(() -> thumb.getDrawable() != null, 5000));
		// The thumbnail was fetched through the stub server's image path.
		assertTrue(StubServer.requests().contains("storage.example/images/news1.png"));

		// The network goes down before Sports is tapped so that the tap raises the alert, and
		// comes back before the positive button so that the retry loads Sports.
		NetworkInfo online = network(null);
		drawer.performItemClick(null, 1, 1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Problem", shadowOf(alert).getTitle().toString());
		network(online);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> texts(videos, R.id.title).contains("Cricket highlights"), 10000));
		assertEquals("Sports", heading(main));

		int newsFetches = count("feeds.example/rss/news.xml");
		drawer.performItemClick(null, 0, 0);
		assertTrue(waitFor(() -> texts(videos, R.id.title).contains("Election results live"), 10000));
		// Going back to News makes no new request for its feed, yet its videos show again.
		assertEquals(newsFetches, count("feeds.example/rss/news.xml"));

		drawer.performItemClick(null, 2, 2);
		// The empty category raises the No Data toast instead of showing rows.
		assertTrue(waitFor(() -> ShadowToast.showedToast("No Data Found !!!"), 10000));
	}

	@Test
	public void drawerFilter() throws Exception {
		Main main = AppHost.startApp();
		TextView field = (TextView) main.findViewById(R.id.list_search);
		main.findViewById(R.id.search).performClick();
		assertEquals(View.VISIBLE, field.getVisibility());
		// Typing sp leaves only SPORTS in the drawer, so position 0 of the filtered list opens
		// Sports.
		field.setText("sp");
		ListView drawer = (ListView) main.findViewById(R.id.list);
		assertEquals(asList("SPORTS"), texts(drawer, R.id.category_name));
		drawer.performItemClick(null, 0, 0);
		assertEquals("Sports", heading(main));
	}

	@Test
	public void search() throws Exception {
		Main main = AppHost.startApp();
		ListView results = (ListView) main.findViewById(R.id.searchList);
		main.findViewById(R.id.searchImg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView field = (TextView) dialog.findViewById(R.id.searchText);
		// An empty search sets an error on the field and keeps the dialog open.
		dialog.findViewById(R.id.goSearch).performClick();
		assertEquals("What to search", field.getError().toString());
		assertTrue(dialog.isShowing());
		field.setText("india");
		dialog.findViewById(R.id.goSearch).performClick();
		assertTrue(waitFor(() -> "Search Result :".equals(heading(main)) && results.getAdapter() != null, 10000));
		assertEquals(asList("Election results live", "Cricket highlights"), texts(results, R.id.title));
		// Back from the results restores the News heading and its list.
		main.onBackPressed();
		assertEquals("News", heading(main));
		assertEquals("Election results live", texts((ListView) main.findViewById(R.id.channel_layout), R.id.title).get(0));

		main.findViewById(R.id.searchImg).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.searchText)).setText("r&d #1");
		dialog.findViewById(R.id.goSearch).performClick();
		// The key is percent-encoded: & becomes %26, the space %20 and # %23, and exactly one such
		// request must arrive.
		assertTrue(waitFor(() -> count("search.videohost.example/search.jsp?key=r%26d%20%231") == 1, 10000));
	}

	@Test
	public void favouritesAndWatchLater() throws Exception {
		Main main = AppHost.startApp();
		ListView videos = (ListView) main.findViewById(R.id.channel_layout);
		ListView results = (ListView) main.findViewById(R.id.searchList);
		main.findViewById(R.id.myFav).performClick();
		assertEquals("No favourite Present", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.watchLater).performClick();
		assertEquals("No Watch Later Present", ShadowToast.getTextOfLatestToast());

		videos.getAdapter().getView(0, null, videos).findViewById(R.id.addTo).performClick();
		popupRow("Add To Favourite").performClick();
		Dialog added = ShadowDialog.getLatestDialog();
		// Search opens while the Added dialog is still up; the Added dialog then closes on its own
		// timer, and the search dialog must stay open.
		main.findViewById(R.id.searchImg).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> !added.isShowing(), 5000));
		assertTrue(search.isShowing());
		search.dismiss();
		// Row 1 plays in the player, and the player's Add puts it in watch later.
		videos.performItemClick(null, 1, 1);
		AppHost.idleFor(500); // the player's controls show after 200 ms
		main.playerAddToOnClick(null); // what their Add button calls
		popupRow("Watch Later").performClick();
		dialogCloses();

		main.findViewById(R.id.myFav).performClick();
		assertEquals("My Favourites :", heading(main));
		// Each saved list shows only the item added to it.
		assertEquals(asList("Election results live"), texts(results, R.id.title));
		main.findViewById(R.id.watchLater).performClick();
		assertEquals("Watch Later :", heading(main));
		assertEquals(asList("Monsoon reaches Kerala"), texts(results, R.id.title));
	}

	@Test
	public void menus() throws Exception {
		Main main = AppHost.startApp();
		// next() renders a chooser as chooser plus the wrapped intent's short action and its data,
		// so the subject decides the match.
		String mail = "chooser sendto mailto:response@newschannel.example?subject=";
		main.findViewById(R.id.settingImg).performClick();
		popupRow("Feedback").performClick();
		assertEquals(mail + "Feedback", next());
		main.findViewById(R.id.settingImg).performClick();
		popupRow("Contact Us").performClick();
		assertEquals(mail + "Contact", next());

		List<String> expected = asList("view https://www.facebook.com/newschannel", "view https://twitter.com/newschannel",
				"view https://plus.google.com/100000000000000000000/posts", mail + "Contact");
		List<String> popup = new ArrayList<>(), drawer = new ArrayList<>();
		// Each share button exists both in the plus popup and in the activity's layout, and both
		// must start the same intent.
		for (int id : new int[] { R.id.fb, R.id.tweet, R.id.linkedIn, R.id.msg }) {
			main.findViewById(R.id.plusImage).performClick();
			shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
			popup.add(next());
			main.findViewById(id).performClick();
			drawer.add(next());
		}
		assertEquals(expected, popup);
		assertEquals(expected, drawer);
		ListView list = (ListView) main.findViewById(R.id.list);
		// The last view the drawer adapter builds opens a web page with a view intent.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertEquals("view http://www.newschannel.example/", next());
	}

	@Test
	public void newsFormatParsers() throws Exception {
		List<Category> cats = new CategoryParserNews().parse("<feed><entry><title>W</title><description>G</description>"
				+ "<feedLink rel=\"f\" href=\"u1\"/></entry><entry><feedLink rel=\"f\" href=\"u2\"/></entry></feed>".replace("><", ">\n <"));
		assertEquals(asList("W", "G", "u1", "u2"), asList(cats.get(0).getTitle(),
				cats.get(0).getDescription(), cats.get(0).getCategoryUrl(), cats.get(1).getCategoryUrl()));
		List<Content> items = new ContentParserNews().parse("<feed><entry><id>v1</id><title>T</title><description>D</description>"
				+ "<content url=\"mp4\" type=\"video/mp4\"/><content url=\"3gp\" type=\"video/3gpp\"/><thumbnail url=\"big\""
				+ " width=\"360\"/><thumbnail url=\"small\" width=\"90\"/></entry><entry><id>v2</id></entry></feed>".replace("><", ">\n <"), "IN");
		Content c = items.get(0);
		// Both video URL fields take the 3gp content. Of the thumbnails, the 360-wide one becomes
		// image 1 and the 90-wide one fills images 2 and 3. The second entry has only an id and is
		// still parsed.
		assertEquals(asList("v1", "T", "D", "3gp", "3gp", "big", "small", "small", "v2"),
				asList(c.getUid(), c.getTitle(), c.getDescription(), c.getUrl2g(), c.getUrl3g(), c.getImageUrl1(),
						c.getImageUrl2(), c.getImageUrl3(), items.get(1).getUid()));
	}

	/** The "Added" dialog closes itself after 2 s (else its timer hits the next test). */
	private static void dialogCloses() throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> !d.isShowing(), 5000));
	}

	private static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService("connectivity");
		NetworkInfo before = cm.getActiveNetworkInfo();
		// Null means there is no active network, which the app treats as being offline.
		shadowOf(cm).setActiveNetworkInfo(info);
		return before;
	}

	private static String heading(Main main) {
		return ((TextView) main.findViewById(R.id.video_channel_list)).getText().toString();
	}

	private static int count(String request) {
		int n = 0;
		// Counts exact matches only, so a request string has to include its full query.
		for (String r : StubServer.requests())
			n += r.equals(request) ? 1 : 0;
		return n;
	}

	private static View popupRow(String text) {
		ViewGroup rows = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < rows.getChildCount(); i++)
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(text))
				return rows.getChildAt(i);
		throw new AssertionError("no popup row " + text);
	}

	private static String next() {
		Intent i = shadowOf(app()).getNextStartedActivity();
		String prefix = "";
		// Share actions arrive wrapped in a chooser, so the wrapped intent is read and marked with
		// the chooser prefix.
		if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
			i = i.getParcelableExtra(Intent.EXTRA_INTENT);
			prefix = "chooser ";
		}
		// substring(22) removes the 22-character android.intent.action. prefix, so ACTION_VIEW
		// gives view and ACTION_SENDTO gives sendto.
		return prefix + i.getAction().substring(22).toLowerCase() + " " + i.getDataString();
	}

	private static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// A null adapter gives an empty list, so the waits can poll before the list is filled;
		// rows without the id are skipped.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, list).findViewById(id);
			if (v != null)
				out.add(((TextView) v).getText().toString());
		}
		return out;
	}
}
