/*
 * Downloads a fixed live-content feed over HTTP, parses it with ContentParser for the given
 * country, and stores each accepted item through the Database instance from getInstance.
 * Everything runs synchronously inside one try block. Any failure is printed and leaves only the
 * rows inserted before it.
 */
package com.quavevia.parser;

import android.content.Context;

import com.quavevia.bean.Content;
import com.quavevia.database.Database;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LiveParser
{
	private Database dbHandler;
	private ArrayList<Content> list;
	private String countryCode;

	public void parser(Context context,String countryCode)
	{
		dbHandler = Database.getInstance(context);
		try
		{

			HttpClient httpclient = new DefaultHttpClient();

			HttpGet httpget = new HttpGet();

			httpget.setURI(new URI("http://media.example/rss/live_mrss.xml"));

			HttpResponse response = httpclient.execute(httpget);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			// Lines are joined with no separator, so the XML string holds no line breaks.
			String xml = reader.readLine();
			String line = reader.readLine();

			

			// Prefixing an empty string turns a null line into the text null, which is how
			// reaching the end of the stream stops the loop.
			while (!("" + line).equals("null"))
			{
				xml = xml + line;
				line = reader.readLine();
			}
			reader.close();

			list = new ContentParser().parse(xml, countryCode);
			
			for (int i = 0; i < list.size(); i++)
			{
				
				// Each row is passed the fixed type string content, followed by the Content fields
				// in this positional order.
				dbHandler.insertLive(
						"content",
						list.get(i).getUid(),
						list.get(i).getTitle(),
						list.get(i).getDescription(),
						list.get(i).getImageUrl1(),
						list.get(i).getImageUrl2(),
						list.get(i).getImageUrl3(),
						list.get(i).getUrl2g(),
						list.get(i).getUrl3g(),
						list.get(i).getMediaAllow(),
						list.get(i).getMediaDeny(),
						list.get(i).getDvrid(),
						list.get(i).getRating(),
						list.get(i).getViews(),
						list.get(i).getMediaStatus()
						);	
				
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
