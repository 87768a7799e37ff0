/*
 * Builds its only view in code, an ImageView that fills the screen on black. It then reads the
 * Entry extra and gives its value to UrlImageViewHelper, which loads the picture and shows
 * row_logo until the picture arrives.
 */
package com.lanvelia.paokfc.widgets.gallery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.Entry;

/**
 * Shows one gallery photo over the whole screen. The photo's URL is the value of the Entry given
 * under "LOADED_DATA".
 */
public class GalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setBackgroundColor(Color.BLACK);
		setContentView(image);

		Entry entry = (Entry) getIntent().getSerializableExtra("LOADED_DATA");
		// With no extra or a null value, no image is ever set, so the screen stays plain black.
		if (entry != null && entry.getValue() != null) {
			UrlImageViewHelper.setUrlDrawable(image, entry.getValue(), R.drawable.row_logo);
		}
	}
}
