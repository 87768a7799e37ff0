/*
 * Handles taps on the shop banner that showNextMatch shows instead of a match: it opens a fixed
 * shop address in a viewer app and records the click, with that address, to Google Analytics and
 * Flurry.
 */
package com.lanvelia.paokfc.image;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;

import java.util.HashMap;
import java.util.Map;

class NextMatchBannerClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.shop.example/"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Paok.getAppContext().startActivity(intent);
		
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendEvent("banner_next_match", "click", "http://www.shop.example/", 0L);		
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Clicked url", "http://www.shop.example/");
		
		FlurryAgent.logEvent("Banner Click Next Match", params);
	}

}
