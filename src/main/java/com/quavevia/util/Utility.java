/*
 * Helps activities check connectivity and show connection-error dialogs, and records the last
 * network-based location when it is constructed. isNetworkAvailable also updates Holder's network
 * flags. The two showAlert overloads give Main a retry option and let the Splash activity close
 * itself.
 */
package com.quavevia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvilia.taazatv.Main;
import com.obvilia.taazatv.Splash;

public class Utility {
	private Context context = null;

	private Location currentLocation;
	private double currentLatitude;
	private double currentLongitude;

	public Utility(Context context) {
		this.context = context;
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Takes the last cached fix from the network provider only. No updates are requested, so
		// the coordinates stay as they were at construction.
		currentLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// getLastKnownLocation returns null when no fix is cached. The resulting exception is
		// printed, and latitude and longitude stay at 0.0.
		try {
			currentLatitude = currentLocation.getLatitude();
			currentLongitude = currentLocation.getLongitude();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Treats a network as available whenever getActiveNetworkInfo returns one, without checking
	 * whether it is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			
			Holder.NETWORK = 1;
			
		} else {
			Holder.NETWORK_TRACKER = "No";
		}
		return activeNetworkInfo != null;
	}


	/**
	 * Retry runs the caller's listener, and Cancel only dismisses the dialog.
	 */
	public void showAlert(Main context,DialogInterface.OnClickListener postiveListener) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle("Connection Problem");
		alertBuilder
		.setMessage("Unable to fetch data due to no internet connectivity.");
		alertBuilder.setPositiveButton("Retry", postiveListener);
		alertBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}


	/**
	 * Offers only a Close button, which dismisses the dialog and finishes the Splash activity.
	 */
	public void showAlert(final Splash context) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle("Connection Problem");
		alertBuilder
		.setMessage("No Internet Connectivity");
		alertBuilder.setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.finish();
					}
				});
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}

	/**
	 * Returns 0.0 when no location fix was available at construction, and likewise for getLong.
	 */
	public double getLati() {
		return currentLatitude;

	}

	public double getLong() {

		return currentLongitude;
	}
}
