/*
 * Opens the player screen for a tapped row. The row's ViewHolder tag, which must be a Feed,
 * reaches FragmentLoaderActivity as LOADED_DATA alongside Screen.PLAYER. The feed's description
 * then labels the tap in both analytics libraries.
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
import com.lanvelia.paokfc.model.Feed;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the click listener of each item on
 * the Players for a specific Player Category.
 * 
 */
public class PlayerClickListener implements AdapterView.OnItemClickListener {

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
	public PlayerClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long rowId) {

		// Load the Player details.
		Intent intent = new Intent(context, FragmentLoaderActivity.class);
		intent.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.PLAYER);

		// The cast throws ClassCastException if the adapter tagged the row with anything other
		// than a Feed; a null tag passes the cast.
		Feed feed = (Feed) ((ViewHolder) view.getTag()).tag;
		intent.putExtra("LOADED_DATA", feed);

		// Required for startActivity from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		
		// EasyTracker gets the context before getTracker is used, as in the other listeners.
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("listener", "show_player_technical", feed.getDescription(), 0l);
		Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("Player, Technical View",   feed.getDescription());
        FlurryAgent.logEvent("Player, Technical Open", flurryParams);
	}
}
