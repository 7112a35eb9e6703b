/*
 * Sends a fire-and-forget GET to a tracking link on a background thread. The link is trimmed and
 * spaces become %20, then only the response code is read, which triggers the request. All
 * failures, including a null link, are printed and dropped.
 */
package com.quavevia.asynctask;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class SendPlayerStatus  extends AsyncTask<Void, Void, Void>{

	private byte[] byt;
	private String link;
	public SendPlayerStatus(String url) {
		link=url;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			link=link.trim();
			// For example, "a b.gif" becomes "a%20b.gif". Other characters are left unencoded.
			link=link.replaceAll(" ", "%20");
			URL url = new URL(link);
		    HttpURLConnection conection = (HttpURLConnection) url.openConnection();
		    conection.getResponseCode();
		    conection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
