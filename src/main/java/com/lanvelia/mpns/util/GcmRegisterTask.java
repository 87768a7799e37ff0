/*
 * Gets a GCM registration ID for a sender ID in the background, then registers it with the push
 * server and stores it locally. The outcome is logged on the main thread. It writes the shared
 * PushRegistration.gcm and registrationId fields, which ServerRetryTask reads later.
 */
package com.lanvelia.mpns.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import com.google.android.gms.gcm.GoogleCloudMessaging;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {

	private Context context = null;
	private String senderId = null;

	public GcmRegisterTask(Context context, String senderId) {
		this.context = context;
		this.senderId = senderId;
	}

	@Override
	protected String doInBackground(Void... params) {
		String msg = "";
		try {
			// Creates the client only when register has not already set it.
			if (PushRegistration.gcm == null) {
				PushRegistration.gcm = GoogleCloudMessaging.getInstance(context);
			}
			PushRegistration.registrationId = PushRegistration.gcm.register(senderId);

			msg = "Device registered to gcm, registration ID=" + PushRegistration.registrationId;
			Logger.log(PushRegistration.registrationId, LogLevel.INFO);

			// Register on the server and persist the registration ID
			PushRegistration.registerWithServer(context, PushRegistration.registrationId);
			// Runs only after registerWithServer returns, which may take several retries, and it
			// runs whatever the server result was.
			PushRegistration.saveRegistrationId(context, PushRegistration.registrationId);			
			
		} catch (IOException ex) {
			// An IOException from register skips both the server call and the save, so the next
			// register call finds no stored ID and tries again.
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}

	@Override
	protected void onPostExecute(String msg) {
		logResult(msg);
	}

	protected void logResult(String msg)
	{
		Logger.log(msg, LogLevel.INFO);
	}
}
