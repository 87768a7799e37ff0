/*
 * Drives the home screen: a news list, a next-match panel with a countdown, and a rotating banner.
 * onResume either asks the loader service for news (request 2) or replays cached news after 500
 * ms, and it requests the schedule (request 15) only if none is cached. All replies and replays go
 * through one handler, which caches them in Paok's per-Section store so later resumes can skip the
 * loader. Showing news also replays any cached schedule, and the schedule case computes
 * secondsUntilMatch and starts updateCountdown's single-thread timer. Banner messages sent to the
 * same handler step bannerIndex through updateBanner. The timer executor is shared state that
 * every teardown callback shuts down and clears.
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
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.BlackNewsAdapter;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.listeners.NewsClickListener;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MainFragment extends BaseFragment {

    /**
     * Null until the first news message is handled. onResume uses that null to skip saving the
     * scroll position.
     */
    ListView newsList;
    ImageView nextMatchToggle;
    RelativeLayout nextMatchLayout;
    List<Team> newsItems = null;
    List<MatchDetails> scheduleItems = null;
    /**
     * Set from AppUtils.showScoreMatch when a schedule arrives, then lowered by 60 on each timer
     * tick from the executor thread. A value below zero switches the panel to the fixed label.
     */
    long secondsUntilMatch = 0;
    /**
     * Recomputed from secondsUntilMatch on every tick, along with hoursLeft and minutesLeft,
     * before being shown as two-digit text.
     */
    int daysLeft = 0;
    long hoursLeft = 0;
    long minutesLeft = 0;
    /**
     * Captured in onResume before a reload and restored by message_finished.
     */
    int listScrollPosition = 0;
    TextView scoreView;
    /**
     * At most one executor exists at a time. updateCountdown replaces it and teardown shuts it
     * down. Null means no countdown is running.
     */
    private ScheduledThreadPoolExecutor timerExecutor;
    private TextView homeTeamName;
    private TextView awayTeamName;
    private TextView dateView;
    private TextView leagueView;
    private TextView timeView;
    private RelativeLayout bannerView;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message, banner ones included, is dropped unless isVisible() returns true. A delayed
            // message that arrives then has no effect.
            if (isVisible()) {
                switch (msg.what) {
                    case R.id.message_finished:

                        // The list reference is set here, on first delivery. onResume() reads its first
                        // visible position before the next reload.
                        newsList = (ListView) getActivity().findViewById(android.R.id.list);
                        // This case serves both the loader reply and the replay from onResume, so
                        // on a replay the same list is written back to the cache.
                        newsItems = (List<Team>) msg.getData().getSerializable("RESULTS");
                        assert newsItems.isEmpty() || newsItems.get(0) instanceof Team;

                        // This cache lets the next onResume() replay the news after 500 ms instead of
                        // asking the loader again.
                        Paok.getContentByType().put(Section.GeneralNewsHome, newsItems);
                        BlackNewsAdapter adapter = new BlackNewsAdapter(Paok.getAppContext(),
                                R.layout.row_generic_list, R.id.text, newsItems);
                        newsList.setAdapter(adapter);
                        newsList.setOnItemClickListener(new NewsClickListener(Paok.getAppContext()));
                        ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progress_bar);
                        progressBar.setVisibility(View.GONE);

                        // Both notifications follow setAdapter on the new adapter, so the list
                        // redraws from the fresh data.
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetInvalidated();
                        // Restores the position saved in onResume(), so the list does not jump back to
                        // the top after a reload.
                        newsList.setSelection(listScrollPosition);

                        // Replaying a cached schedule here refreshes the next-match panel and
                        // restarts the countdown without another loader request. When nothing is
                        // cached, the reply to request 15 sent from onResume fills the panel
                        // instead.
                        if (null != Paok.getContentByType().get(Section.Schedule)) {
                            Bundle newPostsBundle = new Bundle();
                            newPostsBundle.putSerializable("RESULTS", (Serializable) Paok
                                    .getContentByType().get(Section.Schedule));
                            Message localMessage = handler
                                    .obtainMessage(R.id.message_finished_match_schedule);
                            localMessage.setData(newPostsBundle);
                            handler.sendMessageDelayed(localMessage, 500);
                        }
                        break;

                    // Both spinners are hidden because neither load is still expected to show
                    // progress once news has failed.
                    case R.id.message_error:
                        ProgressBar progBar = (ProgressBar) getActivity().findViewById(
                                R.id.progress_bar);
                        progBar.setVisibility(View.GONE);
                        ProgressBar progBarMatch = (ProgressBar) getActivity().findViewById(
                                R.id.progress_bar_match);
                        progBarMatch.setVisibility(View.GONE);
                        Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing,
                                Toast.LENGTH_SHORT).show();
                        // Even when news fails, a cached schedule is still replayed, so the
                        // next-match panel is filled.
                        if (null != Paok.getContentByType().get(Section.Schedule)) {
                            Bundle newPostsBundle = new Bundle();
                            newPostsBundle.putSerializable("RESULTS", (Serializable) Paok
                                    .getContentByType().get(Section.Schedule));
                            Message localMessage = handler
                                    .obtainMessage(R.id.message_finished_match_schedule);
                            localMessage.setData(newPostsBundle);
                            handler.sendMessageDelayed(localMessage, 500);
                        }
                        break;

                    // Caches the list, gives it and nextMatchLayout to AppUtils.showScoreMatch,
                    // and takes its return value as the seconds left before starting the
                    // countdown.
                    case R.id.message_finished_match_schedule:
                        scheduleItems = (List<MatchDetails>) msg.getData()
                                .getSerializable("RESULTS");
                        assert scheduleItems.isEmpty() || scheduleItems.get(0) instanceof MatchDetails;

                        Paok.getContentByType().put(Section.Schedule, scheduleItems);
                        secondsUntilMatch = AppUtils.showScoreMatch(scheduleItems,
                                nextMatchLayout, true);
                        updateCountdown();
                        break;

                    // Moves one banner forward and calls showBanner again with the handler, so
                    // later banner messages come back here.
                    case R.id.message_load_next_banner:
                        bannerIndex++;
                        updateBanner(true);
                        break;
                    // Starts the rotation from the first banner once banners are reported loaded.
                    case R.id.message_banners_loaded:
                        bannerIndex = 0;
                        updateBanner(true);
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Reply target passed to the loader service, so every load result is handled by handler.
     */
    private Messenger messenger = new Messenger(handler);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getResources().getString(R.string.hello_world));
        // Only codes 1, 2 and 3 open the Play services error dialog over the activity. Any other
        // value, including 0, shows nothing.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(Paok.getAppContext());
        // 1, 2 and 3: services missing, update required or disabled
        if (resultCode != 0 && (resultCode == 1
                || resultCode == 2
                || resultCode == 3)) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 0).show();
        }
        // These views are found through the activity's hierarchy, which contains the layout
        // inflated in onCreateView. The typefaces are set once here.
        homeTeamName = (TextView) getActivity().findViewById(R.id.text_home_team_name);
        awayTeamName = (TextView) getActivity().findViewById(R.id.text_away_team_name);
        dateView = (TextView) getActivity().findViewById(R.id.text_date);
        leagueView = (TextView) getActivity().findViewById(R.id.text_league);
        scoreView = (TextView) getActivity().findViewById(R.id.text_score);
        timeView = (TextView) getActivity().findViewById(R.id.text_time);

        nextMatchToggle = (ImageView) getActivity().findViewById(
                R.id.header_image_toggle_next_match);
        nextMatchLayout = (RelativeLayout) getActivity().findViewById(R.id.next_match_layout);
        bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);

        homeTeamName.setTypeface(AppUtils.getBoldFont());
        awayTeamName.setTypeface(AppUtils.getBoldFont());
        dateView.setTypeface(AppUtils.getRegularFont());
        leagueView.setTypeface(AppUtils.getBoldFont());
        scoreView.setTypeface(AppUtils.getBoldFont());
        timeView.setTypeface(AppUtils.getRegularFont());

        TextView newsHeaderTitleTextView = (TextView) getActivity().findViewById(
                R.id.news_header_title);
        newsHeaderTitleTextView.setTypeface(AppUtils.getBoldFont());

        TextView matchHeaderTitleTextView = (TextView) getActivity().findViewById(
                R.id.matches_header_title);
        matchHeaderTitleTextView.setTypeface(AppUtils.getBoldFont());
        nextMatchToggle.setVisibility(View.VISIBLE);
        // Each tap flips the panel between VISIBLE and GONE, swaps the expand/collapse icon, and
        // logs a matching Show or Hide event to both analytics libraries.
        nextMatchToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nextMatchLayout.getVisibility() == View.VISIBLE) {
                    nextMatchLayout.setVisibility(View.GONE);
                    nextMatchToggle.setImageResource(R.drawable.navigation_expand);
                    EasyTracker.getInstance().setContext(Paok.getAppContext());
                    EasyTracker.getTracker().sendEvent("Next_Match_Main_Screen", "Hide", "", (long) 0);
                    Map<String, String> flurryParams = new HashMap<String, String>();
                    flurryParams.put("Action", "Hide");

                    FlurryAgent.logEvent("Next_Match_Main_Screen", flurryParams);
                } else {
                    nextMatchLayout.setVisibility(View.VISIBLE);
                    nextMatchToggle.setImageResource(R.drawable.navigation_collapse);
                    EasyTracker.getInstance().setContext(Paok.getAppContext());
                    EasyTracker.getTracker().sendEvent("Next_Match_Main_Screen", "Show", "", (long) 0);
                    Map<String, String> flurryParams = new HashMap<String, String>();
                    flurryParams.put("Action", "Show");
                    FlurryAgent.logEvent("Next_Match_Main_Screen", flurryParams);
                }

            }
        });

        EasyTracker.getInstance().setContext(Paok.getAppContext());
        EasyTracker.getTracker().sendView("Home Screen");
    }

    @Override
    public void onResume() {

        if (newsList != null) {
            // Saved before news is reloaded or replayed, so message_finished can return the list
            // to this row.
            listScrollPosition = newsList.getFirstVisiblePosition();
        }

        // With no cached news the loader is asked for it. Otherwise the cached list is posted back
        // after 500 ms and takes the same handler path.
        if (null == Paok.getContentByType().get(Section.GeneralNewsHome)) {
            LoaderServiceClient.getInstance().sendMessageWithReplyTo(2, messenger);
        } else {

            Bundle newPostsBundle = new Bundle();
            newPostsBundle.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(
                    Section.GeneralNewsHome));
            Message localMessage = handler.obtainMessage(R.id.message_finished);
            localMessage.setData(newPostsBundle);
            handler.sendMessageDelayed(localMessage, 500);

        }
        // Only an uncached schedule is requested here. A cached one is replayed from the
        // message_finished and message_error cases instead.
        if (null == Paok.getContentByType().get(Section.Schedule)) {
            LoaderServiceClient.getInstance().sendMessageWithReplyTo(15, messenger);
        }

        // Found lazily in case onActivityCreated has not stored it yet.
        if (bannerView == null) {
            bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
        }

        // Every call to onResume() makes the banner visible again and restarts banner loading.
        bannerView.setVisibility(View.VISIBLE);
        updateBanner(true);

        super.onResume();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_main, menu);

    }

    @Override
    public void onDestroy() {
        // onDestroy(), onDestroyView() and onDetach() all stop the countdown, so whichever runs first ends it. Clearing the
        // field turns the later calls into no-ops and lets updateCountdown build a fresh executor.
        if (timerExecutor != null) {
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
        super.onDestroy();
    }

    // Counts down to the next match, refreshing the days/hours/minutes once a minute.
    final void updateCountdown() {
        // Zero or below skips the timer and goes to the else branch.
        if (secondsUntilMatch > 0) {
            final TextView daysView = (TextView) getActivity().findViewById(R.id.text_days);
            final TextView hoursView = (TextView) getActivity().findViewById(R.id.text_hours);
            final TextView minutesView = (TextView) getActivity().findViewById(R.id.text_minutes);
            daysView.setTypeface(AppUtils.getBoldFont());
            hoursView.setTypeface(AppUtils.getBoldFont());
            minutesView.setTypeface(AppUtils.getBoldFont());
            // Stops the timer from an earlier schedule delivery, so only one countdown ticks at a
            // time.
            if (timerExecutor != null) {
                timerExecutor.shutdownNow();
                timerExecutor = null;
            }
            timerExecutor = new ScheduledThreadPoolExecutor(1);
            // The first tick runs at once and later ticks run every 60 seconds on the executor's
            // thread. View updates are posted to the activity's UI thread.
            timerExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Worked example: 93784 seconds gives days 1, hours 26 − 24 = 2 and minutes
                    // 1563 − 26·60 = 3, shown as 01, 02 and 03.
                    daysLeft = (int) TimeUnit.SECONDS.toDays(secondsUntilMatch);
                    hoursLeft = TimeUnit.SECONDS.toHours(secondsUntilMatch)
                            - (daysLeft * 24);
                    minutesLeft = TimeUnit.SECONDS.toMinutes(secondsUntilMatch)
                            - (TimeUnit.SECONDS.toHours(secondsUntilMatch) * 60);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            daysView.setText(String.format("%02d", daysLeft));
                            hoursView.setText(String.format("%02d", hoursLeft));
                            minutesView.setText(String.format("%02d", minutesLeft));
                        }
                    });
                    Log.e("", "updateTimer");
                    // Lowered after the values are computed, so the first tick shows the full
                    // remaining time.
                    secondsUntilMatch -= 60;
                    // Once the count falls below zero, the timer rows are hidden and the fixed
                    // label replaces the score. The isVisible() check guards the view access, because this
                    // runs later on the UI thread.
                    if (secondsUntilMatch < 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isVisible()) {
                                    getView()
                                            .findViewById(R.id.layout_timer_labels)
                                            .setVisibility(View.GONE);
                                    getView().findViewById(R.id.match_timer_layout).setVisibility(
                                            View.GONE);
                                    scoreView.setText("Σε εξέλιξη");
                                }
                            }
                        });

                    }
                }
            }, 0, 60, TimeUnit.SECONDS);
        } else {
            // Reached when secondsUntilMatch is 0 or less. The label is written only if the score
            // text is empty and the value is strictly negative, so exactly 0 changes nothing.
            if (scoreView.getText().length() < 1 && secondsUntilMatch < 0) {
                scoreView.setText("Σε εξέλιξη");
            }

        }

    }

    @Override
    public void onDestroyView() {

        Log.e("", "onDestroyView ");
        // Same shutdown as in onDestroy. Clearing the field lets a later updateCountdown start
        // cleanly.
        if (timerExecutor != null) {
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        Log.e("", "onDetach ");
        if (timerExecutor != null) {
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
        super.onDetach();
    }

    /**
     * Shows the main-screen banner at bannerIndex in bannerView and stores the index that
     * showBanner returns. With shouldLoad true the handler is passed so banner messages can reach
     * it, and with false it passes null. Every call in this class passes true.
     */
    private void updateBanner(Boolean shouldLoad) {
        int nextBannerIndex;
        // Found lazily because a handler message can arrive before onActivityCreated stores the
        // view.
        if (bannerView == null) {
            bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
        }
        if (shouldLoad) {
            nextBannerIndex = AppUtils.showBanner(
                    BannerScreen.BANNER_SCREEN_ID_MAIN.getId(), handler, bannerIndex,
                    bannerView);
        } else {
            nextBannerIndex = AppUtils.showBanner(
                    BannerScreen.BANNER_SCREEN_ID_MAIN.getId(), null, bannerIndex,
                    bannerView);
        }
        bannerIndex = nextBannerIndex;
    }
}
