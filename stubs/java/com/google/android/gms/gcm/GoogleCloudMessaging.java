// Stand-in for Google Play services' GoogleCloudMessaging (no GCM service here): register gives a
// registration id made from the app's package and the sender ids; getMessageType reads the intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class GoogleCloudMessaging {

	private static final String TAG = "GoogleCloudMessaging";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Returns at once with no network call, unlike the library's register, which asks the GCM
	 * servers for the id.
	 */
	public String register(String... senderIds) throws IOException {
		Log.d(TAG, "register " + TextUtils.join(",", senderIds));
		if (senderIds.length == 0 || TextUtils.isEmpty(senderIds[0])) {
			throw new IOException("no sender id");
		}
		return context.getPackageName() + ":" + TextUtils.join(",", senderIds);
	}

	/** The intent's "message_type" extra; a message without one is a plain message, "gcm". */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		Log.d(TAG, "getMessageType " + type);
		return type != null ? type : "gcm";
	}
}
