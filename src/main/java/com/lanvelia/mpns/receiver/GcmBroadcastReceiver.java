/*
 * Forwards each incoming broadcast to GcmIntentService while holding a wake lock. onReceive copies
 * the extras, action, flags, data and type into an explicit service intent, starts it with
 * startWakefulService and marks the broadcast result OK. The service releases the lock by passing
 * that same intent to completeWakefulIntent.
 */
package com.lanvelia.mpns.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lanvelia.mpns.util.LogLevel;
import com.lanvelia.mpns.util.Logger;
import com.lanvelia.mpns.service.GcmIntentService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("Received GCM message in receiver", LogLevel.INFO);

		// Start the service, keeping the device awake while it is launching.
        Intent serviceIntent =  new Intent(context,GcmIntentService.class);
        serviceIntent.putExtras(intent.getExtras());
        serviceIntent.setAction(intent.getAction());
        serviceIntent.setFlags(intent.getFlags());
        // setDataAndType is used because calling setData and setType separately makes each one
        // clear the value the other set.
        serviceIntent.setDataAndType(intent.getData(), intent.getType());

        // startWakefulService takes a wake lock and tags the intent, so completeWakefulIntent can
        // later find and release that lock.
        startWakefulService(context, serviceIntent);
		setResultCode(Activity.RESULT_OK);
	}

}
