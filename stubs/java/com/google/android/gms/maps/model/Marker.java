// Stand-in for Google Maps v2's Marker: a marker added to a GoogleMap, made from its options.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	@Override
	public String toString() {
		return options.toString();
	}
}
