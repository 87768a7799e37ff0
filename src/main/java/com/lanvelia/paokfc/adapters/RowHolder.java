/*
 * Holds a row's three text views, its two image views and the MatchFilmAdapter that created it;
 * every view field starts null.
 */
package com.lanvelia.paokfc.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class RowHolder {
	final MatchFilmAdapter owner;
	public TextView textOne;
	public TextView textTwo;
	public TextView textThree;
	public ImageView imageOne;
	public ImageView imageTwo;

	public RowHolder(MatchFilmAdapter adapter) {
		owner = adapter;
		textOne = null;
		textTwo = null;
		textThree = null;
		imageOne = null;
		imageTwo = null;
	}
}
