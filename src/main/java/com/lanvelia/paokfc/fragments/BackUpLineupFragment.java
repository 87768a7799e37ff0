/*
 * Shows the two teams' lineups for one match, reading matchId and both team names from the
 * fragment arguments. Lineup rows come from the app-wide cache under "match-"+matchId. When that
 * entry is absent, they come from a request with code 22 to LoaderServiceClient, whose reply
 * reaches handler through messenger. Both paths end in the same message_finished case, which
 * caches the rows, picks the side index and binds a LineUpAdapter to the list.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.LineUpAdapter;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.ArrayList;

public class BackUpLineupFragment extends BaseFragment {
	
	private RelativeLayout bannerView;
	
	ArrayList<IntConfig> items = new ArrayList<IntConfig>();
	ArrayList<Player> homePlayers = new ArrayList<Player>();
	ArrayList<Player> awayPlayers = new ArrayList<Player>();
	
	String matchId;
	String awayTeam;
	private String homeTeam;
	ProgressBar progressBar;
	ListView lineupList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_line_up, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setTitle(Paok.getAppContext().getResources().getString(R.string.title_fragment_match_lineup));
		
		matchId = getArguments().getString("LOADED_DATA");
		
		// Views are looked up in the whole activity, not this fragment's root, so the fragment's
		// layout must already be attached, as it is by onActivityCreated.
		lineupList = (ListView) getActivity().findViewById(R.id.line_up_list);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar1);
		
		homeTeam = getArguments().getString("home");
		awayTeam = getArguments().getString("away");
		
		TextView homeTeamTxt = (TextView) getActivity().findViewById(R.id.txt_Home_Team);
		homeTeamTxt.setText(homeTeam);
		
		TextView awayTeamTxt = (TextView) getActivity().findViewById(R.id.txt_Away_Team);
		awayTeamTxt.setText(awayTeam);
		
		// The "match-"+matchId cache key is shared with FilmMatchFragment, so lineup rows loaded
		// by either screen are reused by the other.
		if (Paok.getContentByName().get("match-" + matchId) == null) {
			Bundle parameters = new Bundle();
			parameters.putString("LOADED_DATA", matchId);
			LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(
					22, parameters, messenger);
		} else {

			// A cached list is posted to handler rather than rendered inline, so cached and
			// fetched rows share one render path, which runs after this method returns.
			Bundle resultsBundle = new Bundle();
			resultsBundle.putSerializable("RESULTS", (Serializable) Paok.getContentByName().get("match-" + matchId));
			Message resultsMessage = handler
					.obtainMessage(R.id.message_finished);
			resultsMessage.setData(resultsBundle);
			handler.sendMessage(resultsMessage);
		}
		
		
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case R.id.message_finished:{
				progressBar.setVisibility(View.GONE);
				
				Bundle results = msg.getData();
				@SuppressWarnings("unchecked")
				ArrayList<IntConfig> items = (ArrayList<IntConfig>) results.getSerializable("RESULTS");
				Log.e("", "TELOS TEAMS" + items.size() + "^^");
				
				// Only the first result per match is stored; a later reply never replaces it.
				if (Paok.getContentByName().get("match-" + matchId) == null) {
					Paok.getContentByName().put("match-" + matchId, items);
				}
				
				// ourSide is 0 unless awayTeam equals either listed name ignoring case, then 1;
				// that index is passed to LineUpAdapter.
				int ourSide = 0;
				if (awayTeam.equalsIgnoreCase("ΠΑΟΚ") || awayTeam.equalsIgnoreCase("PAOK")) {
					ourSide = 1;
				}
				
				LineUpAdapter adapter = new LineUpAdapter(getActivity(), items, ourSide);
				lineupList.setAdapter(adapter);
				break;
			}
			
			case R.id.message_error:{
				Log.e("", "ERROR^^");
				progressBar.setVisibility(View.GONE);
				Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
				cancelLoading();
				break;
			}
		  }
       }

	 };
	
	 /**
	  * Declared after handler because field initializers run in order; the loader service replies
	  * through it to handler.
	  */
	 private Messenger messenger = new Messenger(handler);

	final void cancelLoading() {
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activity_main, menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onResume() {
		// Looked up once and kept; hidden on each resume, whereas FilmMatchFragment shows it on
		// its own resume.
		if (bannerView == null) {
			bannerView = (RelativeLayout) getActivity().findViewById(
					R.id.banner_view);
		}
		bannerView.setVisibility(View.GONE);

		super.onResume();
	}

}
