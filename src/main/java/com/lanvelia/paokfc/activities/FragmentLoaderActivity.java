/*
 * Hosts one fragment, chosen by the Screen value in the launching intent's
 * FRAGMENT_TO_LOAD_PARAMETER extra. onCreate applies the language setting and inflates a layout
 * holding fragment_container. On a fresh start it then reads the extra, builds the matching
 * fragment with the whole extras bundle as its arguments, adds it to the container and, for most
 * screens, logs a Flurry event. onStart and onStop open and close the Google Analytics and Flurry
 * sessions around the time the activity is visible. A recreated activity adds nothing and leaves
 * restoration to the fragment manager.
 */
package com.lanvelia.paokfc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.fragments.FilmMatchFragment;
import com.lanvelia.paokfc.fragments.GalleryFragment;
import com.lanvelia.paokfc.fragments.GalleryNewFragment;
import com.lanvelia.paokfc.fragments.HistoryDetailsFragment;
import com.lanvelia.paokfc.fragments.LeagueMatchesFragment;
import com.lanvelia.paokfc.fragments.LineupFragment;
import com.lanvelia.paokfc.fragments.MatchAnalysisFragment;
import com.lanvelia.paokfc.fragments.MatchDetailsFragment;
import com.lanvelia.paokfc.fragments.MatchStatisticsFragment;
import com.lanvelia.paokfc.fragments.MoreFragment;
import com.lanvelia.paokfc.fragments.NewsDetailsFragment;
import com.lanvelia.paokfc.fragments.PlayerFragment;
import com.lanvelia.paokfc.fragments.StatisticsFragment;
import com.lanvelia.paokfc.image.AppUtils;

/**
 * This activity is just a wrapper that loads any fragment. The screen to load is given
 * by the FRAGMENT_TO_LOAD_PARAMETER extra of the incoming intent.
 */
public class FragmentLoaderActivity extends FragmentActivity {

    /**
     * Points at the most recently created instance; each onCreate overwrites it, and nothing in
     * this class clears it.
     */
    private static FragmentLoaderActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so any language change it makes is in place before
        // resources are read for the views.
        AppUtils.applyLanguage();
        setContentView(R.layout.fragment_loader_activity);
        instance = this;
        // The fragments are added into fragment_container; if the inflated layout lacks that view,
        // the activity shows the layout and loads nothing.
        if (findViewById(R.id.fragment_container) != null) {
            // Only on a first creation: after a configuration change or a restore, the fragment
            // manager re-creates the fragment that was already added, and adding again would stack
            // a second copy in the container.
            if (savedInstanceState == null) {
                Intent incomingIntent = getIntent();
                if (incomingIntent != null) {
                    // The extra must be a Screen value. If it is missing, the result is null and
                    // the activity stays empty. An extra of another Serializable type would make
                    // this cast throw ClassCastException.
                    Screen screen = (Screen) incomingIntent.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER");
                    if (screen != null) {
                        switch (screen) {
                            case NEWS_DETAILS:
                                NewsDetailsFragment newsDetails = new NewsDetailsFragment();
                                // Every case passes the full extras bundle as the fragment's
                                // arguments, so the fragment receives FRAGMENT_TO_LOAD_PARAMETER
                                // along with whatever data the caller added.
                                newsDetails.setArguments(incomingIntent.getExtras());
                                // commit schedules the add rather than running it at once; the
                                // fragment attaches when the manager executes its pending
                                // transactions.
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newsDetails).commit();
                                FlurryAgent.logEvent("News Details");
                                break;
                            case PLAYER:
                                PlayerFragment player = new PlayerFragment();
                                player.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, player).commit();
                                FlurryAgent.logEvent("Player, technical Details");
                                break;
                            case SPONSORS:
                                // Nothing is loaded for the sponsors.
                                break;
                            case HISTORY_DETAILS:
                                HistoryDetailsFragment historyDetails = new HistoryDetailsFragment();
                                historyDetails.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, historyDetails).commit();
                                FlurryAgent.logEvent("History Details");
                                break;
                            case PHOTO_GALLERY:
                                GalleryFragment gallery = new GalleryFragment();
                                gallery.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, gallery).commit();
                                FlurryAgent.logEvent("Photo Gallery");
                                break;
                            case SCHEDULE:
                                // SCHEDULE is served by MoreFragment and, unlike the cases around
                                // it, logs no Flurry event.
                                MoreFragment schedule = new MoreFragment();
                                schedule.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, schedule).commit();
                                break;
                            case SEASON_FRAGMENT:
                                LeagueMatchesFragment league = new LeagueMatchesFragment();
                                league.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, league).commit();
                                FlurryAgent.logEvent("Competitions");
                                break;
                            case MATCH_DETAILS:
                                MatchDetailsFragment details = new MatchDetailsFragment();
                                details.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, details).commit();
                                FlurryAgent.logEvent("Match Details");
                                break;
                            case MATCH_LINEUP:
                                // MATCH_LINEUP and TEST_LINE_UP further down both build a
                                // LineupFragment and differ only in the Flurry event name they
                                // log.
                                LineupFragment lineup = new LineupFragment();
                                lineup.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, lineup).commit();
                                FlurryAgent.logEvent("Match Lineup");
                                break;
                            case MATCH_ANALYSIS:
                                MatchAnalysisFragment analysis = new MatchAnalysisFragment();
                                analysis.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, analysis).commit();
                                FlurryAgent.logEvent("Match Analysis");
                                break;
                            case MATCH_STATISTICS:
                                MatchStatisticsFragment statistics = new MatchStatisticsFragment();
                                statistics.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, statistics).commit();
                                FlurryAgent.logEvent("Match Statistics");
                                break;

                            case GALLERY_NEW_FRAGMENT:
                                GalleryNewFragment galleryNew = new GalleryNewFragment();
                                galleryNew.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, galleryNew).commit();
                                FlurryAgent.logEvent("Competitions");
                                break;

                            case TEST_FILM_MATCH:
                                FilmMatchFragment filmMatch = new FilmMatchFragment();
                                filmMatch.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, filmMatch).commit();
                                FlurryAgent.logEvent("Match_Film");
                                break;

                            case TEST_LINE_UP:
                                LineupFragment lineupFragment = new LineupFragment();
                                lineupFragment.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,lineupFragment).commit();
                                FlurryAgent.logEvent("Line_up");
                                break;

                            case  STATISTICS:
                                StatisticsFragment statisticsFragment = new StatisticsFragment();
                                statisticsFragment.setArguments(incomingIntent.getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,statisticsFragment).commit();
                                FlurryAgent.logEvent("Statistics");
                                break;

                            // Reached by any Screen value that has no case above; the container
                            // stays empty and only this error log line records it.
                            default:
                                Log.e("PAOKFC", "Fragment loader doesn't know which fragment to load.");
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Both trackers start before super.onStart, and onStop ends them before super.onStop, so
        // each session spans the time the activity is visible.
        EasyTracker.getInstance().activityStart(this);
        // Start an Flurry session.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: the Flurry session that was opened there with the flurry_key string is
        // closed here.
        EasyTracker.getInstance().activityStop(this);
        // Ends the Flurry session.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
