/*
 * Background splash-screen task that downloads a remote XML document, extracts a version string
 * with AppInfoParser and compares it with the version Splash reports. On a mismatch it stores the
 * new version and clears the local database. In both cases it then calls context.startNext() from
 * the background thread. onPreExecute shows the splash progress view before the download begins.
 * Any exception before startNext is only printed, so a failed download or parse never reaches
 * startNext.
 */
package com.quavevia.asynctask;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quavevia.database.Database;
import com.quavevia.parser.AppInfoParser;
import com.quavevia.util.Utility;
import com.obvilia.taazatv.Splash;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetAppInfo extends AsyncTask<Void, Void, Void>{
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private Splash context;
	private Database dbHandler;
	private Utility utility;
	public GetAppInfo(Splash context)
	{
		dbHandler = Database.getInstance(context);
		this.context = context;
		utility = new Utility(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try{

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			
			
			URI website = new URI("http://feeds.example/rss/update.xml");

			request.setURI(website);
			// perform the request
			HttpResponse response = client.execute(request);

			BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line,data;
			// The first line is assigned directly so no leading separator is added, and an empty
			// response leaves data null. Lines are joined with no newline between them.
			line = in.readLine();
			data =line;
			line = in.readLine();

			// Prefixing "" turns a null line into the text "null", so the loop ends at end of
			// stream.
			while (!(""+line).equals("null")) {
				data = data + line;
				line = in.readLine();
			}
			in.close();
			
			try {
				context.getVersion();
			} catch (Exception e) {
				e.getMessage();
				Log.d("Sample Studio", e.getMessage());
			}
			AppInfoParser parser = new AppInfoParser();
			String appVersion = parser.parse(data);
			// A null appVersion throws here, lands in the outer catch and skips startNext.
			if(!appVersion.equals(context.getVersion()))
			{
				context.setVersion(appVersion);
				// A fresh instance is taken right before deleteDB, so the delete runs against
				// whatever getInstance returns at this point.
				dbHandler = Database.getInstance(context);
				dbHandler.deleteDB();
				context.startNext();
			}else{
				
				context.startNext();

			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		context.splashProgress.setVisibility(View.VISIBLE);
	}
}
