/*
 * Opens the match details screen for one match by starting FragmentLoaderActivity with
 * Screen.MATCH_DETAILS and the match as extras. It then logs the click as "Home - Away" to Google
 * Analytics and Flurry. showNextMatch installs it on the card when openDetailsOnClick is true.
 */
package com.lanvelia.paokfc.image;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.model.MatchDetails;

import java.util.HashMap;
import java.util.Map;

class NextMatchClickListener implements View.OnClickListener {
	private final MatchDetails match; 			
	
	NextMatchClickListener(MatchDetails match) {
		this.match = match;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Paok.getAppContext(), FragmentLoaderActivity.class);
		intent.putExtra("FRAGMENT_TO_LOAD_PARAMETER",
				Screen.MATCH_DETAILS);
		intent.putExtra("MATCH_SCHEDULE_ITEM_TO_LOAD", match);
		// This flag is needed because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Paok.getAppContext().startActivity(intent);
		
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendEvent("Next_Match", "Clicked", match.getHomeTeamName() + " - " + match.getAwayTeamName(), 0L);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Clicked", match.getHomeTeamName() + " - " + match.getAwayTeamName());
		
		FlurryAgent.logEvent("Next Match", params);
		
	}
}
