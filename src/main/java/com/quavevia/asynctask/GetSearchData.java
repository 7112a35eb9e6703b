/*
 * Runs a search with a GET to the given url, joins the response lines and parses them into Content
 * items filtered by countryCode, with no database cache. onPreExecute shows progress and hides
 * both the search list and the grid. onPostExecute hides progress and calls showSearchList with
 * the mode "search". If the request or the parse fails, the initial empty list is still handed on,
 * so the caller always gets a list call.
 */
package com.quavevia.asynctask;

import android.os.AsyncTask;
import android.view.View;

import com.quavevia.bean.Content;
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

public class GetSearchData extends AsyncTask<Void, Void, Void>
{
	private Main context;
	private ArrayList<Content> list;
	private String url;
	
	private String countryCode;
	public GetSearchData(Main context, String url,String code)
	{
		this.context = context;
		list = new ArrayList<Content>();
		this.url=url;
		this.countryCode = code;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try{

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			
			
			URI website = new URI(url);

			request.setURI(website);
			System.out.println("url============"+url);
			// perform the request
			HttpResponse response = client.execute(request);

			BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line,data;
			line = in.readLine();
			data =line;
			line = in.readLine();

			// Prefixing "" turns a null line into "null", so the loop ends at end of stream. Lines
			// are concatenated without separators.
			while (!(""+line).equals("null")) {
				data = data + line;
				line = in.readLine();
			}
			in.close();

			ContentParser parser = new ContentParser();
			list = parser.parse(data,countryCode);


		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		context.setProgressVisible();
		context.setSearchListViewVisiblity(View.GONE);
		context.setGridViewVisiblity(View.GONE);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		context.setProgressGone();
		context.showSearchList(list,"search");
	}


}
