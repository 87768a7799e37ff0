/*
 * Groups text and image view references with related data such as the screen, two URLs, a position
 * and a free tag; every field starts as null or zero.
 */
package com.lanvelia.paokfc.image;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.paokfc.activities.Screen;

public class ViewHolder {
	public TextView nameView = null;
	public TextView dateView = null;
	public TextView timeView = null;
	public TextView venueView = null;
	public TextView scoreView = null;
	public TextView resultView = null;
	public TextView competitionView = null;
	public TextView roundView = null;
	public TextView statusView = null;
	public ImageView logoView = null;
	public ImageView badgeView = null;
	public Screen screen = null;
	public String url = null;
	public String imageUrl = null;
	public int position = 0;
	public Object tag = null;
}
