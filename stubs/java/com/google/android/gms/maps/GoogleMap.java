// Stand-in for Google Maps v2's GoogleMap (no map renderer here): keeps the map type, the camera
// and the markers, and logs each change.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private static final String TAG = "GoogleMap";

	public static final int MAP_TYPE_NORMAL = 1;

	public static final int MAP_TYPE_HYBRID = 4;

	private int mapType = MAP_TYPE_NORMAL;

	private CameraUpdate camera;

	private final List<Marker> markers = new ArrayList<Marker>();

	public void moveCamera(CameraUpdate update) {
		camera = update;
		Log.d(TAG, "moveCamera " + camera);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		Log.d(TAG, "addMarker " + options + ", markers: " + markers.size());
		return marker;
	}

	public void setMapType(int type) {
		mapType = type;
		Log.d(TAG, "setMapType " + mapType);
	}
}
