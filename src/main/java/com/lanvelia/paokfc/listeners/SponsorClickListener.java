/*
 * Opens a sponsor's web address, taken from the Team stored in the tapped row's ViewHolder, in
 * whatever app handles it, and logs the sponsor name to both analytics libraries.
 */
package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Team;

import java.util.HashMap;
import java.util.Map;

public class SponsorClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Stores the Context.
	 */
	private Context context = null;
	/**
	 * Extra constructor.
	 * 
	 * @param context
	 *            , the context.
	 */
	public SponsorClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
			final long rowId) {
		// A row whose tag is null does nothing at all: no activity starts and nothing is logged.
		Team team = (Team) ((ViewHolder) view.getTag()).tag;
		if (team != null) {
			Intent go = new Intent(android.content.Intent.ACTION_VIEW);
			// The Team's url becomes the data of an ACTION_VIEW intent, so the system picks the
			// app that opens it.
			go.setData(Uri.parse(team.getUrl()));
			go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(go);
			
			EasyTracker.getInstance().setContext(context);
			EasyTracker.getTracker().sendEvent("listener", "sponsor_link_open", team.getName(), 0l);
			Map<String, String> flurryParams = new HashMap<String, String>();
	        flurryParams.put("Sponsor View",   team.getName());
	        FlurryAgent.logEvent("Sponsor Open", flurryParams);
		}
	}
}
