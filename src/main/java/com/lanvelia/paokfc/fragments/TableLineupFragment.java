/*
 * Shows a match line-up as table rows. onActivityCreated reads the match id and MatchDetails from
 * the arguments and fills in the team names and logos. It then either sends request 22 with the id
 * or, when "match-" + id is already in Paok's name cache, replays the cached list to handler.
 * handler turns each item into a TableRow by its code: players for 2, a title for 3, the referee
 * for anything else. It marks one side's shirt grey, depending on the away team's name. All views
 * are looked up on the activity, not on the fragment's own view.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.model.PlayerRow;
import com.lanvelia.paokfc.model.RefereeRow;
import com.lanvelia.paokfc.model.Tag2;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fragment that loads the line-up of a match, caches it and shows it in a
 * table.
 */
public class TableLineupFragment extends BaseFragment {

	/** the home team */
	private String homeTeam;
	/**
	 * Suffix of the cache key "match-" + matchId; it must be set before a message_finished is
	 * handled, because the handler builds the same key.
	 */
	String matchId;
	
	/**
	 * Looked up in onActivityCreated before any request is sent; both handler branches rely on it
	 * being set.
	 */
	ProgressBar progressBar;
	
	/** the away team name */
	String awayTeam;

	/**
	 * Looked up on the first onResume and reused on later ones.
	 */
	private RelativeLayout bannerView;
	
	private ListView lineUpList;
	
	ArrayList<IntConfig> rows = new ArrayList<IntConfig>();

	ArrayList<Player> homePlayers = new ArrayList<Player>();
	ArrayList<Player> awayPlayers = new ArrayList<Player>();

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment, so the
	 * rows below are built on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message_finished and message_error are handled; any other what value passes
			// through doing nothing.
			switch (msg.what) {
			case R.id.message_finished:
				// The bar is hidden before any row is built, so it goes away even if a later cast
				// throws.
				progressBar.setVisibility(View.GONE);
				
				// Unchecked cast: an item with code 2 must be a PlayerRow, code 3 a Tag2, and
				// any other code a RefereeRow, or the casts below throw ClassCastException.
				ArrayList<IntConfig> results = (ArrayList<IntConfig>) msg.getData()
						.getSerializable("RESULTS");

				// A list is stored only when the key is absent, so the first list for a match is
				// kept and later ones are shown but not cached.
				Log.e("", "TELOS malaka");
				
				// 0 puts the grey shirt on the home side, 1 on the away side; only the away team
				// name decides it.
				int ourSide = 0;
				
				// cache the results under the match key
				if (null == Paok.getContentByName().get(
						"match-" + matchId))
					Paok.getContentByName().put("match-" + matchId, results);

				// 1 when PAOK is the away team
				if (awayTeam.equalsIgnoreCase("ΠΑΟΚ")
						|| awayTeam.equalsIgnoreCase("PAOK")) {
					ourSide = 1;
				}

				// A reply that comes after the fragment has left its activity is only cached.
				if (getActivity() == null)
					break;

				// Rows are only appended and never cleared, so each message_finished adds a full
				// set of rows.
				TableLayout table = (TableLayout) getActivity()
						.findViewById(R.id.table_line_up);

				// for every item in results ArrayList do these
				for (int i = 0; i < results.size(); i++) {
					// create a new TableRow and add it to TableLayout
					TableRow tr = new TableRow(getActivity());
					// These params only matter until addView below, whose TableLayout.LayoutParams
					// replace them.
					tr.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					// Every branch below inflates a view, so addView never gets null.
					View view = null;

					// pick the row layout by the code of the item
					if (results.get(i).getCode() == 2) {
						// a row with a home and an away player
						view = View.inflate(getActivity(),
								R.layout.row_line_up_players, null);
						// PlayerRow implements IntConfig too
						PlayerRow playerRow = (PlayerRow) results.get(i);
						// Both players must be non-null, since getPhotoUrl is called on each.
						Player homePlayer = playerRow.getHomePlayer();
						Player awayPlayer = playerRow.getAwayPlayer();

						// without a photo url the home shirt is hidden
						if (homePlayer.getPhotoUrl() != null) {
							// First name "Anna", last name "Smith" gives "A.Smith"; an empty first
							// name or one starting with a space gives "Smith".
							String name;
							// player can has first name or NOT
							if (homePlayer.getFirstName() != null) {
								// a blank first letter gives no initial
								String firstLetter = (homePlayer
										.getFirstName() + " ").substring(0, 1);
								// The space appended before substring(0, 1) keeps an empty first
								// name from throwing: "" + " " gives " ", which means no initial.
								name = firstLetter.equalsIgnoreCase(" ") ? ""
										: (firstLetter + ".");

							} else {
								// A null first name also gives no initial, so only the last name
								// is shown.
								name = "";
							}

							// set the number and the name
							TextView v = (TextView) view
									.findViewById(R.id.home_number);
							// getNumber returns a String, so the text overload is used; an int
							// here would be read as a resource id.
							v.setText(homePlayer.getNumber());
							v = (TextView) view.findViewById(R.id.home_name);
							v.setText(name + homePlayer.getLastName());

						} else {
							// Only the shirt is hidden; the number and name views keep their
							// layout values.
							ImageView v = (ImageView) view.findViewById(R.id.home_shirt);
							// GONE removes the shirt from layout, so the neighbouring views can
							// take its space.
							v.setVisibility(View.GONE);
						}
						// without a photo url the away shirt is hidden
						if (awayPlayer.getPhotoUrl() != null) {
							// The away name follows the same initial rule as the home name.
							String name;
							// player can has first name or NOT
							if (awayPlayer.getFirstName() != null) {
								// a blank first letter gives no initial
								String firstLetter = (awayPlayer
										.getFirstName() + " ").substring(0, 1);
								name = firstLetter.equalsIgnoreCase(" ") ? ""
										: (firstLetter + ".");

							} else {
								name = "";
							}
							// set the number and the name
							TextView v = (TextView) view
									.findViewById(R.id.away_number);
							v.setText(awayPlayer.getNumber());
							v = (TextView) view.findViewById(R.id.away_name);
							v.setText(name + awayPlayer.getLastName());

						} else {
							// The away shirt is hidden the same way when there is no photo url.
							ImageView v = (ImageView) view.findViewById(R.id.away_shirt);
							v.setVisibility(View.GONE);
						}

						// The grey drawable is set even on a shirt hidden above.
						if (ourSide == 0)
							((ImageView) view.findViewById(R.id.home_shirt))
									.setBackgroundDrawable(getActivity().getResources()
											.getDrawable(R.drawable.shirt_grey));
						else
							((ImageView) view.findViewById(R.id.away_shirt))
									.setBackgroundDrawable(getActivity().getResources()
											.getDrawable(R.drawable.shirt_grey));

					} else {
						// a title row
						if (results.get(i).getCode() == 3) {
							// A title row gets its own inflated layout, with only txt_Title filled
							// in.
							view = View.inflate(getActivity(),
									R.layout.row_line_up_title, null);
							// getLabel supplies the title text shown for this section of the
							// line-up.
							Tag2 title = (Tag2) results.get(i);
							TextView tv = (TextView) view.findViewById(R.id.txt_Title);
							tv.setText(title.getLabel());
							
							
						} else {
							// any other row holds the referee
							view = View.inflate(getActivity(),
									R.layout.row_line_up_referee, null);
							// Any code other than 2 or 3 lands here, so an unknown code is cast to
							// RefereeRow.
							RefereeRow referee = (RefereeRow)results.get(i);
							// The referee row fills its name and city views from RefereeRow.
							TextView tv = (TextView) view.findViewById(R.id.txt_referee_name);
							tv.setText(referee.getName());
							tv = (TextView) view.findViewById(R.id.txt_referee_city);
							tv.setText(referee.getCity());
							
							
						}
					}

					// Each row view gets its own TableRow.
					tr.addView(view);
					// Each TableRow is appended at the end of the table, so rows keep the order of
					// the results list.
					table.addView(tr, new TableLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				break;
			// Nothing is cached on error, so the next creation asks the loader again.
			case R.id.message_error:
				Log.e("", "ERROR^^");
				progressBar.setVisibility(View.GONE);
				Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing,
						Toast.LENGTH_SHORT).show();
				onLoadFailed();
				break;
			}
		}
	};

	/**
	 * Sent as the reply target, so the loader's answers reach handler.
	 */
	private Messenger messenger = new Messenger(handler);

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's views are found later through getActivity(), which works once this view is
		// attached to the activity, as it is by onActivityCreated.
		return inflater.inflate(R.layout.tfragment_test_line_up, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application context's resources supply the title string, which does not need the
		// activity.
		setTitle(Paok.getAppContext().getResources()
				.getString(R.string.title_fragment_match_lineup));
		// This id is both the cache key suffix and the "LOADED_DATA" value sent to the loader.
		matchId = getArguments().getString("LOADED_DATA");

		// findViewById on the activity returns the first match in the whole activity, so these ids
		// must not also appear in another fragment there.
		lineUpList = (ListView) getActivity().findViewById(R.id.line_up_list);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar1);
		
		// the details of the match
		MatchDetails details = (MatchDetails) getArguments().get("all_detail");

		// this stands for the home team
		homeTeam = details.getHomeTeamName();
		// Both team names must be non-null; equalsIgnoreCase is called on them here and in the
		// handler.
		awayTeam = details.getAwayTeamName();

		((TextView) getActivity().findViewById(R.id.txt_Home_Team)).setText(homeTeam);
		((TextView) getActivity().findViewById(R.id.txt_Away_Team)).setText(awayTeam);

		if (!homeTeam.equalsIgnoreCase("ΠΑΟΚ")
				|| !homeTeam.equalsIgnoreCase("PAOK")) {
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) getActivity().findViewById(R.id.home_img),
					details.getHomeLogoUrl(), R.drawable.row_logo);
		}
		if (!awayTeam.equalsIgnoreCase("ΠΑΟΚ")
				|| !awayTeam.equalsIgnoreCase("PAOK")) {
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) getActivity().findViewById(R.id.away_img),
					details.getAwayLogoUrl(), R.drawable.row_logo);
		}

		// check if the data are already cached
		if (null == Paok.getContentByName().get(
				"match-" + matchId)) {
			
			// Cache miss: request code 22 carries the match id, and the reply arrives later on
			// handler.
			Bundle bundle = new Bundle();
			bundle.putString("LOADED_DATA", matchId);
			
			// handler later caches the reply under this same key, so the next creation for this
			// match takes the else branch.
			LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(
					22, bundle,
					messenger);

		} else {
			// Cache hit: the stored list is replayed through handler so both paths share one
			// rendering path. sendMessage queues it, so it runs after this method returns.
			Bundle bundle = new Bundle();
			// The cached value is whatever handler stored, an ArrayList, which is Serializable and
			// so fits the bundle.
			bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByName()
					.get("match-" + matchId));
			Message msg = handler.obtainMessage(R.id.message_finished);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		// Reports this screen view to analytics with the application context.
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("LineUp Fragment");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Adds the activity_main menu; a fragment's onCreateOptionsMenu is called only after
		// setHasOptionsMenu(true).
		inflater.inflate(R.menu.activity_main, menu);
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The banner is looked up once and hidden before the superclass runs.
		if (bannerView == null) {
			// getActivity() is non-null during onResume; banner_view must exist in the activity
			// layout, or setVisibility below throws.
			bannerView = (RelativeLayout) getActivity().findViewById(
					R.id.banner_view);
		}
		bannerView.setVisibility(View.GONE);
		super.onResume();
	}

	final void onLoadFailed() {

	}
	
}
