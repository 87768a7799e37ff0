/*
 * Shows one match's statistics. onActivityCreated reads the "LOADED_DATA" id and the "all_detail"
 * MatchDetails from the arguments, fills in the team names and logos, then sends request 31 with
 * the id, giving messenger as the reply target. handler hides the progress bar. On a statistics
 * reply it sets a StatisticsAdapter with white and grey colours; on an error it shows a toast.
 * Nothing is cached, so every creation requests again.
 */
package com.lanvelia.paokfc.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.StatisticsAdapter;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Stat;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.util.ArrayList;

/**
 * Shows one match's statistics. The team names and logos come from the "all_detail" MatchDetails;
 * the figures come from request 31 for the game id in "LOADED_DATA" and are shown with
 * StatisticsAdapter, home against away.
 */
public class MatchStatisticsFragment extends BaseFragment {

	/**
	 * Set in onActivityCreated before the request is sent, so both views already exist when any
	 * reply is handled.
	 */
	private ListView statisticsList;
	private ProgressBar progressBar;
	String matchId;

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the fragment has gone is dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
				case R.id.message_statistics_loaded:
					progressBar.setVisibility(View.GONE);
					ArrayList<Stat> results = (ArrayList<Stat>) msg.getData().getSerializable("RESULTS");
					if (results != null) {
						// A null list leaves the list empty; the bar is already hidden above.
						statisticsList.setAdapter(new StatisticsAdapter(getActivity(), results, Color.WHITE, Color.GRAY));
					}
					break;

				case R.id.message_error:
					progressBar.setVisibility(View.GONE);
					// The application context is used for the toast, so it does not depend on the
					// fragment's activity.
					Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	private Messenger messenger = new Messenger(handler);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_statistics, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(getString(R.string.title_fragment_match_statistics));

		// getArguments() must be non-null and hold both "LOADED_DATA" and "all_detail"; a missing
		// MatchDetails throws once its team names are read.
		matchId = getArguments().getString("LOADED_DATA");
		statisticsList = (ListView) getView().findViewById(R.id.statistics_list);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);

		MatchDetails match = (MatchDetails) getArguments().get("all_detail");
		((TextView) getView().findViewById(R.id.txt_Home_Team)).setText(match.getHomeTeamName());
		((TextView) getView().findViewById(R.id.txt_Away_Team)).setText(match.getAwayTeamName());
		// row_logo is shown while each logo loads, or if it cannot be loaded.
		UrlImageViewHelper.setUrlDrawable((ImageView) getView().findViewById(R.id.home_img), match.getHomeLogoUrl(), R.drawable.row_logo);
		UrlImageViewHelper.setUrlDrawable((ImageView) getView().findViewById(R.id.away_img), match.getAwayLogoUrl(), R.drawable.row_logo);

		// The reply carries status message_statistics_loaded and the list of Stat in "RESULTS".
		Bundle bundle = new Bundle();
		bundle.putString("LOADED_DATA", matchId);
		LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(31, bundle, messenger);

		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Match Statistics");
	}
}
