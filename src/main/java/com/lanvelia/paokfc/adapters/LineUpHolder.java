/*
 * Holds six public view references and no logic; whoever builds a row assigns the ones that row
 * uses.
 */
package com.lanvelia.paokfc.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one lineup row's views for LineUpAdapter; every view field starts null. A title or
 * referee row fills only some of them.
 */
public class LineUpHolder {
	public TextView textOne;
	public TextView textTwo;
	public TextView textThree;
	public TextView textFour;
	public ImageView imageOne;
	public ImageView imageTwo;
}
