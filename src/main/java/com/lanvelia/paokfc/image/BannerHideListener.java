/*
 * Handles the banner's close button: it hides the layout that showBanner was given and records a
 * "hide" event, keyed by the shown event's value, with Google Analytics and Flurry.
 */
package com.lanvelia.paokfc.image;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.model.Group;

import java.util.HashMap;
import java.util.Map;

class BannerHideListener implements View.OnClickListener {
	private final RelativeLayout  layout;
	private final Context context;
	private final Group banner;
	private final int bannerIndex;
	
	BannerHideListener(RelativeLayout layout, Context context, Group banner, int bannerIndex) {
		this.layout = layout;
		this.context = context;
		this.banner = banner;
		this.bannerIndex = bannerIndex;
	}

	@Override
	public void onClick(View v) {
		layout.setVisibility(View.GONE);
		
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("banner", "hide", banner.getEvent(bannerIndex).getValue(), 0L);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Banner url", banner.getEvent(bannerIndex).getValue());
		
		FlurryAgent.logEvent("Banner Hide", params);
	}
}
