package com.lanvelia.paokfc.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Entry;
import com.lanvelia.paokfc.model.Label;
import com.lanvelia.paokfc.widgets.gallery.GalleryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the click listener of each item in the Gallery.
 * 
 */
public class GalleryClickListener implements AdapterView.OnItemClickListener {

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
	public GalleryClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long rowId) {


		// Open the gallery for the clicked item.
		Intent intent = new Intent(context, GalleryActivity.class);
		
		// The row's ViewHolder tag is the Entry itself (GalleryAdapter) or a Label (PictureAdapter),
		// whose text becomes both the note and the value of the Entry.
		Object tag = ((ViewHolder) view.getTag()).tag;
		Entry entry = new Entry();
		if (tag instanceof Entry) {
			entry = (Entry) tag;
		} else {
			Label label = (Label) tag;
			entry.setNote(label.getText());
			entry.setValue(label.getText());
		}
		// The Entry goes to GalleryActivity under "LOADED_DATA", and its value is also the
		// analytics label.
		intent.putExtra("LOADED_DATA", entry);

		// New-task flag so the launch also works when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("listener", "show_gallery_photo", entry.getValue(), 0l);
		Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("Gallery View photo", entry.getValue());
        FlurryAgent.logEvent("Gallery Open photo", flurryParams);
	}
}
