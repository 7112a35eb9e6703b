package com.obvilia.taazatv;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.quavevia.util.Holder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the app's push server (Holder.SERVER_URL) about this device's GCM registration id.
 */
public final class ServerUtilities {

	private ServerUtilities() {
	}

	/** Posts the id to /register; on HTTP 200 marks the device registered on the server. */
	public static boolean register(Context context, String regId) {
		boolean ok = post(Holder.SERVER_URL + "/register", regId);
		if (ok) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
		return ok;
	}

	/** Posts the id to /unregister; on HTTP 200 clears the registered-on-server flag. */
	public static void unregister(Context context, String regId) {
		if (post(Holder.SERVER_URL + "/unregister", regId)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	/** Posts regId=<id> as a form body; true on HTTP 200, errors are printed and give false. */
	private static boolean post(String url, String regId) {
		HttpURLConnection conn = null;
		try {
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
