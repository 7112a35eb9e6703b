/*
 * Starts the app against the stub servers and copies the Content items of the start category's
 * video list. It then checks that the first row built by the row adapter and by the grid adapter
 * both show the same title, description, view count and a loaded thumbnail. Finally it taps the
 * grid row's + twice through its popup: the first tap adds the item to favourites, and the second
 * reports that it is already there.
 */
package com.obvilia.taazatv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.*;
import android.widget.*;

import com.quavevia.bean.Content;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class AdapterTest extends AppTest {

	@Test
	public void contentAdaptersShowRowsAndGridPlusAddsToFavourites() throws Exception {
		Main main = AppHost.startApp();
		ListView list = main.findViewById(R.id.channel_layout);
		// Both adapters get the same items the live list already holds, so both rows must show the
		// same first item.
		ArrayList<Content> contents = new ArrayList<Content>();
		for (int i = 0; i < list.getCount(); i++)
			contents.add((Content) list.getItemAtPosition(i));
		checkRow(new ContentAdapter(main, contents).getView(0, null, list));
		View row = new ContentGridAdapter(main, contents).getView(0, null, list);
		checkRow(row);

		addToFavourite(row, "Added to Favourite");
		// The same row again: the first add has already stored it, so the dialog's message
		// changes.
		addToFavourite(row, "Already Present in Favourite");
	}

	private static void checkRow(View row) throws Exception {
		assertEquals("Election results live", text(row, R.id.channel_name));
		assertEquals("Counting updates from every state of India", text(row, R.id.channel_desc));
		assertEquals("120 Views", text(row, R.id.channel_views));
		ImageView thumb = row.findViewById(R.id.channel_image);
		// The thumbnail loads in the background, so the main looper is run until a drawable
		// appears, for at most 10 s.
		assertTrue(AppHost.waitFor(() -> thumb.getDrawable() != null, 10000));
	}

	/** Taps the row's + and the QuickAction's only item; the app's dialog says what happened. */
	private static void addToFavourite(View row, String said) throws Exception {
		row.findViewById(R.id.addTo).performClick();
		// The QuickAction is the latest popup window, and its item is the first child of its
		// content view.
		TextView item = (TextView) ((ViewGroup) shadowOf(AppHost.app()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
		assertEquals("Add To Favourite", item.getText().toString());
		item.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(said, ((TextView) dialog.findViewById(R.id.addRemoveMessage)).getText().toString());
		// Waiting here lets the dialog's close run out within this test rather than during the
		// next one.
		assertTrue(AppHost.waitFor(() -> !dialog.isShowing(), 5000)); // it closes itself after 2 s
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
