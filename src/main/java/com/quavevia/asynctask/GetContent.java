/*
 * Loads the content items of one category. If the database has no CONTENT rows for that parent, it
 * downloads the feed at url, parses it with ContentParser using the country code and stores each
 * item under the category name. Otherwise it rebuilds Content objects from the stored rows.
 * onPreExecute shows progress and hides the grid. onPostExecute passes the list to showContent and
 * hides progress. Freshly downloaded items are shown straight from the parsed list, not read back
 * from the database.
 */
package com.quavevia.asynctask;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.quavevia.bean.Content;
import com.quavevia.database.Database;
import com.quavevia.parser.ContentParser;
import com.obvilia.taazatv.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetContent extends AsyncTask<Void, Void, Void>
{

	private String catName,url;
	private Database db;
	private ArrayList<Content> list;
	private Main context;
	private String countryCode;
	
	public GetContent(Main context, String catName,String url,String code)
	{
		this.context = context;
		this.catName = catName;
		db = Database.getInstance(context);
		list = new ArrayList<Content>();
		this.url=url;
		this.countryCode = code;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// escape quotes so the name stays inside the SQL string literal
		String safeName = catName == null ? null : catName.replace("'", "''");
		// The text is appended to a query, so quotes are doubled: Kid's becomes 'Kid''s'. A null
		// name concatenates as the text null.
		if(!db.checkData("CONTENT WHERE contentParent = \'"+ safeName +"\'"))
		{
			try{

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				
				
				URI website = new URI(url);

				request.setURI(website);
				// perform the request
				HttpResponse response = client.execute(request);

				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line,data;
				line = in.readLine();
				data =line;
				line = in.readLine();

				// Prefixing "" turns a null line into "null", so the loop stops at end of stream.
				// Lines are joined with no separator.
				while (!(""+line).equals("null")) {
					data = data + line;
					line = in.readLine();
				}
				in.close();

				ContentParser parser = new ContentParser();
				list = parser.parse(data,countryCode);
				
				if(list.size() > 0)
				{
					for(int x = 0; x < list.size(); x++)
					{
						// The raw catName is stored, not safeName, and it is the value getContent
						// is later queried with.
						db.insertContent(catName, list.get(x).getUid(),
								list.get(x).getTitle(), list.get(x).getDescription(),
								list.get(x).getImageUrl1(), list.get(x).getImageUrl2(),
								list.get(x).getImageUrl3(), list.get(x).getUrl2g(),
								list.get(x).getUrl3g(), list.get(x).getMediaAllow(),
								list.get(x).getMediaDeny(), list.get(x).getDvrid(),
								list.get(x).getRating(),list.get(x).getViews(),
								list.get(x).getMediaStatus());
					}
				}else{
					// A Toast must be shown on the UI thread, so it is posted from this background
					// method.
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(context, Html.fromHtml("No Data Found !!!"), Toast.LENGTH_SHORT).show();
						}
					});
				}

			}catch(Exception e)
			{
				// On failure the list keeps its prior contents, empty unless the parser already
				// returned, and is still shown.
				e.printStackTrace();
			}
		}else{
			// Column 0 is skipped. Columns 1 through 14 map in order onto the setters, matching
			// the order of the insertContent arguments.
			Cursor cont = db.getContent(catName);
			if (cont.moveToFirst()) {
				do {
					Content ob = new Content();
					ob.setUid(cont.getString(1));
					ob.setTitle(cont.getString(2));
					ob.setDescription(cont.getString(3));
					ob.setImageUrl1(cont.getString(4));
					ob.setImageUrl2(cont.getString(5));
					ob.setImageUrl3(cont.getString(6));
					ob.setUrl2g(cont.getString(7));
					ob.setUrl3g(cont.getString(8));
					ob.setMediaAllow(cont.getString(9));
					ob.setMediaDeny(cont.getString(10));
					ob.setDvrid(cont.getString(11));
					ob.setRating(cont.getString(12));
					ob.setViews(cont.getString(13));
					ob.setMediaStatus(cont.getString(14));
					list.add(ob);
				} while (cont.moveToNext());
			}
			cont.close();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		context.setProgressVisible();
		context.setGridViewVisiblity(View.GONE);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		context.showContent(list);
		context.setProgressGone();
	}


}
