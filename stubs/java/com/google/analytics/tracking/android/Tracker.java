// Stand-in for Google Analytics v2's Tracker (no analytics service here): logs the screen views
// and events it is given.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private static final String TAG = "Tracker";

	public void sendView(String appScreen) {
		Log.d(TAG, "sendView " + appScreen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d(TAG, "sendEvent " + category + ", " + action + ", " + label + ", " + value);
	}
}
