/*
 * Shows a fixed stadium location on a Google map with buttons for map and hybrid views, plus a
 * dark HTML strip for the stadium address. onCreate centers the map, shows an empty placeholder
 * page and sends request 12 to LoaderServiceClient with a Messenger wrapping messageHandler. The
 * reply arrives on messageHandler. A finished message carries a team list under RESULTS, which is
 * cached in Paok's content map under Section.ArenaAddress and whose first entry's short name fills
 * the page. An error message hides the spinner and shows a toast.
 */
package com.lanvelia.paokfc.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.util.List;

public class ArenaMapActivity extends FragmentActivity {

	private SupportMapFragment mapFragment;
	private TextView titleView;
	private TextView showMapButton;
	private TextView showSatelliteButton;
	List<Team> arenaAddresses = null;

	private Handler messageHandler = new Handler() {		
		@SuppressWarnings({ "unchecked" })
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case R.id.message_finished_arena_details:

				// The result must be non-empty, since get(0) is read below. The assert is checked
				// only when assertions are enabled.
				arenaAddresses = (List<Team>) msg.getData().getSerializable("RESULTS");
				assert arenaAddresses.isEmpty() || arenaAddresses.get(0) instanceof Team;
				Paok.getContentByType().put(Section.ArenaAddress, arenaAddresses);

				final WebView webView = (WebView) findViewById(R.id.text);
				// Same markup as the placeholder built in onCreate, with the first team's short
				// name placed inside the grey font element.
				String summary = "<!DOCTYPE html><html>"
						+ "<title></title>"
						+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
		                + "<body bgcolor=\"#000000\">"
		                + "</body>"
		                + "<div>"
		                + "<font color=\"#AAAAAA\">" + arenaAddresses.get(0).getShortName()
		                + "</font>"
		                + "</div>"
		                + "</html>";

				// A null base URL and null history URL load the string as a standalone page.
				webView.loadDataWithBaseURL(null,summary,"text/html", "UTF-8", null);
				webView.setVisibility(View.VISIBLE);

				ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
				progressBar.setVisibility(View.GONE);

				break;

			case R.id.message_error:

				ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar);
				pb.setVisibility(View.GONE);

				Toast.makeText(ArenaMapActivity.this, R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Replies reach messageHandler through this Messenger, so they run on the main thread, where
	 * the views may be touched.
	 */
	private Messenger	messenger = new Messenger( messageHandler);

	/**
	 * Fixed latitude and longitude, used for both the camera and the marker.
	 */
	private static final LatLng arenaLocation = new LatLng(40.614083, 22.971350);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		AppUtils.applyLanguage();
        setContentView(R.layout.map_arena);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
       
        titleView = (TextView) findViewById(R.id.title_text);
        showMapButton = (TextView) findViewById(R.id.set_map_view);
        showSatelliteButton = (TextView) findViewById(R.id.set_sat_view);

        titleView.setText(getString(R.string.title_activity_arena));
		titleView.setTypeface(AppUtils.getBoldFont());

    	final GoogleMap map = mapFragment.getMap();
		// Without up-to-date map services there is no map, and the screen shows only the address.
		if (map != null) {
			// The camera moves without animation, so the map opens already centered on the marker.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(arenaLocation, 15));
			map.addMarker(new MarkerOptions().position(arenaLocation).title("Γήπεδο Sample FC"));

			// The listeners are attached only when a map exists, so the buttons do nothing without
			// one. Both listeners capture the final map reference.
			showMapButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					FlurryAgent.logEvent("Map, switch to map");
				}
			});

			showSatelliteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					FlurryAgent.logEvent("Map, switch to sattelite");
				}
			});
		}

		final WebView webView = (WebView) findViewById(R.id.text);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// Placeholder with the same dark background and an empty grey text block, shown until the
		// loader reply replaces the whole page.
		String summary = "<!DOCTYPE html><html>"
				+ "<title></title>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" 
                + "<body bgcolor=\"#000000\">" 
                + "</body>"
                + "<div>"
                + "<font color=\"#AAAAAA\">"
                + "</font>"
                + "</div>"
                + "</html>";

		webView.loadDataWithBaseURL(null,summary,"text/html", "UTF-8", null);
		webView.setVisibility(View.VISIBLE);

		// The reply comes later. The spinner stays visible until messageHandler receives either
		// the finished message or the error message.
		LoaderServiceClient.getInstance().sendMessageWithReplyTo(12, messenger);
    }

	@Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
		EasyTracker.getTracker().sendView("Stadium Map Address");
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));			
		FlurryAgent.logEvent("Stadium Map Address");
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		FlurryAgent.onEndSession(this);		
		super.onStop();
	}
}
