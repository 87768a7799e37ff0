/*
 * Shows one match's event timeline with a score header, team logos and a rotating banner.
 * onActivityCreated asks LoaderServiceClient for events (code 23) and, unless they are cached
 * under "match-"+matchId, for lineup rows (code 22); both replies arrive on handler through
 * messenger. Each reply raises loadState by one and pokes stepHandler, which renders only once
 * loadState exceeds 1, naming each event's player from the lineup. Later update_match_film
 * messages either replace events and re-render, or restart both requests when an error left
 * loadState at -1.
 */
package com.lanvelia.paokfc.fragments;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.activities.SettingsActivity;
import com.lanvelia.paokfc.adapters.MatchFilmAdapter;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;
import com.lanvelia.paokfc.model.Contact;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.MatchInfo;
import com.lanvelia.paokfc.model.PlayerRow;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class FilmMatchFragment extends BaseFragment {

	private TextView leagueText;
	private TextView timeText;
	private TextView homeTeamName;
	private TextView awayTeamName;
	private RelativeLayout bannerView;
	private List<Contact> homeEvents = null;
	private List<MatchDetails> awayEvents = null;
	private MatchDetails matchDetails = null;
	private long lastUpdateTime = 0;
	private ScheduledThreadPoolExecutor scheduler;
	private int refreshCount;
	private long startTime;
	private long endTime;
	private String homeName;
	private String awayName;
	private String venue = null;

	private ImageView headerToggleImage;
	private ImageView settingsButton;

	/**
	 * Replaced by each events reply; its first element is a header row that the render step
	 * removes.
	 */
	ArrayList<MatchInfo> events;
	ArrayList<MatchInfo> sortedEvents;
	ListView eventList;
	MatchFilmAdapter adapter = null;
	TextView dateText;
	TextView scoreHome;
	TextView scoreAway;

	private RelativeLayout nextMatchLayout;

	private ImageView homeLogo;

	private ImageView guestLogo;

	String matchId;

	ProgressBar progressBarMatch;

	ProgressBar progressBar;

	// Finds the substitution row for the given player number on the matching side
	// and returns the player's name as "F.LastName".
	public static String abbreviatePlayerName(String homeTeam, String awayTeam,
			ArrayList<IntConfig> lineupRows, String eventTeam, String shirtNumber) {

		// Only rows with code 2 are read as PlayerRow. Returns null when no row matches or lineupRows
		// is empty.
		for (int i = 0; i < lineupRows.size(); i++) {

			if (lineupRows.get(i).getCode() == 2) {

				PlayerRow row = (PlayerRow) lineupRows.get(i);

				// The home side is searched when eventTeam equals homeTeam; otherwise the away side. Shirt
				// numbers are compared ignoring case.
				if (homeTeam.equals(eventTeam)) {

					if (row.getHomePlayer().getNumber()
							.equalsIgnoreCase(shirtNumber)) {

						// An empty first name gives a blank initial. Example: first name "Nikos",
						// last name "Alpha" gives "N.Alpha".
						String name = (row.getHomePlayer().getFirstName() + " ")
								.substring(0, 1);

						// A blank initial is dropped, leaving only the last name.
						if (name.trim().length() == 0) {
							name = "";
						} else {
							name += ".";
						}

						name += row.getHomePlayer().getLastName();

						return name;
					}

				} else {

					// Mirror of the home branch for the away player; side selection uses
					// case-sensitive equals, unlike the number match, and the first matching row
					// wins, so a repeated shirt number on one side yields the earlier row.
					if (row.getAwayPlayer().getNumber()
							.equalsIgnoreCase(shirtNumber)) {
						// The appended space keeps substring(0, 1) in range for an empty first
						// name, which then yields the blank initial dropped below.
						String name = (row.getAwayPlayer().getFirstName() + " ")
								.substring(0, 1);

						if (name.trim().length() == 0) {
							name = "";
						} else {
							name += ".";
						}

						name += row.getAwayPlayer().getLastName();

						return name;
					}

				}
			}
		}

		return null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_match_film, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(Paok.getAppContext().getResources()
				.getString(R.string.title_fragment_match_analysis));

		settingsButton = (ImageView) getActivity().findViewById(
				R.id.header_image_open_settings);
		settingsButton.setVisibility(View.VISIBLE);
		// Opens SettingsActivity in a new task and records the click to both analytics services.
		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	
				Intent settingsIntent = new Intent(getActivity(),
						SettingsActivity.class);
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(settingsIntent);
				EasyTracker.getInstance().setContext(Paok.getAppContext());
				EasyTracker.getTracker().sendEvent("button_click", "Film", "SettingsActivity", Long.valueOf(0L));
				
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("Film match", "SettingsActivity");
				FlurryAgent.logEvent("Button Click", parameters);
			}
		});

		matchId = getArguments().getString("LOADED_DATA");
		
		eventList = (ListView) getActivity().findViewById(android.R.id.list);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.progress_bar);
		progressBarMatch = (ProgressBar) getActivity().findViewById(
				R.id.progress_bar_match);
		
		// The events request goes out on every creation; lineup rows are requested below only when
		// uncached.
		Bundle parameters = new Bundle();
		parameters.putString("LOADED_DATA", matchId);
		LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(
				23, parameters,
				messenger);

		if (Paok.getContentByName().get("match-" + matchId) == null) {
			Bundle lineupParameters = new Bundle();
			lineupParameters.putString("LOADED_DATA", matchId);
			LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(
					22, lineupParameters, messenger);

		} else {
			// A cached lineup counts as one reply already, so loadState is 1 and the events reply
			// alone brings it to 2 and triggers the render. The queued step runs after this method
			// returns, by which time scoreHome, scoreAway and dateText below are bound.
			loadState++;
			stepHandler.sendEmptyMessage(0);
		}

		homeLogo = (ImageView) getActivity().findViewById(R.id.home_logo);
		guestLogo = (ImageView) getActivity().findViewById(R.id.guest_logo);
		homeTeamName = (TextView) getActivity().findViewById(R.id.text_home_team_name);
		awayTeamName = (TextView) getActivity().findViewById(R.id.text_away_team_name);
		dateText = (TextView) getActivity().findViewById(R.id.text_date);
		leagueText = (TextView) getActivity().findViewById(R.id.text_league);
		timeText = (TextView) getActivity().findViewById(R.id.text_time);
		headerToggleImage = (ImageView) getActivity().findViewById(
				R.id.header_image_toggle_next_match);
		nextMatchLayout = (RelativeLayout) getActivity().findViewById(
				R.id.next_match_layout);
		scoreHome = (TextView) nextMatchLayout
				.findViewById(R.id.text_score_home);
		scoreAway = (TextView) nextMatchLayout
				.findViewById(R.id.text_score_away);
		scoreHome.setTypeface(AppUtils.getBoldFont());
		scoreAway.setTypeface(AppUtils.getBoldFont());
		homeTeamName.setTypeface(AppUtils.getBoldFont());
		awayTeamName.setTypeface(AppUtils.getBoldFont());
		dateText.setTypeface(AppUtils.getRegularFont());
		leagueText.setTypeface(AppUtils.getBoldFont());
		timeText.setTypeface(AppUtils.getRegularFont());

		TextView newsHeaderTitle = (TextView) getActivity().findViewById(R.id.news_header_title);
		newsHeaderTitle.setTypeface(AppUtils.getBoldFont());

		TextView matchesHeaderTitle = (TextView) getActivity()
				.findViewById(R.id.matches_header_title);
		matchesHeaderTitle.setTypeface(AppUtils.getBoldFont());
		
		// Fills the header from the "all_detail" argument without waiting for either loader reply.
		bindMatchDetails();
		
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Match Details Screen");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activity_main, menu);
	}

	@Override
	public void onDestroy() {
		// shutdownNow interrupts running tasks, and clearing the field makes a second call do
		// nothing.
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {

		// Refreshes the list if a render already created the adapter, then shows and advances the
		// banner that BackUpLineupFragment hides on its own resume.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (bannerView == null) {
			bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
		}
		bannerView.setVisibility(View.VISIBLE);
		updateBanner();
		super.onResume();

	}

	final void updateBanner() {
		if (bannerView == null) {
			bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
		}
		// showBanner receives handler and the current index and returns the index to keep;
		// handler's banner cases set it to 0 on message_banners_loaded or add 1 on
		// message_load_next_banner, then call back here.
		bannerIndex = AppUtils.showBanner(
				BannerScreen.BANNER_SCREEN_ID_MATCH_DETAILS.getId(), handler,
				bannerIndex, bannerView);
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages arriving while the fragment is not visible are dropped, loader replies
			// included, so loadState does not advance for them.
			if (!isVisible()) {
				return;
			}

			switch (msg.what) {

			case R.id.message_finished_match_film: {

				Bundle results = msg.getData();
				events = (ArrayList<MatchInfo>) results
						.getSerializable("RESULTS");

				loadState++;
				stepHandler.sendEmptyMessage(0);
				break;
			}
				

			case R.id.message_banners_loaded: {
				bannerIndex = 0;
				updateBanner();
				break;
			}

			case R.id.message_load_next_banner: {
				bannerIndex++;
				updateBanner();
				break;
			}

			// Lineup reply: cached only if absent, then counted like the events reply; the two
			// replies may come in either order, since either one makes loadState 1 and the other
			// makes it 2.
			case R.id.message_finished: {
				Bundle results = msg.getData();
				@SuppressWarnings("unchecked")
				ArrayList<IntConfig> items = (ArrayList<IntConfig>) results
						.getSerializable("RESULTS");

				if (Paok.getContentByName().get("match-" + matchId) == null) {
					Paok.getContentByName().put("match-" + matchId, items);
				}

				loadState++;
				stepHandler.sendEmptyMessage(0);
				break;

			}

			case R.id.update_match_film: {
				Bundle results = msg.getData();
				events = (ArrayList<MatchInfo>) results
						.getSerializable("RESULTS");

				// After an error (loadState -1), an update restarts from 0 and re-sends both
				// requests; otherwise the new events render on the next step. Example: error sets
				// -1, update sets 0, cached lineup makes 1, events reply makes 2 and renders.
				if (loadState < 0) {
					loadState = 0;
					Bundle parameters = new Bundle();
					parameters.putString("LOADED_DATA", matchId);
					LoaderServiceClient.getInstance()
							.sendMessageWithDataAndReplyTo(
									23, parameters,
									messenger);

					if (Paok.getContentByName().get("match-" + matchId) == null) {
						Bundle lineupParameters = new Bundle();
						lineupParameters.putString("LOADED_DATA", matchId);
						LoaderServiceClient
								.getInstance()
								.sendMessageWithDataAndReplyTo(
										22,
										lineupParameters, messenger);

					} else {
						loadState++;
						stepHandler.sendEmptyMessage(0);
					}
				} else {
					// Zero delay still queues the step, so it runs after this handler returns.
					stepHandler.sendEmptyMessageDelayed(0, 0);
				}
				break;
			}

			// Hides both progress bars and sets loadState to -1 so the next update_match_film
			// message restarts loading.
			case R.id.message_error: {
				((ProgressBar) getActivity().findViewById(
						R.id.progress_bar)).setVisibility(View.GONE);
				((ProgressBar) getActivity().findViewById(
						R.id.progress_bar_match)).setVisibility(View.GONE);
				Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing,
						Toast.LENGTH_SHORT).show();
				loadState = -1;
				break;
			}
			}
			
			super.handleMessage(msg);
		}

	};

	Messenger messenger = new Messenger(handler);
	int loadState = 0;

	Handler stepHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {

			// A render takes the header row out of events, so a step still queued (both replies
			// came before the first step ran) would render the rest again without its header.
			removeMessages(0);

			try {

				// loadState above 1 means both the events and the lineup reply were counted.
				if (loadState > 1) {
					MatchInfo info = events.remove(0);

					// The header row's fields are reused: competition and time feed the two score
					// views, venue and date are the home and away team names, and round is the
					// match status.
					scoreHome.setText(info.getCompetition());
					scoreAway.setText(info.getTime());

					String homeTeam = info.getVenue();
					String awayTeam = info.getDate();
					String time = info.getRound();

					int size = events.size();
					sortedEvents = new ArrayList<MatchInfo>();
					// Read from the shared cache, which message_finished filled before counting
					// its reply.
					ArrayList<IntConfig> lineupRows = (ArrayList<IntConfig>) Paok
							.getContentByName().get("match-" + matchId);

					// bubble sort; the shorter of two keys gets leading zeros so they compare as numbers
					for (int i = 1; i < events.size(); i++) {
						// Ends in ascending order of padded venue key, e.g. "45","5","90" becomes
						// "5","45","90".
						for (int j = 0; j < events.size() - i; j++) {

							String firstRead = events.get(j).getVenue();
							String secondRead = events.get(j + 1).getVenue();

							// The shorter key is padded to the other's length so they compare as
							// text, e.g. "5" becomes "05" beside "45", and "45" "045" beside "105".
							while (firstRead.length() < secondRead.length()) {
								firstRead = "0" + firstRead;
							}

							while (secondRead.length() < firstRead.length()) {
								secondRead = "0" + secondRead;
							}

							if (firstRead.compareTo(secondRead) > 0) {

								MatchInfo ref = events.get(j);
								events.set(j, events.get(j + 1));
								events.set(j + 1, ref);

							}
						}
					}

					// Walks the sorted list backwards, so sortedEvents is in descending key order,
					// e.g. "90","45","5". Each event's competition names its team and its time
					// holds the shirt number; round is overwritten with the abbreviated player
					// name, or null when no lineup row matches.
					for (int i = size - 1; i >= 0; i--) {

						MatchInfo event = events.get(i);

						String eventTeam = event.getCompetition();
						String shirtNumber = event.getTime();

						String playerName = abbreviatePlayerName(homeTeam,
								awayTeam, lineupRows, eventTeam, shirtNumber);

						event.setRound(playerName);

						sortedEvents.add(event);
					}

					// Status comes from the header row's round. "FINAL" and "HALF" in any case map
					// to fixed labels. A value containing an apostrophe, such as "67'", gets a
					// space and the minute label appended. Anything else is shown as is.
					if (time.equalsIgnoreCase("FINAL")) {
						dateText.setText(getActivity().getResources()
								.getString(R.string.time_is_up));
					} else if (time.equalsIgnoreCase("HALF")) {
						dateText.setText("HT");
					} else if (time.contains("'")) {
						String str = time + " "
								+ getActivity().getResources().getString(R.string.minute_match);
						dateText.setText(str);
					} else {
						dateText.setText(time);
					}

					// A new adapter replaces the old one on each render; onResume refreshes
					// whichever is current.
					adapter = new MatchFilmAdapter(getActivity(), sortedEvents,
							homeTeam, awayTeam);
					eventList.setAdapter(adapter);
					
					progressBarMatch.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);

				}
			} catch (NullPointerException e) {

				// NullPointerException is only logged and other exceptions are swallowed, so a
				// failed render leaves the progress bars and previous list in place.
				Log.e("", "" + e);

			} catch (Exception e) {

			}

		}
	};

	private void bindMatchDetails() {
		// set all text views
		String matchDate = "";
		String timeLabel = "";
		String leagueName = "";

		// matchDetails comes from the "all_detail" argument; if that argument is missing, the
		// getHomeTeamName call below throws.
		matchDetails = (MatchDetails) getArguments()
				.getSerializable("all_detail");

		// A non-zero resource id means a bundled logo; 0 falls back to loading the logo URL with
		// row_logo as the placeholder.
		final int readHomeLocalDrawable = AppUtils.getTeamLogoResId(matchDetails
				.getHomeTeamName());

		if (readHomeLocalDrawable != 0) {
			homeLogo.setImageResource(readHomeLocalDrawable);
		} else {
			UrlImageViewHelper.setUrlDrawable(homeLogo, matchDetails.getHomeLogoUrl(),
					R.drawable.row_logo);
		}

		final int readAwayLocalDrawable = AppUtils
				.getTeamLogoResId(matchDetails.getAwayTeamName());

		if (readAwayLocalDrawable != 0) {
			guestLogo.setImageResource(readAwayLocalDrawable);
		} else {
			UrlImageViewHelper.setUrlDrawable(guestLogo, matchDetails.getAwayLogoUrl(),
					R.drawable.row_logo);
		}

		matchDate = matchDetails.getDate();
		timeLabel = "Superleague";
		leagueName = matchDetails.getCompetition();

		homeTeamName.setText(matchDetails.getHomeTeamName());
		awayTeamName.setText(matchDetails.getAwayTeamName());
		// timeText always shows the same fixed league label, whatever the match.
		timeText.setText(timeLabel);
		// Strips any literal "null" text from dateText's current content.
		dateText.setText(dateText.getText().toString().replace("null", ""));
		// Competition and date are joined as "competition - date" unless they are equal ignoring
		// case, in which case only the competition is shown.
		if (!leagueName.equalsIgnoreCase(matchDate)) {
			leagueText.setText(leagueName + " - " + matchDate);

		} else {
			leagueText.setText(leagueName);
		}

		// A second screen view is sent here, in addition to the one sent at the end of
		// onActivityCreated.
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Film Match Fragment");

	}

	@Override
	public void onDetach() {

		// Sends code 26 with the same messenger that served as reply target for this fragment's
		// requests, before the fragment detaches.
		LoaderServiceClient.getInstance().sendMessageWithReplyTo(
				26, messenger);
		super.onDetach();

	}
}
