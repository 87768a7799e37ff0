/*
 * Holds the title, count labels and percentage bars that StatisticsAdapter finds once per inflated
 * row and reuses through the view's tag; the fields stay null until the adapter fills them.
 */
package com.lanvelia.paokfc.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

public class StatisticsViewHolder {

	final StatisticsAdapter adapter;
	public TextView title;

	public TextView homeAttemptText;
	public TextView awayAttemptText;

	public LinearLayout homePercentBar;
	public LinearLayout awayPercentBar;

	public StatisticsViewHolder(StatisticsAdapter adapter) {
		this.adapter = adapter;

		title = null;

		homeAttemptText = null;
		awayAttemptText = null;

		homePercentBar = null;
		awayPercentBar = null;
	}
}
