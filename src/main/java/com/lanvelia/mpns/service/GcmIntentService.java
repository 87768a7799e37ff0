/*
 * Turns GCM messages handed over by the receiver into status-bar notifications. onHandleIntent
 * runs on the IntentService worker thread. It asks GoogleCloudMessaging for the message type and
 * passes a message text, title and url to showNotification. Empty extras and unknown types post
 * nothing. showNotification chooses what a tap opens: MPNSWebView for http or https urls,
 * otherwise the app's launch intent. After handling, the wake lock the receiver took is released.
 */
package com.lanvelia.mpns.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanvelia.mpns.activities.MPNSWebView;
import com.lanvelia.mpns.util.LogLevel;
import com.lanvelia.mpns.util.Logger;
import com.lanvelia.mpns.receiver.GcmBroadcastReceiver;

public class GcmIntentService extends IntentService {
	// Posts the notifications created
	private NotificationManager notificationManager;

	public GcmIntentService() {
		// The name given to the IntentService worker thread.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Thread to handle the received message
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// With empty extras no notification is posted, but the wake lock below is still released.
		if (!extras.isEmpty()) {
			if ("send_error".equals(messageType)) {
				Logger.log("Send error:", LogLevel.INFO);
				// Create notification for the error in sending notification to
				// server
				String message = "Send error: " + extras.toString();
				// The error and deleted-message paths pass a null title and url, so
				// showNotification uses the default title and the app's launch intent.
				showNotification(message, null, null);

			} else if ("deleted_messages".equals(messageType)) {
				String message = "Deleted messages on server: "
						+ extras.toString();
				showNotification(message, null, null);
				Logger.log("Deleted messages on server", LogLevel.INFO);

			} else if ("gcm".equals(messageType)) {
				Log.i("MPNS Logger", "Completed work @ " + SystemClock.elapsedRealtime());

                // Post notification of received message
				String message = extras.getString("msg");
				String title = extras.getString("title");
                String url = extras.getString("url");
				showNotification(message,title, url);
				Log.i("MPNS Logger",
						"Received: " + extras.toString());
			}
		}

		// Release the wake lock held by the receiver
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Create a notification and put the given message inside it
	private void showNotification(String message, String title, String url) {

		// Retrieve of the notification manager
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			// Supplies the icon and the app label. If it throws NameNotFoundException, the whole
			// notification is skipped.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
			Intent launchIntent;
            if(url != null && (url.startsWith("http://") || url.startsWith("https://"))){
                launchIntent = new Intent(this,
                        MPNSWebView.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("NOTIFICATION_URL",url);
            }else {
                launchIntent = getPackageManager().getLaunchIntentForPackage(
                        getPackageName());
                launchIntent.putExtra("FROM_NOTIFICATION", true);
            }

            // Giving every intent its own action makes it distinct under Intent.filterEquals,
            // which ignores extras. Without it, getActivity with flag 0 could return an earlier
            // PendingIntent that still carries stale extras.
            launchIntent.setAction("actionstring" + System.currentTimeMillis());
            // Keeps the low 28 bits, so the id is a non-negative int of at most 268435455. That is
            // about 74.6 hours of milliseconds before the value wraps. The id serves as both
            // request code and notification id, so two calls in the same millisecond would share
            // one slot.
            int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    notificationId, launchIntent, 0);

            // RingtoneManager
            Uri notificationSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Auto-cancel removes the notification when it is tapped. The pattern {100, 200} waits
            // 100 ms and then vibrates for 200 ms. BigTextStyle shows the full message when the
            // notification is expanded.
            NotificationCompat.Builder builder=new NotificationCompat.Builder(this).setSmallIcon(ai.icon).setAutoCancel(true)
                    .setSound(notificationSound).setVibrate(new long[] { 100, 200 })
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(
                            message);

            // An empty title is treated the same as null.
            if (title != null && title.length() > 0) {

                builder.setContentTitle(title);
                builder.setTicker(title);
            } else {
                // The app label is the fallback. If the "prompt_title" resource is missing,
                // getIdentifier returns 0, getText throws, and the catch below keeps the label.
                CharSequence defaultTitle = ai.loadLabel(getPackageManager())
                        .toString();
                try {
                    Resources res = getApplicationContext().getResources();
                    defaultTitle = res.getText(res.getIdentifier(
                            "prompt_title", "string", getApplicationContext().getPackageName()));
                } catch (Exception e) {
                    //Then we will use the application name
                }
                builder.setContentTitle(defaultTitle);
                builder.setTicker(defaultTitle);
            }

            builder.setContentIntent(contentIntent);

            notificationManager.notify(notificationId, builder.build());

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
