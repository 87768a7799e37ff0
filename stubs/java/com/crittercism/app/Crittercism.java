// Stand-in for the Crittercism crash-reporting SDK (no reporting service here): logs the app id
// it is started with.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	public static void initialize(Context context, String appId) {
		Log.d("Crittercism", "initialize " + context.getPackageName() + ", " + appId);
	}
}
