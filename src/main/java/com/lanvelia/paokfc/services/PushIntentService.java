/*
 * onHandleIntent only logs; with no call to super, the superclass's own intent handling never
 * runs.
 */
package com.lanvelia.paokfc.services;

import android.content.Intent;
import android.util.Log;

import com.lanvelia.mpns.service.GcmIntentService;

public class PushIntentService extends GcmIntentService {

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e( "" , "Mine onHandleIntent" );

    }
}
