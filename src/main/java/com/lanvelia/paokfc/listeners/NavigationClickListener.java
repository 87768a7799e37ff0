package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.lanvelia.mpns.activities.MPNSPreferencesActivity;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.activities.SettingsActivity;
import com.lanvelia.paokfc.image.ViewHolder;

/**
 * This class implements the click listener of each item in the navigation
 * menu.
 * 
 */
public class NavigationClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The {@link Context}.
	 */
	private Context context = null;

	/**
	 * Stores flag of flipping status.
	 */
	private boolean flipped = false;

	/**
	 * The flipper.
	 */
	private ViewFlipper flipper = null;

	/**
	 * Extra constructor.
	 * 
	 * @param context
	 *            , the context.
	 */
	public NavigationClickListener(final Context context,
			final ViewFlipper flipper) {
		this.context = context;
		this.flipper = flipper;
		this.flipped = false;
	}

	/**
	 * Routes by the Screen stored in the row's ViewHolder. Position only matters for the schedule
	 * fallback.
	 */
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long rowId) {

		// Get the screen of the clicked item
		Screen screen = ((ViewHolder) view.getTag()).screen;

		if (screen == Screen.MEGASTORE_SHOW_IN_BROWSER) {
			Intent go = new Intent(android.content.Intent.ACTION_VIEW);
			go.setData(Uri.parse("http://www.shop.example/"));
			go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(go);
		}

		// Settings and push settings open their own activities, and NONE_DO_NOT_LOAD_ANY_FRAGMENT
		// does nothing.
		else if (screen == Screen.LIVE_SETTING) {
			Intent intent = new Intent(context, SettingsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (screen == Screen.PUSH_SETTINGS) {
			Intent intent = new Intent(context, MPNSPreferencesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (screen == Screen.NONE_DO_NOT_LOAD_ANY_FRAGMENT) {
			// Do nothing..
		} else {
			// Load the schedule screen showing the view of the clicked position.
			Intent intent = new Intent(context, FragmentLoaderActivity.class);
			intent.putExtra("FRAGMENT_TO_LOAD_PARAMETER",
					Screen.SCHEDULE);
			// The schedule view index is one-based. The row at position 0 asks for view 1, and
			// position 2 asks for view 3.
			intent.putExtra("VIEW_TO_SHOW", position + 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Is the flipper flipped.
	 * 
	 * @return true if it is.
	 */
	public boolean isFlipped() {
		return flipped;
	}

	/**
	 * Resets the menu to the original state
	 */
	public void reset() {
		// Goes back to the first child and clears the flag. The flipper passed to the constructor
		// must not be null.
		flipper.setDisplayedChild(0);
		flipped = false;
	}
}
