package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvelia.paokfc.activities.VideoPlayerActivity;

/**
 * Click listener for the items of an adapter view of videos links.
 * It opens a fixed video in the video player.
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

		// Every row opens this same video, and position and the clicked view are ignored. The
		// value reaches the player under "url".
		String url = "t-oWfE3Gh98";
		final Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("url", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
