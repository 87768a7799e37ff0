package com.lanvelia.paokfc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.MatchDetails;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * The tab shell, the rate prompt and the Home tab against the stand-in server: banners, the news
 * list, an article and its share, the next-match panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class, shadows = {Start.RealTabHost.class, Start.RealTabSpec.class})
public class HomeTabTest {

    // Base URL of the local server. Feed entries written by these tests and the links they expect
    // are built from it, so both follow whatever StandInServer.PORT holds.
    private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT;

    // JUnit creates a fresh temporary directory for each test and deletes it afterwards. content()
    // builds the served files inside its root.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Set by each test that starts a server, and stopped in stop(). JUnit makes a new instance of
    // this class for every test, so the field never carries a server over from an earlier test.
    private StandInServer server;

    @Before
    public void clear() {
        // the caches are static: start without what another test left there
        Paok.clearCaches();
    }

    // Runs after every test, passed or failed, so the server does not outlive the test that
    // started it.
    @After
    public void stop() {
        // Every test here assigns a server, so the field is null only when Start.serve failed
        // before the assignment. The check keeps that first failure from being masked by a
        // NullPointerException here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void tabsSwitchTheirFragmentsAndTheSelectedTabSurvivesRecreation() throws Exception {
        server = Start.serve();
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // tab widget can take clicks.
        ActivityController<FragmentTabs> controller = Robolectric.buildActivity(FragmentTabs.class).setup();
        // The three arrays are parallel. Index i gives the fragment tag, the fragment class and
        // the shown title of the i-th tab, in the order the tab widget lists them.
        String[] tags = {"Home Screen", "Media Center", "Match Center", "More"};
        Class<?>[] kinds = {MainFragment.class, MultimediaFragment.class, SeasonFragment.class, MoreFragment.class};
        String[] titles = {"Αρχική", "Πολυμέσα", "Αγωνιστική περίοδος", "Περισσότερα"};
        for (int i = 0; i < tags.length; i++) {
            // Clicking the tab's own view, rather than calling setCurrentTab, goes through the
            // widget's click handling the way a user's tap does.
            tabHost(controller.get()).getTabWidget().getChildTabViewAt(i).performClick();
            Start.step();
            // each tab shows its own title
            assertTrue(shows(controller.get().getWindow().getDecorView(), titles[i]));
            // Every tab visited so far must still have its fragment under its tag, and only the
            // one just clicked (j == i) may be visible. At i = 2, for example, the Home and Media
            // fragments both exist but are hidden.
            for (int j = 0; j <= i; j++) {
                Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertTrue(kinds[j].isInstance(fragment));
                assertEquals(i == j, fragment.isVisible());
            }
        }
        // Select the third tab, Match Center, then recreate the activity. recreate() saves the
        // instance state and rebuilds the activity, as a configuration change would.
        tabHost(controller.get()).getTabWidget().getChildTabViewAt(2).performClick();
        controller.recreate();
        Start.step();
        // The rebuilt activity must come back on the tab that was selected, with that tab's
        // fragment shown and the first tab's fragment hidden.
        assertEquals("Match Center", tabHost(controller.get()).getCurrentTabTag());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("Match Center").isVisible());
        assertFalse(controller.get().getSupportFragmentManager().findFragmentByTag("Home Screen").isVisible());
    }

    @Test
    public void ratePromptComesOnTheSeventhLaunchAfterThreeDaysAndOpensTheStore() throws Exception {
        server = Start.serve();
        // Seeds the counters the rate prompt reads: five launches so far and a first launch four
        // days ago, already past the three-day mark. commit() writes them synchronously, so the
        // activity built next sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 5)
                .putLong("date_firstlaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).commit();
        // The sixth launch. The test expects no dialog yet.
        Robolectric.buildActivity(FragmentTabs.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The seventh launch brings up the prompt, showing the rate_message string.
        Robolectric.buildActivity(FragmentTabs.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_message),
                shadowOf(prompt).getMessage().toString());
        // Drain the intents recorded during the launches, so that nextStarted() below returns the
        // one started by the positive button.
        clearStarted();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.step();
        // The positive button opens the store page whose id is the app's package name.
        assertEquals("market://details?id=com.lanvelia.paokfc", nextStarted().getDataString());

        // reset() forgets the earlier dialog. Without it, getLatestAlertDialog() would still
        // return that dialog, and the last check could not tell that no new prompt appeared.
        ShadowAlertDialog.reset();
        // Once the store has been opened, a further launch must not prompt again.
        Robolectric.buildActivity(FragmentTabs.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeBannerShowsRotatesOpensItsLinkAndCloses() throws Exception {
        Path content = content("images/banner.png", "images/news.png");
        // images of their own: the image loader's static state may still hold others' downloads
        Files.copy(content.resolve("images/banner.png"), content.resolve("images/home1.png"));
        Files.copy(content.resolve("images/news.png"), content.resolve("images/home2.png"));
        // Two banner groups are written. The first is screen_id 1 with a single item. The second
        // is screen_id 0, the home strip, with two items of 5 seconds each that point at the
        // copied images.
        Files.write(content.resolve("feeds/banners.xml"), ("<banners>"
                + "<banner><screen_id>1</screen_id><item><img_url>" + BASE + "/images/news.png</img_url>"
                + "<link>http://www.shop.example/season</link><duration>0</duration></item></banner>"
                + "<banner><screen_id>0</screen_id>"
                + "<item><img_url>" + BASE + "/images/home1.png</img_url><link>http://www.shop.example/</link><duration>5</duration></item>"
                + "<item><img_url>" + BASE + "/images/home2.png</img_url><link>http://www.shop.example/tickets</link><duration>5</duration></item>"
                + "</banner></banners>").getBytes("UTF-8"));
        server = Start.serve(content);
        // the app asks for the banners as it starts (Paok.onCreate), here before the server was up
        Paok.getInstance().getBanner(0, null);
        // Wait until the banner feed is kept in Paok's content cache under Section.Banners. Only
        // then is the activity built, so the home strip finds the feed at once.
        waitFor(() -> Paok.getContentByType().get(Section.Banners) != null);
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ImageView banner = (ImageView) tabs.findViewById(R.id.banner);
        // The two images differ in size. home1.png, a copy of banner.png, is expected to give a
        // width of 320, while home2.png, copied from news.png, gives 160. The width therefore
        // tells which item is on screen.
        waitFor(() -> width(banner) == 320);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.banner_view).getVisibility());
        clearStarted();
        banner.performClick();
        // A click follows the link of the item currently shown, here the first one.
        assertEquals("http://www.shop.example/", nextStarted().getDataString());

        // Advance the looper clock by the item's duration of 5 seconds, so the strip moves on to
        // the second item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> width(banner) == 160);
        banner.performClick();
        // The same click now follows the second item's link.
        assertEquals("http://www.shop.example/tickets", nextStarted().getDataString());

        // The close button hides the whole banner_view container, not just the image.
        tabs.findViewById(R.id.banner_close).performClick();
        assertEquals(View.GONE, tabs.findViewById(R.id.banner_view).getVisibility());
    }

    @Test
    public void newsListShowsTitleDateTeaserAndThumbnail() throws Exception {
        server = Start.serve();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView list = (ListView) tabs.findViewById(android.R.id.list);
        // Wait until the adapter exists and the ListView has laid out at least one child.
        // getChildAt(0) below reads a laid-out child and returns null before that.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The default news feed holds three entries.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Win at home keeps PAOK top", text(row, R.id.text));
        // The date text is expected to end with a space, and the expected value keeps it.
        assertEquals("Sun, 13 Dec 2026 ", text(row, R.id.text_pub));
        // The teaser is expected to be cut after 14 characters, with "..." appended.
        assertEquals("Two second-hal...", text(row, R.id.text_subtitle));
        // The thumbnail loads after the text. 160 is the width of the news image.
        waitFor(() -> width((ImageView) row.findViewById(R.id.image)) == 160);
    }

    @Test
    public void articleShowsTitleImageBodyVideoAndPhotosAndSharesItsLinkAndTitle() throws Exception {
        Path content = content("feeds/news.xml", "images/news.png");
        Path news = content.resolve("feeds/news.xml");
        // Put a URL into the first empty video element, so the first article's body gains a video
        // link.
        Files.write(news, new String(Files.readAllBytes(news), "UTF-8")
                .replaceFirst("<video></video>", "<video>http://video.example/1</video>").getBytes("UTF-8"));
        server = Start.serve(content);
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView list = (ListView) tabs.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        clearStarted();
        // A tap on the first row is expected to start FragmentLoaderActivity with NEWS_DETAILS as
        // the screen to load.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextStarted();
        assertEquals(Screen.NEWS_DETAILS, open.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));

        // Build the article screen from the very intent the list started, as the system would.
        FragmentLoaderActivity article = Robolectric.buildActivity(FragmentLoaderActivity.class, open).setup().get();
        assertEquals("Win at home keeps PAOK top", ((TextView) article.findViewById(R.id.title)).getText().toString());
        waitFor(() -> width((ImageView) article.findViewById(R.id.image)) == 160);
        // The body is handed to the WebView through loadDataWithBaseURL, and the shadow keeps the
        // last data passed in.
        String body = shadowOf((WebView) article.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("Two second-half goals gave the team a 2-1 win over Olympos FC."));
        // The video URL written into the feed comes back as a [ Video ] link. The article's photo
        // comes back as an img tag on the server's base URL.
        assertTrue(body.contains("href='http://video.example/1'>[ Video ]</a>"));
        assertTrue(body.contains("<img src=\"" + BASE + "/images/photo.png\" />"));

        article.findViewById(R.id.share_header_button).performClick();
        // The share button starts a chooser, and the send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = (Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Win at home keeps PAOK top", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text begins with a fixed Greek label, followed by the article's URL and a
        // space.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Δες περισσότερα στο : " + BASE + "/news/1.shtml "));
    }

    @Test
    public void nextMatchPanelShowsTheComingMatchWithCountdownAndOpensIt() throws Exception {
        server = Start.serve();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        // The countdown text is filled only once the match feed has arrived, so a non-empty day
        // count marks the panel as ready.
        waitFor(() -> text(tabs, R.id.text_days).length() > 0);
        assertEquals("PAOK", text(tabs, R.id.text_home_team_name));
        assertEquals("Aigaio", text(tabs, R.id.text_away_team_name));
        // The day and the kickoff time sit on two lines joined by a newline.
        assertEquals("17 Jan 2032\n20:00", text(tabs, R.id.text_date));
        assertEquals("Super League - Round 14", text(tabs, R.id.text_league));
        // A match that has not been played shows an empty score.
        assertEquals("", text(tabs, R.id.text_score));
        // The expected countdown is the number of whole days between kickoff and now, padded to
        // two digits. For example, 5 days and 23 hours left gives "05". The parse uses the default
        // time zone.
        long kickoff = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("17/01/2032 20:00").getTime();
        assertEquals(String.format("%02d", TimeUnit.MILLISECONDS.toDays(kickoff - System.currentTimeMillis())),
                text(tabs, R.id.text_days));
        // Both club logos are expected to load 64 pixels wide.
        waitFor(() -> width((ImageView) tabs.findViewById(R.id.home_logo)) == 64
                && width((ImageView) tabs.findViewById(R.id.guest_logo)) == 64);

        clearStarted();
        tabs.findViewById(R.id.next_match_layout).performClick();
        Intent open = nextStarted();
        assertEquals(Screen.MATCH_DETAILS, open.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
        // The match handed on carries its day in MatchDetails' time field.
        assertEquals("17/01/2032", ((MatchDetails) open.getSerializableExtra("MATCH_SCHEDULE_ITEM_TO_LOAD")).getTime());
    }

    @Test
    public void matchWithNoKickoffTimeShowsTbaItsScoreAndTheCountdown() throws Exception {
        Path content = content();
        // no kick-off time counts as 00:00; a later date keeps the match ahead at every hour
        Files.write(content.resolve("feeds/superleague_results.xml"), ("<matches><match>"
                + "<cuptype>Super League</cuptype><round>Round 14</round><date>10/01/2032</date><time>00:00</time>"
                + "<opponent_entosedras>PAOK</opponent_entosedras><opponent_ektosedras>Aigaio</opponent_ektosedras>"
                + "<score>1-0</score></match><match>"
                + "<cuptype>Super League</cuptype><round>Round 15</round><date>24/01/2032</date><time>20:00</time>"
                + "<opponent_entosedras>Olympos FC</opponent_entosedras><opponent_ektosedras>PAOK</opponent_ektosedras>"
                + "</match></matches>").getBytes("UTF-8"));
        server = Start.serve(content);
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        // Wait for the score, which is the part this check needs.
        waitFor(() -> text(tabs, R.id.text_score).length() > 0);
        assertEquals("1 : 0", text(tabs, R.id.text_score));
        // A kickoff time of 00:00 is shown as TBA under the day.
        assertEquals("10 Jan 2032\nTBA", text(tabs, R.id.text_date));
        // The match is still ahead, so the countdown stays visible even though the feed gives it a
        // score.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.match_timer_layout).getVisibility());
    }

    @Test
    public void matchThatKickedOffMinutesAgoIsShownWithItsScore() throws Exception {
        Path content = content();
        // A kickoff 25 minutes before now, so the match is in progress.
        Date kickoff = new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(25));
        // the first listed fixture: an earlier date, at a later time of day
        String earlier = new SimpleDateFormat("dd/MM/yyyy").format(new Date(kickoff.getTime() - TimeUnit.DAYS.toMillis(17)));
        Files.write(content.resolve("feeds/superleague_results.xml"), ("<matches><match>"
                + "<cuptype>Super League</cuptype><round>Round 13</round><date>" + earlier + "</date><time>23:59</time>"
                + "<opponent_entosedras>Olympos FC</opponent_entosedras><opponent_ektosedras>PAOK</opponent_ektosedras>"
                + "<score>0-2</score></match><match>"
                + "<cuptype>Super League</cuptype><round>Round 14</round>"
                + "<date>" + new SimpleDateFormat("dd/MM/yyyy").format(kickoff) + "</date>"
                + "<time>" + new SimpleDateFormat("HH:mm").format(kickoff) + "</time>"
                + "<opponent_entosedras>PAOK</opponent_entosedras><opponent_ektosedras>Aigaio</opponent_ektosedras>"
                + "<score>1-0</score></match><match>"
                + "<cuptype>Super League</cuptype><round>Round 15</round><date>24/01/2032</date><time>20:00</time>"
                + "<opponent_entosedras>Olympos FC</opponent_entosedras><opponent_ektosedras>PAOK</opponent_ektosedras>"
                + "</match></matches>").getBytes("UTF-8"));
        server = Start.serve(content);
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        // Wait for the score, which appears once the in-progress match has been picked.
        waitFor(() -> text(tabs, R.id.text_score).length() > 0);
        assertEquals("PAOK", text(tabs, R.id.text_home_team_name));
        assertEquals("Aigaio", text(tabs, R.id.text_away_team_name));
        assertEquals("1 : 0", text(tabs, R.id.text_score));
        // The expected day and time come from the same kickoff, formatted in the default time zone
        // just as the feed's date and time were.
        assertEquals(new SimpleDateFormat("d MMM yyyy\nHH:mm").format(kickoff), text(tabs, R.id.text_date));
        // With kickoff passed, the countdown layout is hidden.
        assertEquals(View.GONE, tabs.findViewById(R.id.match_timer_layout).getVisibility());
    }

    @Test
    public void withEveryMatchPastThePanelShowsTheShopBannerThatOpensTheShop() throws Exception {
        Path content = content();
        Files.write(content.resolve("feeds/superleague_results.xml"), ("<matches><match>"
                + "<cuptype>Super League</cuptype><round>Round 1</round><date>13/12/2020</date><time>19:30</time>"
                + "<opponent_entosedras>PAOK</opponent_entosedras><opponent_ektosedras>Aigaio</opponent_ektosedras>"
                + "<score>2-1</score></match></matches>").getBytes("UTF-8"));
        server = Start.serve(content);
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        View shop = tabs.findViewById(R.id.next_match_banner);
        // The feed's only match is in the past, and the shop banner is expected to take the
        // panel's place once the feed is read.
        waitFor(() -> shop.getVisibility() == View.VISIBLE);
        // No team name is shown, because there is no coming match.
        assertEquals("", text(tabs, R.id.text_home_team_name));
        // the banner covers the whole panel, its spinner included
        View body = tabs.findViewById(R.id.next_match_body);
        // Equal tops and bottoms mean the banner spans exactly the height of the panel's body.
        assertEquals(body.getTop(), shop.getTop());
        assertEquals(body.getBottom(), shop.getBottom());
        clearStarted();
        shop.performClick();
        assertEquals("http://www.shop.example/", nextStarted().getDataString());
    }

    /** A content folder with the given example files (and an empty feeds folder). */
    private Path content(String... files) throws Exception {
        // The root of this test's temporary folder is served as the content directory.
        Path content = folder.getRoot().toPath();
        // feeds is created even when no file is requested, so tests can write their own feed files
        // straight into it.
        Files.createDirectories(content.resolve("feeds"));
        for (String file : files) {
            Files.createDirectories(content.resolve(file).getParent());
            // Sources are read from stubs/content, relative to the working directory. Files.copy
            // without options throws FileAlreadyExistsException if the same file is listed twice.
            Files.copy(Paths.get("stubs/content").resolve(file), content.resolve(file));
        }
        return content;
    }

    private static TabHost tabHost(FragmentTabs tabs) {
        return (TabHost) tabs.findViewById(android.R.id.tabhost);
    }

    // Returns the intrinsic width of the current drawable, or 0 while none is set. Tests poll this
    // value to learn which image has loaded.
    private static int width(ImageView image) {
        return image.getDrawable() == null ? 0 : image.getDrawable().getIntrinsicWidth();
    }

    // Pops one intent recorded by the shadow application, or returns null when none is left.
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Pops until nothing remains, so the next nextStarted() returns only what a later action
    // starts.
    private static void clearStarted() {
        while (nextStarted() != null) {
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether a shown view under {@code view} holds the text. */
    static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the string, adding them to the
        // list in place.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String text(FragmentTabs tabs, int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    /** Replies come from loader threads: idle the main looper until done, for up to 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 70 steps. The condition is checked before each step, so a state that is
        // already reached costs no step at all.
        for (int i = 0; i < 70 && !done.getAsBoolean(); i++) {
            Start.step();
        }
        // Checks once more, so a timeout fails here rather than at a later, less telling line.
        assertTrue(done.getAsBoolean());
    }
}
