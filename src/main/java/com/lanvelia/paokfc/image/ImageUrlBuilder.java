package com.lanvelia.paokfc.image;

public class ImageUrlBuilder {

	public static String buildImageUrl(String url, int screenWidth) {
		String imageUrl = "http://api.imgble.com/__SOURCE__/__WIDTH__";
		// Source is inserted unencoded. For example, width 720 makes the path end in "/720".
		imageUrl = imageUrl.replace("__SOURCE__", url);
		imageUrl = imageUrl.replace("__WIDTH__", Integer.toString(screenWidth));
		return imageUrl;
	}
}
