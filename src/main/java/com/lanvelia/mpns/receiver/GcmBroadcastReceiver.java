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
        Intent gcm_intent =  new Intent(context,GcmIntentService.class);
        gcm_intent.putExtras(intent.getExtras());
        gcm_intent.setAction(intent.getAction());
        gcm_intent.setFlags(intent.getFlags());
        gcm_intent.setDataAndType(intent.getData(), intent.getType());

        // The service releases this wake lock once its work ends.
        startWakefulService(context, gcm_intent);
		setResultCode(Activity.RESULT_OK);
	}

}
