package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Summary;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener for the items of an adapter view of competitions.
 * It opens the season fragment of each clicked view.
 */
public class CompetitionClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Stores the Context.
	 */
	private Context context = null;
	/**
	 * Extra constructor.
	 * @param context, the context.
	 */
	public CompetitionClickListener(final Context context, final ViewFlipper flipper) {
		// Keeps the caller's flipper, and flipped starts false.
		this.context = context;
		this.flipper = flipper;
		this.flipped = false;
	}
	/**
	 * Stores flag of flipping status.
	 */
	private boolean flipped = false;
	/**
	 * The flipper.
	 */
	private ViewFlipper flipper = null;
	
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
			final long rowId) {
		// Load the season fragment.
		Intent intent = new Intent(context, FragmentLoaderActivity.class);
		intent.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.SEASON_FRAGMENT);
		//If we have leaf-tree object, add it to the intent.
		Summary summary = (Summary) ((ViewHolder) view.getTag()).tag;
		// A null tag still opens the season screen, just without COMPETITION_ITEM_TO_LOAD.
		if (summary != null) {
			intent.putExtra("COMPETITION_ITEM_TO_LOAD", summary);
		}
		// New-task flag so the launch also works when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		// Analytics fire only when a Summary was attached, because its title is the label.
		if (summary != null) {
			EasyTracker.getInstance().setContext(context);
			EasyTracker.getTracker().sendEvent("listener", "show_competition", summary.getTitle(), 0l);
			Map<String, String> flurryParams = new HashMap<String, String>();
	        flurryParams.put("Show",   summary.getTitle());
	        FlurryAgent.logEvent("Competitions Click", flurryParams);
		}
	}
}
