/*
 * Opens the match details screen for a tapped row. The row's ViewHolder tag, which must be a
 * MatchDetails, goes to FragmentLoaderActivity together with Screen.MATCH_DETAILS, and then the
 * tap is logged to both analytics libraries.
 */
package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.MatchDetails;

import java.util.HashMap;
import java.util.Map;

public class MatchDetailsClickListener implements AdapterView.OnItemClickListener {

	private Context context = null;
	
	public MatchDetailsClickListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long rowId) {
		Intent intent = new Intent(context, FragmentLoaderActivity.class);
		MatchDetails matchDetails = (MatchDetails) ((ViewHolder) view.getTag()).tag;
		intent.putExtra("FRAGMENT_TO_LOAD_PARAMETER",
				Screen.MATCH_DETAILS);
		intent.putExtra("MATCH_SCHEDULE_ITEM_TO_LOAD", matchDetails);
		// Needed because startActivity is called on a plain Context, which may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	
		EasyTracker.getInstance().setContext(context);
		// The action carries the competition: a match in competition Cup between A and B logs
		// action show_match_details_Cup with label A - B.
		EasyTracker.getTracker().sendEvent("listener", "show_match_details_" + matchDetails.getCompetition(), matchDetails.getHomeTeamName() + " - " + matchDetails.getAwayTeamName(), 0l);
		Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("Show Match Details",   matchDetails.getHomeTeamName() + " - " + matchDetails.getAwayTeamName());
        flurryParams.put("Cup Type", matchDetails.getCompetition());
        FlurryAgent.logEvent("Match Details", flurryParams);
	}

}
