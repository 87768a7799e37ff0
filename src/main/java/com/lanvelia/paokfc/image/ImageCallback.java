/*
 * Receives a loaded image together with the URL it was requested for.
 */
package com.lanvelia.paokfc.image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void onImageLoaded(String url, Drawable image);
}
