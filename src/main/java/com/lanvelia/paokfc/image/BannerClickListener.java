/*
 * Handles a tap on a rotating banner event: it records the click with Google Analytics and Flurry,
 * then opens the event's value as a URI in whatever app handles ACTION_VIEW. showBanner creates
 * one instance per displayed event, so each instance is fixed to one group and index.
 */
package com.lanvelia.paokfc.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.model.Group;

import java.util.HashMap;
import java.util.Map;

class BannerClickListener implements View.OnClickListener {
	
	private final Context context;
	private final Group banner;
	private final int bannerIndex;
	
	BannerClickListener(Context context, Group banner, int bannerIndex) {
		this.context = context;
		this.banner = banner;
		this.bannerIndex = bannerIndex;
	}

	@Override
	public void onClick(View v) {
		
		
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("banner", "click", banner.getEvent(bannerIndex).getValue(), 0L);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Clicked url", banner.getEvent(bannerIndex).getValue());
		
		FlurryAgent.logEvent("Banner Click", params);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(banner.getEvent(bannerIndex).getValue()));
		// The activity is started from the application context, so a new task is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Paok.getAppContext().startActivity(intent);
		
	}

}
