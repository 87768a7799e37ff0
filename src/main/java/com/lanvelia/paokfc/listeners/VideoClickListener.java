package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lanvelia.paokfc.activities.VideoPlayerActivity;
import com.lanvelia.paokfc.image.ViewHolder;

/**
 * Click listener for the items of an adapter view of videos links.
 * It opens the tapped row's video in the video player.
 */
public class VideoClickListener implements AdapterView.OnItemClickListener {

	private Context context = null;

	/**
	 * Main constructor class.
	 * @param context the context.
	 */
	public VideoClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long rowId) {

		// The video id is the v parameter of the row's link, which LinksAdapter keeps in the row's
		// ViewHolder. The value reaches the player under "url".
		String url = Uri.parse(((ViewHolder) view.getTag()).url).getQueryParameter("v");
		final Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("url", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
