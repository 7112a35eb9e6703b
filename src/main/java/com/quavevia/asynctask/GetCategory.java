/*
 * Downloads the category feed with one GET to Holder.CATEGORY_URL on a background thread, parses
 * the body with CategoryParser and inserts one category row per parsed entry through the shared
 * Database. Any failure in fetching, parsing or inserting is printed and ends the task with null;
 * rows inserted before the failure stay in the table.
 */
package com.quavevia.asynctask;

import android.os.AsyncTask;

import com.quavevia.bean.Category;
import com.quavevia.database.Database;
import com.quavevia.parser.CategoryParser;
import com.quavevia.util.Holder;
import com.obvilia.taazatv.Splash;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the category feed and stores its active categories in the database. Opening Main is
 * left to the task that Splash.onCreate scheduled.
 */
public class GetCategory extends AsyncTask<Void, Void, Void>
{
	private Database db;

	public GetCategory(Splash context)
	{
		// Only the Database is kept, not the Splash; getInstance builds the singleton from the
		// application context.
		db = Database.getInstance(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try{

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(Holder.CATEGORY_URL));
			HttpResponse response = client.execute(request);

			String data = EntityUtils.toString(response.getEntity());

			ArrayList<Category> list = new CategoryParser().parse(data);
			for (Category c : list)
			{
				// Arguments follow the category column order, which the position-based reads of
				// the category table depend on.
				db.insertCategory(c.getTitle(), c.getDescription(), c.getImageUrl1(),
						c.getImageUrl2(), c.getImageUrl3(), c.getCategoryUrl(),
						c.getMediaAllow(), c.getMediaDeny(), c.getMediaStatus());
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
