/*
 * Decides on each launch whether to ask for a rating, using a launch counter, a first-launch time
 * and a stop flag kept in the "apprater" preferences. onLaunch checks the flag first, then raises
 * and commits the counter before it tests the limits, so the launch that reaches them is the one
 * that shows the dialog. The dialog's buttons write back to the same preferences: two set the stop
 * flag, and the middle one resets only the counter.
 */
package com.lanvelia.paokfc.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanvelia.paokfc.R;

/**
 * Asks the user to rate the app in the store. Launches and the date of the first launch are counted
 * in the "apprater" preferences; the prompt shows once both limits are reached and stops for good
 * after "rate" or "no thanks".
 */
public class AppRater {

	/**
	 * Counted from the stored first-launch time and turned into milliseconds inside onLaunch.
	 */
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	/**
	 * Called on every start of the main screen. The context must be an Activity, since the prompt
	 * is a dialog.
	 */
	public static void onLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Nothing here ever clears this flag, so after "rate" or "no thanks" both the counting and
		// the prompt stop.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();

		// A missing key reads as 0, so the first launch stores 1.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no launch has been recorded yet; the time is written once and never moved, so
		// "later" restarts the launch count but not the day limit.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();

		// Example: with the first launch at time t, the seventh launch at or after t + 259,200,000
		// ms (3 days) shows the prompt. A seventh launch on day two does not, and every later
		// launch checks both limits again.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is committed before startActivity, so it is saved even if no
						// activity can handle the store link and the start throws.
						prefs.edit().putBoolean("dontshowagain", true).commit();
						Intent go = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName()));
						// startActivity from a context that is not an Activity requires this flag.
						go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(go);
					}
				})
				.setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Counting starts again, so the prompt comes back after as many launches.
						prefs.edit().putLong("launch_count", 0).commit();
					}
				})
				.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}
}
