/*
 * Shows a full-screen splash while the device registers for GCM push messages and, when a network
 * is available, starts loading app info and listens for network location fixes. Each fix is
 * reverse-geocoded into countryCode. A timer task runs after DURATION ms on the timer's thread. It
 * loads live data when the database has none, passes countryCode to Main and finishes the splash.
 * A back press sets isBackPressed so the task finishes without opening Main. onDestroy cancels the
 * registration task, receiver, location updates and timer.
 */
package com.obvilia.taazatv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.quavevia.asynctask.GetAppInfo;
import com.quavevia.asynctask.GetCategory;
import com.quavevia.database.Database;
import com.quavevia.parser.LiveParser;
import com.quavevia.util.Holder;
import com.quavevia.util.Utility;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
	public Timer timer;
	public TimerTask task;
	private Database dbHandler;
	// countryCode and isBackPressed are written on the UI thread and read by the timer task.
	private static volatile String countryCode;
	/**
	 * Delay in milliseconds before the timer task runs, so 2000 opens Main about two seconds after
	 * scheduling when no live data has to be loaded first.
	 */
	public final int DURATION = 2000;
	private Utility utility;
	public ProgressBar splashProgress;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private Context context;
	private volatile boolean isBackPressed = false;
	/**
	 * Set while the server-registration task runs and cleared in its onPostExecute, so onDestroy
	 * cancels it only while it is still in flight.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;
	private LocationListener mlocListener;

	/**
	 * Written by updateLocation; getAddress reads the latitude and longitude for reverse
	 * geocoding.
	 */
	private Location currentLocation;
	private double currentLatitude, currentLongitude;

	private TextView locationText, addressText;
	private Button addressButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fails fast with a NullPointerException if the server URL or sender ID is unset, before
		// any GCM call depends on them.
		checkNotNull(Holder.SERVER_URL, "SERVER_URL");
		checkNotNull(Holder.SENDER_ID, "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set - comment out this line
		// while developing the app, then uncomment it when it's ready.
		GCMRegistrar.checkManifest(this);

		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		splashProgress = (ProgressBar) findViewById(R.id.splashProgress);
		splashProgress.setVisibility(ProgressBar.GONE);
		context = this;
		utility = new Utility(context);
		timer = new Timer();

		// Unregistered in onDestroy; its onReceive ignores every broadcast.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				Holder.DISPLAY_MESSAGE_ACTION));

		final String regId = GCMRegistrar.getRegistrationId(this);
		pref = getSharedPreferences(Holder.PREF_NAME, MODE_PRIVATE);
		System.out
				.println("---------------------regId-----------------------------"
						+ regId);

		// An empty ID means the device has no GCM registration yet, so it registers with
		// SENDER_ID. Otherwise only the app server may still need the existing ID.
		if (regId.equals("")) {
			GCMRegistrar.register(this, Holder.SENDER_ID);
		} else {
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				Log.i("Splash", "Already Registered");
			} else {
				final Context splash = this;
				// Registration with the app server runs off the UI thread. If
				// ServerUtilities.register reports failure, the GCM registration is undone as
				// well.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = ServerUtilities.register(splash,
								regId);

						if (!registered) {
							GCMRegistrar.unregister(splash);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}

		// Without a network no timer task is scheduled here, so only the alert from showAlert is
		// shown.
		if (utility.isNetworkAvailable()) {
			
			new GetAppInfo(this).execute();

			//current location
			
			LocationManager mlocManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);		
	
				// Each fix first stores the coordinates and then geocodes them, so countryCode
				// follows the latest fix.
				mlocListener = new LocationListener() {
					public void onLocationChanged(Location location) {
						updateLocation(location);
						getAddress();
					}

					public void onProviderDisabled(String provider) {
					}

					public void onProviderEnabled(String provider) {
					}

					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}
				};
			// minTime 0 and minDistance 0 ask for every update the network provider delivers.
			mlocManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0,
					mlocListener);
			
			dbHandler = Database.getInstance(context);
			
			task = new TimerTask() {
				// Built once when the task is created; the extras are added just before it starts
				// Main.
				Intent intent = new Intent(Splash.this, Main.class);

				@Override
				public void run() {

					dbHandler = Database.getInstance(context);
					// If no location fix has been geocoded yet, countryCode is still null when
					// LiveParser runs. The parsing blocks the timer thread, not the UI.
					if (!dbHandler.isLive())
						(new LiveParser()).parser(context, countryCode);

					if (!isBackPressed) {
						intent.putExtra("position", "0");
						intent.putExtra("countryCode", countryCode);
						startActivity(intent);
					}
					// Runs whether or not Main was started, so the splash never stays behind in
					// the back stack.
					finish();
				}

			};
			// The same field timer that startNext schedules on; onDestroy cancels it.
			timer.schedule(task, DURATION);

		} else {
			utility.showAlert(this);
		}
	}

	
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		if (mHandleMessageReceiver != null) {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(getApplicationContext());
		}
		// The location updates and the timer end with this activity.
		if (mlocListener != null)
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
		// Discards a task that has not yet run, so Main does not open after the splash is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The timer task reads this flag and skips starting Main.
		isBackPressed = true;
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Requests up to 100 addresses for the current coordinates and loops through all of them.
	 * countryCode therefore ends as the last address's country code. An empty result or an
	 * IOException leaves countryCode unchanged.
	 */
	void getAddress() {
		try {
			Geocoder gcd = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = gcd
					.getFromLocation(currentLatitude, currentLongitude, 100);

			if (addresses.size() > 0) {
				for (int k = 0; k < addresses.size(); k++) {
					Address obj = addresses.get(k);
					int endIndex = obj.getMaxAddressLineIndex();
					for (int i = 0; i <= endIndex; i++) {
					}
					countryCode = obj.getCountryCode();
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Must run before getAddress, which reads the coordinates stored here.
	 */
	void updateLocation(Location location) {
		currentLocation = location;
		currentLatitude = currentLocation.getLatitude();
		currentLongitude = currentLocation.getLongitude();
	}

	public String getVersion() {
		// Returns "0" when no version has been saved yet.
		return pref.getString("CurrentVersion", "0");
	}

	public void setVersion(String value) {
		editor = pref.edit();
		editor.putString("CurrentVersion", value);
		// commit writes synchronously and returns only after the preference is stored.
		editor.commit();
	}

	/**
	 * With network, fetches categories via GetCategory when the category table has no data, and
	 * otherwise schedules the splash task. Without network, shows a toast and closes the splash.
	 */
	public void startNext() {

		if (utility.isNetworkAvailable()) {
			dbHandler = Database.getInstance(this);
			if (!dbHandler.checkData("category")) {
				GetCategory obj = new GetCategory(this);
				obj.execute();
			} else {
				timer.schedule(task, DURATION);
			}
		} else {
			Toast.makeText(context,
					Html.fromHtml("No Network Connection!"), Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException("Error not NUll");
		}
	}
}
