// Stand-in for Google Play services' GooglePlayServicesUtil: here the services are always present,
// so the check answers SUCCESS; it logs what it is asked.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class GooglePlayServicesUtil {

	private static final String TAG = "GooglePlayServicesUtil";

	public static int isGooglePlayServicesAvailable(Context context) {
		Log.d(TAG, "isGooglePlayServicesAvailable " + context.getPackageName());
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		Log.d(TAG, "isUserRecoverableError " + errorCode);
		// 1, 2 and 3: services missing, update required or disabled
		return errorCode >= 1 && errorCode <= 3;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		Log.d(TAG, "getErrorDialog " + errorCode + ", " + requestCode);
		// A bare message with no button, unlike the library's dialog, which offers to fix the
		// services.
		return new AlertDialog.Builder(activity).setMessage("Google Play services: error " + errorCode).create();
	}
}
