/*
 * Opens the news details screen for a tapped row. FragmentLoaderActivity receives
 * Screen.NEWS_DETAILS, the row's url and the row's Team tag, and then the team name is logged to
 * both analytics libraries.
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
import com.lanvelia.paokfc.model.Team;

import java.util.HashMap;
import java.util.Map;

public class NewsClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The {@link Context}.
	 */
	private Context context = null;

	/**
	 * Extra constructor.
	 * 
	 * @param context
	 *            , the context.
	 */
	public NewsClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long rowId) {
		// Load the news details fragment.
		Intent intent = new Intent(context, FragmentLoaderActivity.class);
		// The url and the tag come from the same ViewHolder, so the adapter must fill both fields
		// for each row.
		String url = ((ViewHolder) view.getTag()).url;
		intent.putExtra("FRAGMENT_TO_LOAD_PARAMETER",
				Screen.NEWS_DETAILS);
		intent.putExtra("URL_TO_LOAD", url);
		// Insert extra parameters
		Team team = (Team) ((ViewHolder) view.getTag()).tag;

		// The article's Team goes along as LOADED_DATA; its name is also the analytics label
		// below.
		intent.putExtra("LOADED_DATA", team);
		// NEW_TASK lets startActivity work when the context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
		
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("listener", "show_article", team.getName(), 0l);
		Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("News View", team.getName());
        FlurryAgent.logEvent("News Open", flurryParams);
	}

}
