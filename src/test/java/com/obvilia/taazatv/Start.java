/*
 * Starts the app under Robolectric and prints the drawer categories, the channel list heading and
 * each channel's title and description, with no assertions.
 */
package com.obvilia.taazatv;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (mvn test -Dtest=Start): Splash, then Main as Splash opens it,
 * then what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Main main = AppHost.startApp();
		System.out.println("\n=== Drawer categories");
		print((ListView) main.findViewById(R.id.list), R.id.category_name, 0);
		System.out.println("=== " + ((TextView) main.findViewById(R.id.video_channel_list)).getText());
		print((ListView) main.findViewById(R.id.channel_layout), R.id.title, R.id.desc);
	}

	/**
	 * Rows without the first view are skipped; second set to 0 prints only the first text.
	 */
	private static void print(ListView list, int first, int second) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build each row afresh.
			View row = adapter.getView(i, null, list);
			if (row.findViewById(first) == null)
				continue;
			String line = "  " + ((TextView) row.findViewById(first)).getText();
			if (second != 0)
				line += " - " + ((TextView) row.findViewById(second)).getText();
			System.out.println(line);
		}
	}
}
