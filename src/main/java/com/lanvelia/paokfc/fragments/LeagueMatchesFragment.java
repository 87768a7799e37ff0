/*
 * Shows one competition's match results and standings in a shared list, switched by a results
 * button and a table button. Data comes either from the app-wide content map, keyed by the
 * competition title, or from a loader request whose reply target is messenger. Either way the
 * handler receives a Message carrying a serialized list under "RESULTS" and fills the adapter. For
 * matches it sorts them, inserts month headers and starts a once-a-minute countdown toward the
 * next match; for standings it shows the header row and the banner area. Lifecycle callbacks stop
 * the countdown executor and refresh banners.
 */
package com.lanvelia.paokfc.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.AdapterMode;
import com.lanvelia.paokfc.adapters.MatchesStandingsAdapter;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;
import com.lanvelia.paokfc.image.MatchDateComparator;
import com.lanvelia.paokfc.listeners.MatchDetailsClickListener;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Player2;
import com.lanvelia.paokfc.model.Summary;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Expects a Summary under the argument key COMPETITION_ITEM_TO_LOAD; its title names the screen
 * and forms both cache keys, its URL feeds the results request and its text the standings request.
 */
public class LeagueMatchesFragment extends BaseFragment {
	Context context = null;

	List<MatchDetails> matches = null;
	List<Player2> standings = null;

	Summary competition = null;

	/**
	 * Seconds until the next match, set from AppUtils.showScoreMatch and lowered by 60 on the
	 * countdown thread each tick, so it is written from both that thread and the UI thread.
	 */
	long secondsRemaining = 0;

	/**
	 * Split out of secondsRemaining by the countdown task, with hours and minutes kept as
	 * remainders within the day and the hour.
	 */
	int daysLeft = 0;
	long hoursLeft = 0L;
	long minutesLeft = 0L;

	RelativeLayout nextMatchLayout;
	RelativeLayout bannerLayout;
	Button resultsButton, tableButton;

	private LinearLayout matchTimerLayout;

	private TextView homeTeamText;
	private TextView awayTeamText;
	private TextView dateText;
	private TextView leagueText;
	TextView scoreText;
	private TextView timeText;

	TextView emptyText;

	ListView listView = null;
	MatchesStandingsAdapter adapter = null;

	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that created
	 * the fragment; every branch expects its list under the "RESULTS" key.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Messages that arrive after the fragment is detached are dropped, since every branch
			// touches views or getActivity.
			if (isAdded()) {

				switch (msg.what) {

				case R.id.message_standings_loaded:
					// Cached under STANDINGS_EXTRA plus the title, so later table clicks post this
					// list straight back here instead of sending a request.
					standings = (List<Player2>) msg.getData().getSerializable(
							"RESULTS");
					assert standings.get(0) instanceof Player2;
					if (competition != null) {
						Paok.getContentByName().put("STANDINGS_EXTRA" + competition.getTitle(),
								standings);
					}
					emptyText.setVisibility(View.GONE);
					listView.setDividerHeight(1);
					adapter.setMode(AdapterMode.STANDINGS);
					adapter.setStandings(standings);
					adapter.notifyDataSetChanged();
					((ProgressBar) getActivity().findViewById(
							R.id.progress_bar)).setVisibility(View.GONE);
					break;
				case R.id.message_finished_match_schedule:
					matches = (List<MatchDetails>) msg.getData()
							.getSerializable("RESULTS");
					assert matches.get(0) instanceof MatchDetails;

					// Caching under RESULTS_EXTRA plus the title lets the results button and a
					// recreated fragment skip the loader; competitions with equal titles share one
					// entry.
					Paok.getContentByName().put("RESULTS_EXTRA" + competition.getTitle(),
							matches);

					standingsHeader.setVisibility(View.GONE);
					listView.setDividerHeight(1);
					nextMatchLayout.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
					if (matches.size() != 0) {
						// Sorting must happen before grouping, because groupByMonth only starts a
						// new header when the month changes between neighbouring items.
						Collections.sort(matches, new MatchDateComparator());
						adapter.setMode(AdapterMode.MATCHES);
						adapter.setMatches(groupByMonth(matches));

						// showScoreMatch fills the next-match layout and returns the seconds left;
						// zero or less makes startCountdown skip the timer.
						secondsRemaining = AppUtils.showScoreMatch(matches,
								nextMatchLayout, true);
						startCountdown();
					} else {
						nextMatchLayout.setVisibility(View.GONE);
						emptyText.setVisibility(View.VISIBLE);
					}
					Log.e("", "before my if " + Build.VERSION.SDK_INT + " 15");
					// on API 14/15 the results button is clicked once automatically
					if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
							&& !autoClickDone) {
						Log.e("", "my if inside");
						// The click goes through the results path again, which now finds the
						// cached list and posts this same message; the flag stops that second pass
						// from clicking once more.
						resultsButton.performClick();

						autoClickDone = true;
					}

					((ProgressBar) getActivity().findViewById(
							R.id.progress_bar)).setVisibility(View.GONE);
					break;
				// Hides the spinner and shows a short toast; the list keeps whatever it showed
				// before.
				case R.id.message_error:
					((ProgressBar) getActivity().findViewById(
							R.id.progress_bar)).setVisibility(View.GONE);
					Toast.makeText(context, R.string.error_feed_parsing,
							Toast.LENGTH_SHORT).show();
					break;
				case R.id.message_banners_loaded:
					// A fresh banner set starts at the first index; the next case steps forward
					// one.
					bannerIndex = 0;
					updateBanner();
					break;
				case R.id.message_load_next_banner:
					bannerIndex++;
					updateBanner();
					break;
				}

				super.handleMessage(msg);
			}
		}
	};
	LinearLayout standingsHeader;
	/**
	 * Set after the one programmatic results click so it happens at most once per fragment
	 * instance.
	 */
	boolean autoClickDone = false;
	/**
	 * At most one countdown executor exists; every restart and every lifecycle stop shuts the old
	 * one down and nulls the field.
	 */
	private ScheduledThreadPoolExecutor countdownExecutor;
	/**
	 * Handed to the loader client as the reply target, so replies are delivered to handler.
	 */
	Messenger messenger = new Messenger(handler);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates; views are looked up in onActivityCreated once the layout is attached.
		return inflater.inflate(R.layout.fragment_league_matches_info,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		context = Paok.getAppContext();

		competition = (Summary) getArguments().getSerializable(
				"COMPETITION_ITEM_TO_LOAD");

		setTitle(competition.getTitle());

		// Views are found through the activity, so these ids must be unique in the whole activity
		// layout; only emptyText is looked up inside this fragment's own view.
		homeTeamText = (TextView) getActivity().findViewById(
				R.id.text_home_team_name);
		awayTeamText = (TextView) getActivity().findViewById(
				R.id.text_away_team_name);
		dateText = (TextView) getActivity().findViewById(R.id.text_date);
		leagueText = (TextView) getActivity().findViewById(R.id.text_league);
		scoreText = (TextView) getActivity().findViewById(R.id.text_score);
		timeText = (TextView) getActivity().findViewById(R.id.text_time);

		nextMatchLayout = (RelativeLayout) getActivity().findViewById(
				R.id.next_match_layout);
		matchTimerLayout = (LinearLayout) getActivity().findViewById(
				R.id.match_timer_layout);
		bannerLayout = (RelativeLayout) getActivity().findViewById(
				R.id.banner_view);
		listView = (ListView) getActivity().findViewById(android.R.id.list);
		standingsHeader = (LinearLayout) getActivity().findViewById(R.id.standings_header);

		emptyText = (TextView) getView().findViewById(R.id.textViewEmpty);
		emptyText.setTypeface(AppUtils.getBoldFont());
		homeTeamText.setTypeface(AppUtils.getBoldFont());
		awayTeamText.setTypeface(AppUtils.getBoldFont());
		dateText.setTypeface(AppUtils.getRegularFont());

		leagueText.setTypeface(AppUtils.getBoldFont());
		scoreText.setTypeface(AppUtils.getBoldFont());
		timeText.setTypeface(AppUtils.getRegularFont());

		TextView matchesHeaderTitle = (TextView) getActivity()
				.findViewById(R.id.matches_header_title);
		matchesHeaderTitle.setTypeface(AppUtils.getBoldFont());

		resultsButton = (Button) getActivity().findViewById(
				R.id.button_results);
		tableButton = (Button) getActivity().findViewById(
				R.id.button_table);

		// Starts with no data; the handler sets mode and contents when a list arrives.
		adapter = new MatchesStandingsAdapter(context,
				R.layout.row_generic_list, R.id.text, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MatchDetailsClickListener(context));

		resultsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				resultsButton.setBackgroundResource(R.drawable.button_players_left_selected);
				// The table button is drawn disabled when the competition has no standings text,
				// matching the listener setup below.
				if(!((competition != null) && (competition.getText() != null))){
					tableButton.setBackgroundResource(R.drawable.button_players_right_disable);
				} else{
					tableButton.setBackgroundResource(R.drawable.button_players_right);
				}
				
				((ProgressBar) getActivity().findViewById(R.id.progress_bar))
						.setVisibility(View.VISIBLE);
				// Old standings are cleared before results arrive, so they never show while the
				// matches list loads.
				adapter.clearStandings();

				// A cache miss sends request code 20 with the competition URL; a hit posts the
				// cached list straight to handler, so both routes end in the same message branch.
				if (Paok.getContentByName().get("RESULTS_EXTRA" + competition.getTitle()) == null) {
					Bundle bundle = new Bundle();
					bundle.putString("URL_TO_LOAD", competition.getUrl());
					LoaderServiceClient
							.getInstance()
							.sendMessageWithDataAndReplyTo(
									20,
									bundle, messenger);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("RESULTS",
							(Serializable) Paok.getContentByName()
									.get("RESULTS_EXTRA" + competition.getTitle()));

					Message msg = handler
							.obtainMessage(R.id.message_finished_match_schedule);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}

				bannerLayout.setVisibility(View.GONE);

				// Records the click with both analytics libraries; this does not affect what is
				// displayed.
				EasyTracker.getInstance().setContext(context);
				EasyTracker.getTracker().sendEvent("button_click",
						"League_Matches", "Results", 0L);
				Map<String, String> params = new HashMap<String, String>();
				params.put("League Matches", "Results");

				FlurryAgent.logEvent("Button Click", params);
			}
		});

		// The table button gets a listener only when standings text exists; otherwise it keeps the
		// disabled background and clicks do nothing.
		if ((competition != null) && (competition.getText() != null)){
			tableButton.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					resultsButton.setBackgroundResource(R.drawable.button_players_left);
					tableButton.setBackgroundResource(R.drawable.button_players_right_selected);
					standingsHeader.setVisibility(View.VISIBLE);
					nextMatchLayout.setVisibility(View.GONE);
					
					((ProgressBar) getActivity().findViewById(R.id.progress_bar))
							.setVisibility(View.VISIBLE);
					adapter.clearMatches();
	
					// Same cache-or-request pattern as results, using request code 20's
					// counterpart 21 and the competition text as the URL.
					if (Paok.getContentByName().get("STANDINGS_EXTRA" + competition.getTitle()) == null) {
						Bundle bundle = new Bundle();
						bundle.putString("URL_TO_LOAD", competition.getText());
						LoaderServiceClient
								.getInstance()
								.sendMessageWithDataAndReplyTo(
										21,
										bundle, messenger);
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("RESULTS",
								(Serializable) Paok.getContentByName()
										.get("STANDINGS_EXTRA" + competition.getTitle()));
	
						Message msg = handler
								.obtainMessage(R.id.message_standings_loaded);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
					bannerLayout.setVisibility(View.VISIBLE);
	
					ImageView bannerCloseButton = (ImageView) getActivity()
							.findViewById(R.id.banner_close);
					// Closing only hides the banner; the next table click or a resume in standings
					// mode shows it again.
					bannerCloseButton.setOnClickListener(new View.OnClickListener() {
	
						public void onClick(View v) {
							bannerLayout.setVisibility(View.GONE);
	
						}
					});
	
					updateBanner();
	
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendEvent("button_click",
							"League_Matches", "Standings", 0L);
					Map<String, String> params = new HashMap<String, String>();
					params.put("League Matches", "Standings");
	
					FlurryAgent.logEvent("Button Click", params);
				}
			});
		} else {
			tableButton.setBackgroundResource(R.drawable.button_players_right_disable);
		}


		// The first load mirrors the results click, but a cache hit is posted 500 ms later rather
		// than at once, and no spinner or analytics event is triggered.
		if (Paok.getContentByName().get("RESULTS_EXTRA" + competition.getTitle()) == null) {
			Bundle bundle = new Bundle();
			bundle.putString("URL_TO_LOAD", competition.getUrl());
			LoaderServiceClient
					.getInstance()
					.sendMessageWithDataAndReplyTo(
							20,
							bundle, messenger);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("RESULTS",
					(Serializable) Paok.getContentByName()
							.get("RESULTS_EXTRA" + competition.getTitle()));

			Message msg = handler
					.obtainMessage(R.id.message_finished_match_schedule);
			msg.setData(bundle);
			handler.sendMessageDelayed(msg, 500);
		}

		if (bannerLayout == null) {
			bannerLayout = (RelativeLayout) getActivity().findViewById(
					R.id.banner_view);
		}
		// Results are the starting view, so the banner stays hidden until the table is chosen.
		bannerLayout.setVisibility(View.GONE);
	}

	// group list with Months
	private List<MatchDetails> groupByMonth(final List<MatchDetails> mainList) {
		// Returns a new list in which each match is preceded by a header item (a MatchDetails
		// built with the flag true) whenever its month differs from the previous match's. Three
		// matches, two in one month and one in the next, give five items: header, match, match,
		// header, match. Items whose time fails dd/MM/yyyy parsing are logged and left out.
		final List<MatchDetails> listItemsMod = new ArrayList<MatchDetails>();
		int month = -1;
		String pattern = null;
		// Header text uses the stand-alone month form LLLL above FROYO and the format form MMMM on
		// FROYO and older.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			pattern = "MMMM, yyyy";
		} else {
			pattern = "LLLL, yyyy";
		}
		final Calendar c = Calendar.getInstance();
		DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
		DateFormat outputFormat = new SimpleDateFormat(pattern);
		Date date = new Date();

		for (MatchDetails item : mainList) {
			try {
				date = inputFormat.parse(item.getTime());
				c.setTime(date);
				// Only the month field is compared, so a header is added when the month number
				// changes, regardless of year.
				final int itemMonth = c.get(Calendar.MONTH);
				if (itemMonth != month) {
					month = itemMonth;
					final String monthAndYear = outputFormat.format(date);
					MatchDetails monthOfYear = new MatchDetails(monthAndYear,
							true);
					listItemsMod.add(monthOfYear);
				}
				listItemsMod.add(item);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return listItemsMod;
	}

	/*
	 * This method starts the countdown only if there is time left until the
	 * next match. There's one timer thread that executes at a fixed rate of
	 * 60 seconds. On every run the "secondsRemaining" variable is decreased
	 * and checked to know if the countdown has finished. If it has, the
	 * countdown view is hidden.
	 */
	final void startCountdown() {

		// Example: 90061 seconds gives toDays 1, toHours 25 minus 24 = 1, and toMinutes 1501 minus
		// 25*60 = 1, shown as 01 01 01. With 30 seconds, the first tick shows 00 00 00, the value
		// drops to -30 and the timer views are hidden.
		if (secondsRemaining > 0) {

			matchTimerLayout.setVisibility(View.VISIBLE);

			final TextView daysText = (TextView) getActivity().findViewById(
					R.id.text_days);
			final TextView hoursText = (TextView) getActivity().findViewById(
					R.id.text_hours);
			final TextView minutesText = (TextView) getActivity().findViewById(
					R.id.text_minutes);

			daysText.setTypeface(AppUtils.getBoldFont());
			hoursText.setTypeface(AppUtils.getBoldFont());
			minutesText.setTypeface(AppUtils.getBoldFont());

			// Shutting down any earlier executor keeps a second results message from running two
			// timers on the same fields.
			if (countdownExecutor != null) {
				countdownExecutor.shutdownNow();
				countdownExecutor = null;
			}

			countdownExecutor = new ScheduledThreadPoolExecutor(1);
			// The first run happens at once and later runs every 60 seconds on the executor
			// thread; text views are changed only through runOnUiThread.
			countdownExecutor.scheduleAtFixedRate(new Runnable() {
				public void run() {

					daysLeft = (int) TimeUnit.SECONDS.toDays(secondsRemaining);
					hoursLeft = TimeUnit.SECONDS.toHours(secondsRemaining)
							- (daysLeft * 24);
					minutesLeft = TimeUnit.SECONDS.toMinutes(secondsRemaining)
							- (TimeUnit.SECONDS.toHours(secondsRemaining) * 60);
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							daysText.setText(String.format("%02d", daysLeft));
							hoursText
									.setText(String.format("%02d", hoursLeft));
							minutesText.setText(String.format("%02d",
									minutesLeft));
						}
					});
					Log.e("", "update");
					// The value is lowered after it is displayed, so the first tick shows the full
					// remaining time.
					secondsRemaining -= 60;
					if (secondsRemaining < 0) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								// The posted runnable may run after the fragment is detached, so
								// views are touched only while it is still added.
								if (isAdded()) {
									getView().findViewById(
											R.id.layout_timer_labels)
											.setVisibility(View.GONE);
									getActivity()
											.findViewById(
													R.id.match_timer_layout)
											.setVisibility(View.GONE);
									scoreText.setText("\u03a3\u03b5 \u03b5\u03be\u03ad\u03bb\u03b9\u03be\u03b7");
								}

							}
						});
					}
				}
			}, 0, 60, TimeUnit.SECONDS);

		} else {
			// With no time left, the fixed text is written only when scoreText is empty, so any
			// score already shown is kept.
			if (scoreText.getText().length() < 1)
				scoreText.setText("\u03a3\u03b5 \u03b5\u03be\u03ad\u03bb\u03b9\u03be\u03b7");
		}
	}

	// only stop the timer
	@Override
	public void onDestroy() {
		// Stops the countdown thread so it no longer posts UI updates to a destroyed fragment.
		if (countdownExecutor != null) {
			countdownExecutor.shutdownNow();
			countdownExecutor = null;
		}
		super.onDestroy();
	}

	// stop the timers if paused
	@Override
	public void onPause() {

		// The countdown is not restarted in onResume; only a later results message calls
		// startCountdown again.
		if (countdownExecutor != null) {
			countdownExecutor.shutdownNow();
			countdownExecutor = null;
		}

		super.onPause();
	}

	// check and show the banners on resume
	@Override
	public void onResume() {

		if (bannerLayout == null) {
			bannerLayout = (RelativeLayout) getActivity().findViewById(
					R.id.banner_view);
		}

		// The banner is shown again only in standings mode, matching what the table click shows.
		if (adapter.getMode() == AdapterMode.STANDINGS) {
			bannerLayout.setVisibility(View.VISIBLE);
		}
		updateBanner();

		super.onResume();
	}

	// try to release memory if low memory
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only requests a collection; the runtime decides whether one runs.
		System.gc();
	}

	// show the banner for this screen
	final void updateBanner() {
		if (bannerLayout == null) {
			bannerLayout = (RelativeLayout) getActivity().findViewById(
					R.id.banner_view);
		}
		// showBanner receives the current index and handler, and its return value becomes the new
		// bannerIndex.
		bannerIndex = AppUtils.showBanner(
				BannerScreen.BANNER_SCREEN_ID_LEAGUE_MATCHES.getId(), handler,
				bannerIndex, bannerLayout);
	}

	// stop timers
	@Override
	public void onDestroyView() {
		Log.e("", "onDestroyView ");

		// The executor's UI runnables use views that this callback releases, so the timer is
		// stopped here as well as in onPause.
		if (countdownExecutor != null) {
			countdownExecutor.shutdownNow();
			countdownExecutor = null;
		}
		super.onDestroyView();
	}
}
