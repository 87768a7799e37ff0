/*
 * Robolectric tests for the Match Center screens, run against a local server that the Start.Served
 * rule sets up around each test using the example content. Most screens are opened by building
 * FragmentLoaderActivity from an intent made by screen() or match(). These helpers name the screen
 * and, for match screens, hand on game 101 the way the match details screen does. Replies arrive
 * on loader threads, so step() advances the main looper and then sleeps, and waitFor repeats that
 * until a view state appears. Assertions read rows by inflating them from the adapter. Some tests
 * seed Paok's content cache or post a Message, to check how data is merged and ordered.
 */
package com.lanvelia.paokfc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.activities.SettingsActivity;
import com.lanvelia.paokfc.adapters.AdapterMode;
import com.lanvelia.paokfc.adapters.MatchesStandingsAdapter;
import com.lanvelia.paokfc.adapters.SeasonMenuAdapter;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.MatchInfo;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.model.PlayerRow;
import com.lanvelia.paokfc.model.Summary;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The Match Center jobs against the stand-in server on the example content (stubs/content): the
 * competitions grid, a competition's results and standings, match details, lineup, live match
 * timeline and statistics, and the MATCH_ANALYSIS and STATISTICS screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class MatchCenterTest {

    /**
     * Base URL of the local server, used to build the feed, image and logo URLs the screens are
     * given.
     */
    private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT;

    /**
     * JUnit applies this rule around every test; no test here starts a server itself.
     */
    @Rule
    public final Start.Served served = new Start.Served();

    @Test
    public void competitionsGridShowsATilePerCompetitionAndOpensTheCompetition() throws Exception {
        // launch() yields a controller whose get() is the running tab activity.
        FragmentTabs tabs = Start.launch().get();
        // the app asks for the banners as it starts (Paok.onCreate), here before the server was up
        Paok.getInstance().getBanner(0, null);
        // Wait until the banner feed is kept under Section.Banners before switching tabs, so the
        // Match Center strip can find it.
        waitFor(() -> Paok.getContentByType().get(Section.Banners) != null);
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Match Center");
        // The grid exists only once the tab's fragment has built its view, so both the view and
        // its adapter are awaited.
        waitFor(() -> tabs.findViewById(R.id.gridViewMain) != null
                && ((GridView) tabs.findViewById(R.id.gridViewMain)).getAdapter() != null);
        GridView grid = (GridView) tabs.findViewById(R.id.gridViewMain);

        // the tab's banner strip
        View season = tabs.getSupportFragmentManager().findFragmentByTag("Match Center").getView();
        ImageView banner = (ImageView) season.findViewById(R.id.banner);
        waitFor(() -> banner.getDrawable() != null);
        assertEquals(View.VISIBLE, season.findViewById(R.id.banner_view).getVisibility());
        banner.performClick();
        // The strip on this tab follows the link of the banner kept for this tab, which differs
        // from the home strip's links.
        assertEquals("http://www.shop.example/season", nextStarted().getDataString());

        // The example content lists two competitions, and tile 1 is the cup.
        assertEquals(2, grid.getAdapter().getCount());
        View cup = grid.getAdapter().getView(1, null, grid);
        assertEquals("Greek Cup", text(cup, R.id.text));
        ImageView icon = (ImageView) cup.findViewById(R.id.image);
        // The cup's icon is a bundled drawable, identified by the resource it was created from.
        assertEquals(R.drawable.kipello_elladas, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // a competition with an image of its own still shows its name
        Summary pictured = new Summary();
        pictured.setTitle("Europa League");
        pictured.setSubtitle(BASE + "/images/club.png");
        // A tile built straight from SeasonMenuAdapter, with an image URL in its subtitle, must
        // still set its title text.
        View tile = new SeasonMenuAdapter(tabs, R.layout.row_more, R.id.text, List.of(pictured)).getView(0, null, grid);
        assertEquals("Europa League", text(tile, R.id.text));

        View league = grid.getAdapter().getView(0, null, grid);
        // Tapping tile 0 starts the SEASON_FRAGMENT screen and passes the competition as a Summary
        // extra.
        grid.performItemClick(league, 0, 0);
        Intent next = nextStarted();
        assertEquals(Screen.SEASON_FRAGMENT, next.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
        assertEquals("Super League", ((Summary) next.getSerializableExtra("COMPETITION_ITEM_TO_LOAD")).getTitle());
    }

    @Test
    public void competitionShowsResultsByMonthAndItsStandings() throws Exception {
        Summary league = new Summary();
        league.setTitle("Super League");
        // In this Summary, url holds the results feed and text holds the standings feed.
        league.setUrl(BASE + "/feeds/superleague_results.xml");
        league.setText(BASE + "/feeds/superleague_standings.xml");
        Activity activity = open(screen(Screen.SEASON_FRAGMENT).putExtra("COMPETITION_ITEM_TO_LOAD", league));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        MatchesStandingsAdapter adapter = (MatchesStandingsAdapter) list.getAdapter();
        // The adapter is fetched once, and the test waits for that same object to switch into
        // MATCHES mode as the results arrive.
        waitFor(() -> adapter.getMode() == AdapterMode.MATCHES);

        // newest first, a header row before each month
        assertEquals(6, adapter.getCount());
        // Rows 0 and 3 are expected to be month headers, newest month first, and row 4 is a match
        // under December.
        assertEquals("January, 2032", text(row(list, 0), R.id.title));
        assertEquals("December, 2026", text(row(list, 3), R.id.title));
        View played = row(list, 4);
        assertEquals("2-1", text(played, R.id.text_score));
        // The played match's score is drawn in Color.GREEN.
        assertEquals(Color.GREEN, ((TextView) played.findViewById(R.id.text_score)).getCurrentTextColor());
        list.performItemClick(played, 4, 0);
        Intent next = nextStarted();
        assertEquals(Screen.MATCH_DETAILS, next.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
        // The handed-on match carries its day in the time field.
        assertEquals("13/12/2026", ((MatchDetails) next.getSerializableExtra("MATCH_SCHEDULE_ITEM_TO_LOAD")).getTime());
        // a coming match that the feed gives no kickoff time shows its day alone
        MatchDetails untimed = new MatchDetails();
        untimed.setCompetition("Super League");
        untimed.setTime("24/01/2032");
        untimed.setHomeTeamName("PAOK");
        untimed.setAwayTeamName("Aigaio");
        // setMatches replaces what the adapter shows with the single untimed match.
        adapter.setMatches(List.of(untimed));
        // The venue field, which carries the clock time in these details, is unset, so the text
        // after the newline stays empty.
        assertEquals("24 Jan 2032\n", text(row(list, 0), R.id.text_date));

        activity.findViewById(R.id.button_table).performClick();
        // The table button switches the same adapter into STANDINGS mode, which is ready once rows
        // appear.
        waitFor(() -> adapter.getMode() == AdapterMode.STANDINGS && adapter.getCount() > 0);
        assertEquals(4, adapter.getCount());
        assertEquals("PAOK", text(row(list, 0), R.id.text_two));
        // Row 0 shows the team in text_two and the value 31 in text_three.
        assertEquals("31", text(row(list, 0), R.id.text_three));

        // a competition without a standings feed has no table to open
        Summary cup = new Summary();
        cup.setTitle("Greek Cup");
        cup.setUrl(BASE + "/feeds/cup_results.xml");
        Activity cupScreen = open(screen(Screen.SEASON_FRAGMENT).putExtra("COMPETITION_ITEM_TO_LOAD", cup));
        // With no standings URL in text, the table button gets no listener at all.
        assertFalse(cupScreen.findViewById(R.id.button_table).hasOnClickListeners());
    }

    @Test
    public void matchDetailsShowScorersAndTheMatchButtonsOnceKickoffIsNear() throws Exception {
        Start.launch();
        // The results kept after launch are stored under "RESULTS_EXTRA" followed by the
        // competition title. find() picks one match from them by its day.
        List<MatchDetails> matches = Paok.getContentByName().get("RESULTS_EXTRA" + "Super League");
        Activity played = open(screen(Screen.MATCH_DETAILS).putExtra("MATCH_SCHEDULE_ITEM_TO_LOAD", find(matches, "13/12/2026")));

        assertEquals("Olympos FC", text(played, R.id.text_away_team_name));
        assertEquals("2", text(played, R.id.text_score_home));
        ListView scorers = (ListView) played.findViewById(android.R.id.list);
        assertEquals(2, scorers.getAdapter().getCount());
        View first = scorers.getAdapter().getView(0, null, scorers);
        assertEquals("D. Nikolaou", text(first, R.id.home_name));
        // A scorer row pairs a home goal with an away goal. Here the away goal came at minute 30.
        assertEquals("30", text(first, R.id.away_minute));
        assertEquals("M. Lazarou", text(first, R.id.away_name));
        played.findViewById(R.id.button_entekada).performClick();
        Intent next = nextStarted();
        assertEquals(Screen.TEST_LINE_UP, next.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
        // The lineup button opens TEST_LINE_UP for game 101.
        assertEquals("101", next.getStringExtra("LOADED_DATA"));

        // in the match program too, but kickoff is far off
        Activity coming = open(screen(Screen.MATCH_DETAILS).putExtra("MATCH_SCHEDULE_ITEM_TO_LOAD", find(matches, "17/01/2032")));
        // Both match buttons stay hidden for a game whose kickoff is still far off.
        assertEquals(View.GONE, coming.findViewById(R.id.button_entekada).getVisibility());
        assertEquals(View.GONE, coming.findViewById(R.id.button_statistika).getVisibility());
    }

    @Test
    public void lineupShowsStartersSubstitutesAndReferees() throws Exception {
        Activity activity = open(match(Screen.TEST_LINE_UP));
        ListView list = (ListView) activity.findViewById(R.id.line_up_list);
        // The adapter is set only after the lineup has arrived.
        waitFor(() -> list.getAdapter() != null);

        // 11 starters, the substitutes header, 2 bench rows, the referee header, 2 referee pairs
        assertEquals(17, list.getAdapter().getCount());
        assertEquals("G.Kotsis", text(row(list, 0), R.id.home_name));
        assertEquals("I.Rigas", text(row(list, 0), R.id.away_name));
        assertEquals(activity.getString(R.string.substitutes), text(row(list, 11), R.id.txt_Title));
        assertEquals("F.Kalogeros", text(row(list, 12), R.id.home_name));
        // a player known by one name shows that name alone
        ((PlayerRow) list.getAdapter().getItem(12)).getAwayPlayer().setFirstName("");
        assertEquals("Chronis", text(row(list, 12), R.id.away_name));
        // a recycled row shows its own pair: the bench's empty away place, then a player again
        View bench = list.getAdapter().getView(13, row(list, 12), list);
        assertEquals("", text(bench, R.id.away_name));
        assertEquals(View.GONE, bench.findViewById(R.id.away_shirt).getVisibility());
        // Reusing the bench view for row 12 must make the away shirt visible again.
        assertEquals(View.VISIBLE, list.getAdapter().getView(12, bench, list).findViewById(R.id.away_shirt).getVisibility());
        assertEquals(activity.getString(R.string.referee), text(row(list, 14), R.id.txt_Title));
        // A referee row shows one name in txt_referee_name and a second in txt_referee_city.
        assertEquals("P. Ioannou", text(row(list, 15), R.id.txt_referee_name));
        assertEquals("L. Georgiou", text(row(list, 15), R.id.txt_referee_city));

        // MATCH_LINEUP shows the same lineup, kept for the match
        ListView again = (ListView) open(match(Screen.MATCH_LINEUP)).findViewById(R.id.line_up_list);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(17, again.getAdapter().getCount());
    }

    @Test
    public void liveTimelineShowsScoreClockAndEventsNewestFirst() throws Exception {
        Activity activity = open(match(Screen.TEST_FILM_MATCH));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // both replies (events and lineup) come before the screen handles either
        Thread.sleep(1500);
        // The sleep above lets both replies come in, and the loop then waits for the adapter.
        waitFor(() -> list.getAdapter() != null);

        assertEquals("2", text(activity, R.id.text_score_home));
        assertEquals("1", text(activity, R.id.text_score_away));
        // The clock line shows the full-time text.
        assertEquals(activity.getString(R.string.time_is_up), text(activity, R.id.text_date));
        // four events, the substitution in two rows
        assertEquals(5, list.getAdapter().getCount());
        View goal = row(list, 0);
        assertEquals("K.Papadakis", text(goal, R.id.txt_flow_home_team_description));
        assertEquals("78'", text(goal, R.id.txt_flow_time));
        // The event icon is set as the view's background, and the resource it was created from
        // identifies it as event_3.
        assertEquals(R.drawable.event_3,
                shadowOf(goal.findViewById(R.id.img_flow_home_team).getBackground()).getCreatedFromResId());
        assertEquals("M.Lazarou", text(row(list, 4), R.id.txt_flow_away_team_description));

        // The settings button in the header opens SettingsActivity.
        activity.findViewById(R.id.header_image_open_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void liveTimelineNamesSingleNamePlayersAndOrdersMinutesOfAnyLength() throws Exception {
        // the kept lineup: the scorer of 78' (home, 10) and of 30' (away, 7) known by one name
        Player home = player("10", "Papadakis");
        Player away = player("7", "Lazarou");
        // The lineup is kept under the game's key before the screen opens, so event names are
        // expected to come from it by shirt number.
        Paok.getContentByName().put("match-101", new ArrayList<IntConfig>(List.of(new PlayerRow(home, away, 2))));
        FragmentLoaderActivity activity = open(match(Screen.TEST_FILM_MATCH));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Row 0 is the newest event, the 78' goal.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Papadakis", text(row(list, 0), R.id.txt_flow_home_team_description));
        assertEquals("Lazarou", text(row(list, 4), R.id.txt_flow_away_team_description));

        // a live update with a minute of one, two and three digits
        FilmMatchFragment fragment = (FilmMatchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ArrayList<MatchInfo> events = new ArrayList<MatchInfo>();
        // Four entries yield three rows, so the first entry is expected not to become a row.
        events.add(new MatchInfo("2", "1", "1", "3", "FINAL", 0));
        for (String when : new String[] {"105'", "5'", "45'"}) {
            events.add(new MatchInfo("3", "10", when, "1", null, R.drawable.event_3));
        }
        // The message's what is R.id.update_match_film, and the events travel under "RESULTS" in
        // its data bundle.
        Message update = Message.obtain(null, R.id.update_match_film);
        update.getData().putSerializable("RESULTS", events);
        fragment.messenger.send(update);
        // Wait until the update has replaced the five earlier rows with three.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Rows are newest first by minute value: 105, then 45, then 5. Compared as text, "5'"
        // would sort first, since '5' comes after both '4' and '1'.
        assertEquals("105'", text(row(list, 0), R.id.txt_flow_time));
        assertEquals("45'", text(row(list, 1), R.id.txt_flow_time));
        assertEquals("5'", text(row(list, 2), R.id.txt_flow_time));
    }

    /**
     * Builds a player with an empty first name, so that only the last name should be shown.
     */
    private static Player player(String number, String lastName) {
        Player player = new Player();
        player.setNumber(number);
        player.setFirstName("");
        player.setLastName(lastName);
        return player;
    }

    @Test
    public void matchStatisticsShowHomeAndAwayBars() throws Exception {
        Activity activity = open(match(Screen.MATCH_STATISTICS));
        ListView list = (ListView) activity.findViewById(R.id.statistics_list);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        View shots = row(list, 0);
        assertEquals("shots", text(shots, R.id.statistics_title_text));
        assertEquals("14", text(shots, R.id.statistics_home_attemp_text));
        assertEquals("8", text(shots, R.id.statistics_away_attemp_text));
        // The bar weights are the raw counts, 14 and 8.
        assertEquals(14f, ((LinearLayout.LayoutParams) shots.findViewById(R.id.home_percent).getLayoutParams()).weight, 0f);
        assertEquals(8f, ((LinearLayout.LayoutParams) shots.findViewById(R.id.away_percent).getLayoutParams()).weight, 0f);
    }

    @Test
    public void matchAnalysisScreenShowsItsRowsOnceTheNewsArrive() throws Exception {
        // MATCH_ANALYSIS is opened with no match extra.
        Activity activity = open(screen(Screen.MATCH_ANALYSIS));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(12, list.getAdapter().getCount());
        // a recycled row shows only its own event: one without an away player leaves that side empty
        View row = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals("Lawrence", text(row, R.id.home_name));
        assertEquals("", text(row, R.id.away_name));
    }

    @Test
    public void statisticsScreenReadsTheStatisticsPage() throws Exception {
        // STATISTICS receives game 101 as the other match screens do.
        FragmentLoaderActivity activity = open(match(Screen.STATISTICS));

        // The home team name comes from the extra at once, before any reply has arrived.
        assertEquals("PAOK", text(activity, R.id.txt_Home_Team));
        // The progress bar hides once the statistics page has been read.
        waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        // one row per statistic of the page: Shots and Corners
        ListView list = (ListView) activity.findViewById(R.id.statistics_list);
        assertEquals(2, list.getAdapter().getCount());
        View shots = row(list, 0);
        assertEquals("Shots", text(shots, R.id.statistics_title_text));
        assertEquals("14", text(shots, R.id.statistics_home_attemp_text));
        assertEquals("8", text(shots, R.id.statistics_away_attemp_text));
    }

    /** The match of game 101 in the example content, as the match details screen hands it on. */
    private static Intent match(Screen screen) {
        // Game 101 of the example content. Here date holds the round, time holds the day and venue
        // holds the clock time.
        MatchDetails match = new MatchDetails();
        match.setCompetition("Super League");
        match.setDate("Round 13");
        match.setTime("13/12/2026");
        match.setVenue("19:30");
        match.setHomeTeamName("PAOK");
        match.setHomeLogoUrl(BASE + "/images/club.png");
        match.setAwayTeamName("Olympos FC");
        match.setAwayLogoUrl(BASE + "/images/opponent.png");
        match.setScore("2-1");
        // LOADED_DATA carries the game id and all_detail carries the match itself.
        return screen(screen).putExtra("LOADED_DATA", "101").putExtra("all_detail", match);
    }

    private static Intent screen(Screen screen) {
        // Every screen opens through FragmentLoaderActivity, which picks the screen from the
        // Screen extra.
        return new Intent(RuntimeEnvironment.getApplication(), FragmentLoaderActivity.class)
                .putExtra("FRAGMENT_TO_LOAD_PARAMETER", screen);
    }

    private static FragmentLoaderActivity open(Intent intent) throws InterruptedException {
        FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
        // One step lets the first requests go out and any early replies be handled.
        step();
        return activity;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static MatchDetails find(List<MatchDetails> matches, String date) {
        for (MatchDetails match : matches) {
            if (date.equals(match.getTime())) {
                return match;
            }
        }
        // Fails the test when no match has the given day.
        throw new AssertionError("no match on " + date);
    }

    private static View row(ListView list, int position) {
        // Inflated afresh with no convert view, so any position can be read whether or not the
        // list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Replies come from loader threads: idle the main looper until done, for up to 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 70 steps and does not assert, so a timeout shows up in the caller's next
        // assertion.
        for (int i = 0; i < 70 && !done.getAsBoolean(); i++) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        // Moves the main looper's clock on by 100 ms, running whatever falls due. It then sleeps
        // 50 ms of real time so loader threads can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
