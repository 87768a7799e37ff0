/*
 * Drives push registration: it checks Google Play services, stores the auth token and sender ID,
 * gets or reuses a GCM registration ID, and registers that ID with the push server under a
 * per-install UDID. register must run first, since it sets playServicesAvailable, which gates
 * registerWithGcm and unregisterFromGcm. Network work runs in GcmRegisterTask, GcmUnregisterTask
 * and ServerRetryTask. These call back into the package-private methods here and share the static
 * gcm and registrationId fields. State lives in the package-named preferences, except the
 * notifications switch, which sits in the default preferences.
 */
package com.lanvelia.mpns.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanvelia.mpns.StringIds;

@SuppressLint("DefaultLocale")
public class PushRegistration {

	/**
	 * Shared source of the jitter added to the first retry delay.
	 */
	private static final Random random = new Random();

	/**
	 * Set by register and by GcmRegisterTask, and read by ServerRetryTask.
	 */
	static GoogleCloudMessaging gcm;
	static String registrationId;

	/**
	 * Stays false until checkPlayServices succeeds. While it is false, registerWithGcm and
	 * unregisterFromGcm do nothing.
	 */
	private static boolean playServicesAvailable = false;
	/**
	 * Keeps checkPlayServices from showing its error dialog more than once; register clears it on
	 * each call.
	 */
	private static boolean errorDialogShown = false;

	private static void setPlayServicesAvailable(boolean playServicesAvailable) {
		PushRegistration.playServicesAvailable = playServicesAvailable;
	}

	private static boolean isErrorDialogShown() {
		return PushRegistration.errorDialogShown;
	}

	private static void setErrorDialogShown(boolean errorDialogShown) {
		PushRegistration.errorDialogShown = errorDialogShown;
	}


	/**
	 * Package-named private preferences that hold the registration ID, app version, token, sender
	 * ID, UDID and server flag.
	 */
	public static SharedPreferences getPreferences(Context context) {		
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getDefaultPreferences(Context context) {		
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Reads the language key, defaulting to el, and changes the resources' locale in place.
	 * Strings loaded after this call use the new locale.
	 */
	public static void applyLanguage(Context context) {
		Resources res = context.getResources();

		String lang = getPreferences(context).getString("language", "el");
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, dm);
	}

	/**
	 * Uses the stored sender ID, which is empty until register has saved one.
	 */
	public static void registerWithGcm(Context context) {
		if (playServicesAvailable) {
			startGcmRegistration(context, getSenderId(context));
		}
	}

	/**
	 * Passes the stored ID. getRegistrationId returns an empty string when none is saved or the
	 * app version has changed.
	 */
	public static void unregisterFromGcm(Context context) {
		if (playServicesAvailable) {
			startGcmUnregistration(context, getRegistrationId(context));
		}
	}

	
	/**
	 * Builds push_server_url + gcm/register/udid/appName/regId, where appName is the app label
	 * plus app_name_prefix, and POSTs to it. Returns true on the first success. Returns false
	 * after five failures, on an interrupt, or when the package lookup fails.
	 */
	private static boolean registerOnServer(Context context, String regId) {

		Logger.log("registering device (regId = " + regId + ")", LogLevel.INFO);

		PackageManager manager;
		try {
			manager = context.getPackageManager();
			ApplicationInfo appInfo;
			appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String appName = appInfo.loadLabel(manager).toString().concat(context.getString(StringIds.app_name_prefix));
			String udid = getUdid(context,appName);

			String url = context.getString(StringIds.push_server_url) + "gcm/register/" + udid + "/" + appName + "/" + regId;

			Logger.log("Generated udid: " + udid, LogLevel.INFO);
			Logger.log("Url: " + url, LogLevel.INFO);

			// Once GCM returns a registration id, we need to register on our
			// server
			// As the server might be down, we will retry it a couple times.
			long backoff = 2000 + random.nextInt(1000);
			// Only an IOException leads to a retry. The first delay is between 2000 and 2999 ms
			// and doubles after each failed attempt, with no sleep after the fifth. Starting at
			// 2500, the waits are 2500, 5000, 10000 and 20000 ms, 37.5 s in all.
			for (int i = 1; i <= 5; i++) {
				Logger.log("Attempt #" + i + " to register", LogLevel.DEBUG);
				try {
					Logger.log(context.getString(StringIds.server_registering, i, 5), LogLevel.INFO);

					postRegistration(url, getAuthToken(context));

					// Marks the server registration and turns notifications on, so the switch that
					// register reads is enabled from then on.
					saveServerRegistration(context, true);
					Logger.log(context.getString(StringIds.server_registered), LogLevel.INFO);
					// Registration activate automatically notification
					getDefaultPreferences(context).edit().putBoolean("pref_enable_notifications", true).commit();					
					return true;
				} catch (IOException e) {
					Logger.logWithException("Failed to register on attempt " + i, LogLevel.ERROR, e);
					if (i == 5) {
						break;
					}
					try {
						Logger.log("Sleeping for " + backoff + " ms before retry", LogLevel.DEBUG);
						Thread.sleep(backoff);
					} catch (InterruptedException e1) {
						Logger.log("Thread interrupted: abort remaining retries!", LogLevel.DEBUG);
						// Thread.sleep cleared the interrupt flag, so it is set again to keep the
						// interruption visible to the task's thread.
						Thread.currentThread().interrupt();
						return false;
					}
					// increase backoff exponentially
					backoff *= 2;
				}
			}

			Logger.log(context.getString(StringIds.server_register_error, 5), LogLevel.INFO);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}

	// Called from gcm async unregister task
	static void unregisterOnServer(Context context, String regId) {

		// Sends a DELETE to push_server_url + gcm/unregister/udid/appName; regId appears only in
		// the log line. On success the server flag is cleared. An IOException is only logged, and
		// the method returns normally either way.
		Logger.log("unregistering device (regId = " + regId + ")", LogLevel.INFO);
		PackageManager manager;
		try {
			manager = context.getPackageManager();
			ApplicationInfo appInfo;
			appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String appName = appInfo.loadLabel(manager).toString().concat(context.getString(StringIds.app_name_prefix));
			// Reuses the cached UDID, so register and unregister send the same path segment for as
			// long as the preferences last.
			String udid = getUdid(context,appName);

			String url = context.getString(StringIds.push_server_url) + "gcm/unregister/" + udid + "/" + appName;

			Logger.log("Generated udid: " + udid, LogLevel.INFO);
			Logger.log("Url: " + url, LogLevel.INFO);

			try {
				deleteRegistration(context, url, getAuthToken(context));
				saveServerRegistration(context, false);
				Logger.log(context.getString(StringIds.server_unregistered), LogLevel.INFO);
			} catch (IOException e) {
				Logger.log(context.getString(StringIds.server_unregister_error, e.getMessage()), LogLevel.ERROR);
			}

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the token in an auth_token header and logs any body. A status of 300 or more becomes
	 * an IOException, so registerOnServer retries. Any other exception is wrapped in IOException
	 * for the same reason.
	 */
	private static void postRegistration(String url, String auth_token) throws IOException {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("auth_token", auth_token);
			HttpResponse response = httpclient.execute(httpPost);

			HttpEntity httpEntity = response.getEntity();
			// If we have an response
			if (httpEntity != null) {
				Logger.log("GET RESPONSE: " + EntityUtils.toString(httpEntity), LogLevel.INFO);

			} else {
				Logger.log("not GET RESPONSE: ", LogLevel.INFO);
			}
			if (response.getStatusLine().getStatusCode() >= 300) {
				throw new IOException("Server answered " + response.getStatusLine());
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e2) {
			e2.printStackTrace();
			Logger.log("Error while get request: " + e2.getMessage(), LogLevel.ERROR);
			throw new IOException(e2);
		}
	}

	/**
	 * Same request pattern as postRegistration, but as a DELETE. Every failure reaches the caller
	 * as an IOException.
	 */
	private static void deleteRegistration(Context context, String url, String auth_token) throws IOException {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpDelete httpDelete = new HttpDelete(url);
			httpDelete.addHeader("auth_token", auth_token);
			HttpResponse response = httpclient.execute(httpDelete);
			HttpEntity httpEntity = response.getEntity();

			// If we have an response
			if (httpEntity != null) {
				Logger.log("GET RESPONSE: " + EntityUtils.toString(httpEntity), LogLevel.INFO);

			} else {
				Logger.log("not GET RESPONSE: ", LogLevel.INFO);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e2) {
			e2.printStackTrace();
			Logger.log("Error while get request: " + e2.getMessage(), LogLevel.ERROR);
			throw new IOException(e2);
		}
	}

	/**
	 * Records whether the server holds the registration, along with the current versionCode.
	 * register reads the flag to decide whether to start ServerRetryTask.
	 */
	private static void saveServerRegistration(Context context, Boolean registered) {
		final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		Logger.log("Saving regId sent to 3rd party server for app version ", LogLevel.INFO);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("Registered_On_Third_Party_Key", registered);
		editor.putInt("appVersion_third_party", getAppVersion(context));
		editor.commit();
	}

	/**
	 * Defaults to false, so a fresh install counts as not registered.
	 */
	private static Boolean isRegisteredOnServer(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("Registered_On_Third_Party_Key", false);
	}	

	// Check if play Services are available
	public static boolean checkPlayServices(Activity context) {
		// Check if google play services are available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context.getApplicationContext());
		// Returns true only for SUCCESS. A recoverable error shows the Play services dialog once,
		// with request code 9000. An unrecoverable one finishes the calling activity. Both
		// failures leave playServicesAvailable false.
		boolean isPlayServices = false;
		if (resultCode != ConnectionResult.SUCCESS) {
			setPlayServicesAvailable(false);
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				if (!isErrorDialogShown()) {
					GooglePlayServicesUtil.getErrorDialog(resultCode, context, 9000).show();
					setErrorDialogShown(true);
				}
				isPlayServices = false;
			} else {
				Logger.log("This device is not supported.", LogLevel.INFO);
				// Notify the user that device does not support google play
				// services.
				context.finish();
				isPlayServices = false;
			}
		} else
		{
			// If everything is OK, then continue to registration
			setPlayServicesAvailable(true);
			isPlayServices = true;
		}

		return isPlayServices;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		// A failed lookup of the app's own package is rethrown as an unchecked RuntimeException,
		// which propagates out of every saving method here.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	static void saveRegistrationId(Context context, String regId) {
		// Stores the ID together with the current versionCode. getRegistrationId compares the two,
		// so an app update forces a new GCM registration.
		final SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		Logger.log("Saving regId on app version ", LogLevel.INFO);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	private static void saveAuthToken(Context context, String token) {
		final SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		Logger.log("Saving token on app version ", LogLevel.INFO);
		Logger.log("token received", LogLevel.ERROR);
		SharedPreferences.Editor editor = prefs.edit();
		// getAuthToken reads this back for the auth_token header on every server request.
		editor.putString("auth_token", token);
		editor.commit();
	}

	private static void saveSenderId(Context context, String sender) {
		final SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		Logger.log("Saving senderId on app version ", LogLevel.INFO);
		Logger.log("sender id  " + sender, LogLevel.ERROR);
		SharedPreferences.Editor editor = prefs.edit();
		// getSenderId reads this back when registerWithGcm starts a new registration.
		editor.putString("sender_id", sender);
		editor.commit();
	}	
	
	@SuppressLint("DefaultLocale")
	private static String getRegistrationId(Context context) {
		// Returns an empty string both when nothing is stored and when the stored versionCode
		// differs, for example stored 3 and installed 4. The empty result makes register start a
		// new GCM registration. A missing version reads as Integer.MIN_VALUE, which a positive
		// versionCode never equals.
		final SharedPreferences prefs = getPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.length() == 0) {
			Logger.log("Registration not found.", LogLevel.INFO);
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed
		// to work with the new app version.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		Logger.log("old " + registeredVersion, LogLevel.ERROR);
		int currentVersion = getAppVersion(context);
		Logger.log("Now " + currentVersion, LogLevel.ERROR);
		if (registeredVersion != currentVersion) {
			Logger.log("App version changed.", LogLevel.INFO);
			return "";
		}
		return registrationId;
	}

	public static void saveUdid(Context context, String udid) {
		final SharedPreferences prefs = getPreferences(context);
		Logger.log("Saving UDID on app version ", LogLevel.INFO);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("UDID", udid);
		editor.commit();
	}

	/**
	 * Returns the cached UDID. On first use it computes the UDID from DeviceIdentifier and caches
	 * it, so later calls return the same value even if the device identifiers change. If any
	 * exception occurs during that computation, a random UUID string is cached instead.
	 */
	public static String getUdid(Context context,String appName) {
		Logger.log("Lets take udid", LogLevel.INFO);
		final SharedPreferences prefs = getPreferences(context);
		String udid = prefs.getString("UDID", "");
		Logger.log("udid  " + udid, LogLevel.ERROR);
		
		if (udid.length() == 0) {
			Logger.log("UDID not found", LogLevel.INFO);

			
			try {
				// initialize must come before computeSha256Id, which only reads the static fields
				// that initialize fills.
				DeviceIdentifier.initialize(context);
				udid = DeviceIdentifier.computeSha256Id(appName);
			}
			catch(Exception e)
			{
				Logger.log(e.getMessage(), LogLevel.ERROR);
				Logger.log(e.getMessage(), LogLevel.ERROR);
				e.printStackTrace();
				udid = UUID.randomUUID().toString();
			}
			
			saveUdid(context, udid);
		} else {
			Logger.log("UDID found", LogLevel.INFO);
		}
		return udid;
	}

	@SuppressLint("DefaultLocale")
	private static String getSenderId(Context context) {
		final SharedPreferences prefs = getPreferences(context);
		String senderId = prefs.getString("sender_id", "");
		if (senderId.length() == 0) {
			Logger.log("Sender ID not found.", LogLevel.INFO);
			return "";
		}
		return senderId;
	}

	@SuppressLint("DefaultLocale")
	public static String getAuthToken(Context context) {
		final SharedPreferences prefs = getPreferences(context);
		String token = prefs.getString("auth_token", "");
		if (token.length() == 0) {
			Logger.log("AUTH_TOKEN not found.", LogLevel.INFO);
			return "";
		}
		return token;
	}

	/**
	 * An AsyncTask instance can run only once, so each call creates a new one.
	 */
	private static void startGcmRegistration(Context context, String senderId) {
		GcmRegisterTask task = new GcmRegisterTask(context,senderId);
		task.execute(null, null, null);
	}

	private static void startGcmUnregistration(Context context, String regid) { 
		GcmUnregisterTask task = new GcmUnregisterTask(context,regid);
		task.execute(null, null, null);
	}

	// Called from gcm async register task
	static void registerWithServer(Context context, String regId) {
		registerOnServer(context, regId);
	}	
	
	/**
	 * Clears the dialog flag and checks Play services, then saves the token and sender ID. When
	 * notifications are enabled (the default is true), it either starts a GCM registration because
	 * no valid ID is stored, or re-sends a stored ID that the server does not yet hold.
	 */
	public static void register(Activity context, String senderId, String authToken) {
		
		// Just early fix to be sure for no pop up from previous failures
		setErrorDialogShown(false);
		
		// When Play services are unavailable, the token and sender ID are not saved and no
		// registration starts.
		if (checkPlayServices(context)) {
			saveAuthToken(context.getApplicationContext(), authToken);
			saveSenderId(context.getApplicationContext(), senderId);

			SharedPreferences sharedPrefs = getDefaultPreferences(context);
			boolean enableNotifications = sharedPrefs.getBoolean("pref_enable_notifications", true);
			Logger.log("ENABLE_NOTIFICATION " + enableNotifications, LogLevel.ERROR);

			if (enableNotifications) {
				// First take the GCM client.
				gcm = GoogleCloudMessaging.getInstance(context.getApplicationContext());
				// Retrieve our registration from local store
				registrationId = getRegistrationId(context.getApplicationContext());

				// If we retrieve empty string, we have to register
				// again
				if (registrationId.length() == 0) {
					// The task also stores the new ID and registers it with the server once GCM
					// answers.
					startGcmRegistration(context.getApplicationContext(),senderId); // if it's the first time register the app to server
				} else {
					// you have already a registration id , now you have to
					// check if you have register
					// it on third party server
					if (!isRegisteredOnServer(context.getApplicationContext())) {
						// Repeats only the server step, using the registrationId field that was
						// just set from preferences.
						new ServerRetryTask(context.getApplicationContext()).execute(null, null, null);
					}
				}
			}

		}
	}

	// Just a helper method
	public static String getAppName(Context context) {
		// Returns the plain app label without app_name_prefix, or null if the package lookup
		// fails. It is not the appName used in server URLs.
		PackageManager manager;

		String appName = null;
		try {
			manager = context.getPackageManager();
			ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			appName = appInfo.loadLabel(manager).toString();

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return appName;

	}
		

}
