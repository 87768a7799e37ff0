/*
 * Re-sends the ID held in PushRegistration.registrationId to the push server in the background.
 * register starts it when an ID is stored but the server flag is still false.
 */
package com.lanvelia.mpns.util;

import android.content.Context;
import android.os.AsyncTask;

class ServerRetryTask extends AsyncTask<Void, Void, Void> {

	private Context context = null;

	public ServerRetryTask(Context context) {
		this.context = context;

	}

	@Override
	protected Void doInBackground(Void... params) {
		// Register the stored registration ID on the server
		PushRegistration.registerWithServer(context, PushRegistration.registrationId);
		return null;
	}

	
}
