/*
 * Stand-in for GCMBroadcastReceiver of the GCM client library (com.google.android.gcm), which no
 * registry serves. The manifest's receiver for the push service's REGISTRATION and RECEIVE intents.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	/** Hands the intent to the app's GCMIntentService (package + ".GCMIntentService"). */
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
		setResultCode(Activity.RESULT_OK);
	}
}
