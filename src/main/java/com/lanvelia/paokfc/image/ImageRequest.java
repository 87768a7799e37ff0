/*
 * Holds one queued image job: its URL, an optional weakly held callback, and whether to save the
 * image to disk.
 */
package com.lanvelia.paokfc.image;

import java.lang.ref.WeakReference;

class ImageRequest {

	String url;
	WeakReference<ImageCallback> callback;
	boolean saveToDisk;

	public ImageRequest(String url, boolean saveToDisk) {
		this.url = url;
		this.saveToDisk = saveToDisk;
	}
}
