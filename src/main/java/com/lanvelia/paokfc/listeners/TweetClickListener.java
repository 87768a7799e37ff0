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
 * Click listener for the items of an adapter view of tweets.
 * It opens the url of each clicked view to a browser popup.
 */
public class TweetClickListener implements AdapterView.OnItemClickListener {
	private Context context = null;
	/**
	 * Extra constructor.
	 * @param context, the context.
	 */
	public TweetClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long rowId) {
		// The url comes from the row's ViewHolder rather than from position, so each row must hold
		// its own link.
		String url = ((ViewHolder) view.getTag()).url;
		Intent go = new Intent(android.content.Intent.ACTION_VIEW);			
		go.setData(Uri.parse(url));
		// Needed when context is not an Activity, since other contexts can only start activities
		// in a new task.
		go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(go);
		
		EasyTracker.getInstance().setContext(context);
		// The raw url is logged to both analytics services, under "tweet_open" and "Tweet Open".
		EasyTracker.getTracker().sendEvent("listener", "tweet_open", url, 0l);
		
		Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("Tweet Open",   url);
        FlurryAgent.logEvent("Twitter", flurryParams);
	}
	
	
}
