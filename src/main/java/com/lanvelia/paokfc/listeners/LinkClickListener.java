package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.image.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener for the items of an adapter view of url links.
 * It opens the url of each clicked view to a browser popup.
 */
public class LinkClickListener implements AdapterView.OnItemClickListener {

	private Context context = null;

	/**
	 * Main constructor class.
	 * @param context the context.
	 */
	public LinkClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long rowId) {

		// The row's ViewHolder must carry the url. A view whose tag is not a ViewHolder fails at
		// this cast.
		String url = ((ViewHolder) view.getTag()).url;
		Intent go = new Intent(android.content.Intent.ACTION_VIEW);
		go.setData(Uri.parse(url));
		// Needed when context is not an Activity, since other contexts can only start activities
		// in a new task.
		go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(go);
		
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("listener", "link_open", url, 0l);
		
		Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("Link Open",   url);
        FlurryAgent.logEvent("Link", flurryParams);
	}

}
