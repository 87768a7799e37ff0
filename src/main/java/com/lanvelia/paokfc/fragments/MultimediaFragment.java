/*
 * Switches between a photos view and a videos view held in the activity's ViewFlipper and keeps a
 * rotating banner on screen. Two buttons swap their selected backgrounds, pick flipper child 0 or
 * 1, show and reload the banner, and send analytics events. loadBanner passes the current
 * bannerIndex and the handler to AppUtils.showBanner and stores the index it returns. The handler
 * moves that index forward, or back to 0, on its two banner messages and then calls loadBanner
 * again.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.components.AbstractComponent;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;

import java.util.HashMap;
import java.util.Map;

public class MultimediaFragment extends BaseFragment {

	ViewFlipper flipper;
	RelativeLayout bannerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_multimedia, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(getString(R.string.title_fragment_multimedia));

		// Set up the ViewFlipper
		flipper = (ViewFlipper) getActivity().findViewById(R.id.main_flipper);
		bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
		final ImageView bannerCloseButton = (ImageView) getActivity().findViewById(R.id.banner_close);
		// Closing only hides the banner; a tab click or onResume makes it visible and loads it
		// again.
		bannerCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bannerView.setVisibility(View.GONE);

			}
		});

		final Button photosButton = (Button) getActivity().findViewById(R.id.button_photos);
		final Button videosButton = (Button) getActivity().findViewById(R.id.button_videos);

		photosButton.setTypeface(AppUtils.getBoldFont());
		videosButton.setTypeface(AppUtils.getBoldFont());
		photosButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Set background drawables
				photosButton.setBackgroundResource(R.drawable.button_players_left_selected);
				videosButton.setBackgroundResource(R.drawable.button_players_right);

				// Change the visible view of the view flipper
				flipper.setDisplayedChild(0);
				// Load and Show the banners
				bannerView.setVisibility(View.VISIBLE);
				loadBanner();

				//Analytics tracker Events
				EasyTracker.getInstance().setContext(Paok.getAppContext());
				EasyTracker.getTracker().sendEvent("button_click", "multimedia","photos", Long.valueOf(0));

				// Flurry event: Button Click
				Map<String, String> results = new HashMap<String, String>();
				results.put("Multimedia", "Photos");
				FlurryAgent.logEvent("Button Click", results);
			}
		});
		videosButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Set background drawables
				photosButton.setBackgroundResource(R.drawable.button_players_left);
				videosButton.setBackgroundResource(R.drawable.button_players_right_selected);

				// Change the visible view of the view flipper
				if (flipper != null && flipper.getChildCount() > 0) {
					flipper.setDisplayedChild(1);
					((AbstractComponent) flipper.getChildAt(1)).load();

					// Load and Show the banners
					bannerView.setVisibility(View.VISIBLE);
					loadBanner();
					
					//Analytics tracker Events
					EasyTracker.getInstance().setContext(Paok.getAppContext());
					EasyTracker.getTracker().sendEvent("button_click", "multimedia","videos", Long.valueOf(0));

					// Flurry event: Button Click
					Map<String, String> results = new HashMap<String, String>();
					results.put("Multimedia", "Videos");
					FlurryAgent.logEvent("Button Click", results);
				}
			}
		});

		// Loads whichever child the flipper shows at creation, so the current tab has data before
		// any click.
		final AbstractComponent viewWithData = (AbstractComponent) flipper.getChildAt(flipper.getDisplayedChild());
		viewWithData.load();

		//Analytics tracker Events
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Multimedia Fragment");
		
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the runtime for a garbage collection, which the runtime is free to ignore.
		System.gc();
	}

	@Override
	public void onResume() {
		// Falls back to a lookup when onActivityCreated has not set the field.
		if (bannerView == null) {
			bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
		}
		bannerView.setVisibility(View.VISIBLE);
		loadBanner();
		super.onResume();
	}

	final void loadBanner() {
		if (bannerView == null) {
			bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
		}
		// The returned value replaces bannerIndex, so the next handler message steps on from it.
		bannerIndex = AppUtils.showBanner(BannerScreen.BANNER_SCREEN_ID_MULTIMEDIA.getId(), handler, bannerIndex, bannerView);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only handle messages while the fragment is active
			if (!isVisible()) {
				return;
			}

			switch (msg.what) {
			// Load-next moves to the following banner, so index 2 becomes 3; banners-loaded
			// restarts from 0.
			case R.id.message_load_next_banner:
				bannerIndex++;
				loadBanner();
				break;
			case R.id.message_banners_loaded:
				bannerIndex = 0;
				loadBanner();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
}
