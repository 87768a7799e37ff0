/*
 * Builds an image service URL by appending the source URL and the width as two path segments to
 * the base URL from app resources.
 */
package com.lanvelia.paokfc.image;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;

public class ImageUrlBuilder {

	public static String buildImageUrl(String url, int screenWidth) {
		// For example, source "a.jpg" with width 320 gives the base URL followed by "a.jpg/320".
		String imageUrl = Paok.getAppContext().getString(R.string.image_service_url) + "__SOURCE__/__WIDTH__";
		imageUrl = imageUrl.replace("__SOURCE__", url);
		imageUrl = imageUrl.replace("__WIDTH__", Integer.toString(screenWidth));
		return imageUrl;
	}
}
