/*
 * Runs one GET on a background thread to Holder.CONTROLLER_DOMAIN with the dvrid and network
 * appended, and on status 200 returns the trimmed body as the stream URL. onPostExecute, back on
 * the UI thread, passes any non-null result to Main.play.
 */
package com.quavevia.asynctask;

import android.os.AsyncTask;

import com.quavevia.util.Holder;
import com.obvilia.taazatv.Main;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Asks the live stream controller for the live stream's URL (its plain-text answer) and plays it.
 * On failure nothing is played.
 */
public class GetRTSP extends AsyncTask<Void, Void, String>
{
	private Main main;
	private String dvrid, network;

	public GetRTSP(Main main, String dvrid, String network)
	{
		this.main = main;
		this.dvrid = dvrid;
		this.network = network;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			// The dvrid is appended directly after CONTROLLER_DOMAIN and neither value is encoded;
			// new URI throws on a value with spaces, which ends in the null result.
			request.setURI(new URI(Holder.CONTROLLER_DOMAIN + dvrid + "&network=" + network));
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
				return EntityUtils.toString(response.getEntity()).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for any status other than 200 and after any exception.
		return null;
	}

	@Override
	protected void onPostExecute(String url) {
		super.onPostExecute(url);
		if (url != null)
			main.play(url);
	}

}
