/*
 * Asks the push server to drop this device's registration in the background, then logs a message
 * on the main thread.
 */
package com.lanvelia.mpns.util;

import android.content.Context;
import android.os.AsyncTask;

class GcmUnregisterTask extends AsyncTask<Void, Void, String> {

	private Context context = null;
	private String registrationId = null;

	public GcmUnregisterTask(Context context, String registrationId) {
		this.context = context;
		this.registrationId = registrationId;
	}

	@Override
	protected String doInBackground(Void... params) {
		String msg = "";

		// The blocking HTTP DELETE runs here, off the main thread.
		PushRegistration.unregisterOnServer(context, registrationId);

		msg = "Successfully unregistered device with regID: " + registrationId;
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
