/*
 * Stand-in for GCMBaseIntentService of the GCM client library (com.google.android.gcm), which no
 * registry serves. Only the members the app uses. Turns the push service's intents into callbacks;
 * it does not retry or hold wake locks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	/** The sender ids are only needed by the push service; register takes them from the app. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	/**
	 * REGISTRATION intents store or clear the registration id and call onRegistered,
	 * onUnregistered or onError / onRecoverableError; RECEIVE intents call onMessage, or
	 * onDeletedMessages for a "deleted_messages" message type. The context passed is this service.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String regId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				GCMRegistrar.setRegistrationId(this, regId);
				onRegistered(this, regId);
			} else if (unregistered != null) {
				// The app's server knows the device by the id being cleared.
				String old = GCMRegistrar.getRegistrationId(this);
				GCMRegistrar.setRegistrationId(this, "");
				onUnregistered(this, old);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				onRecoverableError(this, error);
			} else if (error != null) {
				onError(this, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total_deleted");
				onDeletedMessages(this, total == null ? 0 : Integer.parseInt(total));
			} else {
				onMessage(this, intent);
			}
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** Called when the server deleted pending messages; does nothing by default. */
	protected void onDeletedMessages(Context context, int total) {
	}

	/** Called for SERVICE_NOT_AVAILABLE. True would ask for a retry, which this stand-in does not do. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
