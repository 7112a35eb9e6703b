/*
 * Checks two data rules without the UI. The database's favourite and watch-later tables refuse a
 * second insert of the same row, and deleteDB clears categories, content and live while keeping
 * those two saved lists. The parser test feeds indented RSS built by feed() and item(). It checks
 * that items are dropped when their status is inactive or missing, or when their allowed countries
 * exclude the given one, while the items after them still come through.
 */
package com.obvilia.taazatv;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.quavevia.bean.*;
import com.quavevia.database.Database;
import com.quavevia.parser.*;

import org.junit.Test;

import java.util.*;

public class DataRulesTest extends AppTest {

	@Test
	public void savedListsRefuseRepeatsAndSurviveDeleteDB() throws Exception {
		Database db = Database.getInstance(AppHost.app());
		String u = "u1";
		// insertFav returns -1 when it refuses a row, and all fourteen fields hold the same value,
		// so the second call repeats the first exactly.
		assertNotEquals(-1, db.insertFav(u, u, u, u, u, u, u, u, u, u, u, u, u, u));
		assertEquals(-1, db.insertFav(u, u, u, u, u, u, u, u, u, u, u, u, u, u));
		assertNotEquals(-1, db.insertWatchLater(u, u, u, u, u, u, u, u, u, u, u, u, u, u));
		assertEquals(-1, db.insertWatchLater(u, u, u, u, u, u, u, u, u, u, u, u, u, u));
		db.insertCategory(u, u, u, u, u, u, u, u, u);
		db.insertContent(u, u, u, u, u, u, u, u, u, u, u, u, u, u, u);
		db.insertLive(u, u, u, u, u, u, u, u, u, u, u, u, u, u, u);
		db.deleteDB();
		// After deleteDB, each of category, CONTENT and live must be empty.
		assertFalse(db.checkData("category") || db.checkData("CONTENT") || db.isLive());
		assertTrue(db.checkData("fav") && db.checkData("watchlater"));
	}

	@Test
	public void parsersKeepItemsAfterSkippedOnes() throws Exception {
		List<String> cats = new ArrayList<>();
		for (Category c : new CategoryParser().parse(feed(item("A", "ALL", "active"), item("B", "ALL", "inactive"),
				item("N", "ALL", null), item("C", "ALL", "active"))))
			cats.add(c.getTitle());
		// B is inactive and N has no status element, so only A and C remain, in feed order.
		assertEquals(asList("A", "C"), cats);

		String xml = feed(item("a", "ALL", "active"), item("b", "ALL", "inactive"), item("c", "US", "active"),
				item("d", "IN PK", "active"), item("e", "ALL", "active"));
		// With IN as the country: b is inactive, c allows only US, and d's list IN PK contains IN,
		// so the result is a, d, e.
		assertEquals(asList("a", "d", "e"), uids(xml, "IN"));
		assertEquals(asList("a", "e"), uids(xml, null)); // no location fix gives no country code
	}

	private static List<String> uids(String xml, String country) throws Exception {
		List<String> out = new ArrayList<>();
		for (Content c : new ContentParser().parse(xml, country))
			out.add(c.getUid());
		return out;
	}

	/** An indented feed: the whitespace between elements is text too. */
	private static String feed(String... items) {
		// The root declares the media prefix, so the media:restriction and media:status elements
		// are well formed.
		return "<rss xmlns:media=\"m\">\n<channel>\n" + String.join("\n", items) + "\n</channel></rss>";
	}

	private static String item(String name, String allow, String status) {
		// A null status leaves the status element out entirely, which gives the missing-status
		// case.
		return "<item>\n <uid>" + name + "</uid>\n <title>" + name + "</title>\n <media:restriction relationship=\"allow\">"
				+ allow + "</media:restriction>\n" + (status == null ? "" : " <media:status state=\"" + status + "\"/>\n") + "</item>";
	}
}
