// Stand-in for Google Maps v2's MarkerOptions: a marker's position and title.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;

	private String title;

	public MarkerOptions position(LatLng position) {
		// This stub accepts a null position, where the Maps MarkerOptions throws
		// IllegalArgumentException.
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	@Override
	public String toString() {
		return title + " at " + position;
	}
}
