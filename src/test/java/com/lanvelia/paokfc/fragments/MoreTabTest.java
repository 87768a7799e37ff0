/*
 * Robolectric tests that drive the More tab of FragmentTabs and the FragmentLoaderActivity
 * sub-screens its rows open. The helpers build activities from intents, lay out and click list
 * rows, follow the intent an activity started last into a new activity, and read texts or WebView
 * pages. Each action that starts loading is followed by Start.step or waitFor, so the assertions
 * after it see the loaded content. Intents are read through the activity shadow, and every read
 * consumes one, so the reads in a test must match the order in which activities were started.
 */
package com.lanvelia.paokfc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvelia.mpns.activities.MPNSPreferencesActivity;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.ArenaMapActivity;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.activities.SettingsActivity;
import com.lanvelia.paokfc.activities.SplashActivity;
import com.lanvelia.paokfc.components.ArenaComponent;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Feed;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.widgets.viewpager.PagerContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;


/** The More tab's jobs: the menu and the screens its rows open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class MoreTabTest {

	/**
	 * JUnit applies this rule around every test. DataLoaderTest declares the same rule.
	 */
	@Rule
	public final Start.Served served = new Start.Served();

	/** Steps the main looper until the condition holds, at most about 10 s. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each step, so a condition that already holds costs no
		// step. After 70 steps the loop gives up instead of hanging.
		for (int i = 0; i < 70 && !condition.getAsBoolean(); i++) {
			Start.step();
		}
		// The condition is checked once more after the loop, so one that becomes true on the last
		// step still passes.
		assertTrue(condition.getAsBoolean());
	}

	/** Opens the activity the given one started last, checking its type, as the system would. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
		// getNextStartedActivity removes the intent from the shadow's record, so a later call sees
		// the next started activity and not this one.
		Intent next = shadowOf(from).getNextStartedActivity();
		// The intent carries a ComponentName, not a Class, so class names are compared.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The started intent is passed through unchanged, so the new activity reads the same
		// extras the caller put in it. setup() takes the activity through create and resume.
		T activity = Robolectric.buildActivity(type, next).setup().get();
		Start.step();
		return activity;
	}

	/** Opens a More sub-screen as a menu row does. */
	private static FragmentLoaderActivity open(int viewToShow) throws InterruptedException {
		// FRAGMENT_TO_LOAD_PARAMETER is always SCHEDULE here, and VIEW_TO_SHOW alone picks the
		// sub-screen. The tests in this class use 2 for the team, 3 for the arena, 4 for history,
		// 5 for sponsors, 8 for links and 9 for About.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoaderActivity.class)
				.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.SCHEDULE).putExtra("VIEW_TO_SHOW", viewToShow);
		FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
		Start.step();
		return activity;
	}

	/** Clicks a list row as the user does (the row's view laid out by the list). */
	private static void click(ListView list, int position) {
		// A ListView that was never laid out has no child views. It is measured exactly at 720 by
		// 4000 and then laid out, and the tall height lets the list create rows as far as position
		// 10 of the menu.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// Child views are indexed from the first visible position, so the adapter position is
		// converted. After this layout at the top the offset is 0 and the child index equals the
		// position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The row view and the adapter's id are passed, so the list's item-click listener gets the
		// same arguments a tap would give it.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The More sub-screen an opened FragmentLoaderActivity shows. */
	private static View shown(Activity activity) {
		// The sub-screens of FragmentLoaderActivity sit in main_flipper, and only the current
		// child is the one on screen.
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_flipper);
		return flipper.getCurrentView();
	}

	/**
	 * A missing id or a view that isn't a TextView throws here and fails the test.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter builds a fresh row with no recycled view, so a row's text can be read without
	 * the layout that click performs.
	 */
	private static String rowText(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** The More tab's menu, the More tab selected. */
	private static ListView more(FragmentTabs tabs) throws InterruptedException {
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("More");
		// The step lets the tab switch and the menu's content settle before the list is looked up.
		Start.step();
		return (ListView) tabs.findViewById(android.R.id.list);
	}

	/** Opens About from the More tab, taps a language button and follows the app's restart. */
	private static FragmentTabs switchLanguage(FragmentTabs tabs, int button) throws Exception {
		// Row 8 of the More menu is the one that opens About.
		click(more(tabs), 8);
		FragmentLoaderActivity about = follow(tabs, FragmentLoaderActivity.class);
		shown(about).findViewById(button).performClick();
		// A language change restarts the app through SplashActivity. The test checks only that
		// intent, then starts a new FragmentTabs with Start.launch instead of following it.
		assertEquals(SplashActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		return Start.launch().get();
	}

	/**
	 * It returns "" until loadDataWithBaseURL has been called, so a waitFor condition built on
	 * contains stays false instead of throwing.
	 */
	private static String page(WebView web) {
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		return page == null ? "" : page.data;
	}

	@Test
	public void menuRowOpensItsScreenAndBackReturns() throws Exception {
		FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("More");
		Start.step();
		ListView menu = (ListView) tabs.findViewById(android.R.id.list);
		// The menu has eleven rows, 0 to 10. Row 2 is the arena, 5 the megastore, 8 About, 9
		// settings and 10 the MPNS preferences.
		assertEquals(11, menu.getCount());
		assertEquals("Γήπεδο", rowText(menu, 2, R.id.text));
		click(menu, 2);
		Activity arena = follow(tabs, FragmentLoaderActivity.class);
		// Menu row 2 sends VIEW_TO_SHOW 3, so menu positions and view numbers differ.
		assertEquals(3, arena.getIntent().getIntExtra("VIEW_TO_SHOW", 0));
		assertTrue(shown(arena) instanceof ArenaComponent);
		arena.onBackPressed();
		// Back on a sub-screen finishes its activity instead of flipping to another view.
		assertTrue(arena.isFinishing());
		// the settings rows open their own screens
		click(menu, 9);
		assertEquals(SettingsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		click(menu, 10);
		// The settings intent was consumed on the line before, so this read gets the one from row
		// 10.
		assertEquals(MPNSPreferencesActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void megastoreRowOpensTheShopAndNothingElse() throws Exception {
		FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("More");
		Start.step();
		// Row 5 is the megastore row.
		click((ListView) tabs.findViewById(android.R.id.list), 5);
		Intent shop = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://www.shop.example/", shop.getDataString());
		// null shows that the row started exactly one activity.
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void teamShowsPlayersThenStaffWithBioStatisticsAndNews() throws Exception {
		FragmentLoaderActivity activity = open(2);
		View team = shown(activity);
		ViewPager pager = ((PagerContainer) team.findViewById(R.id.pager_container)).getViewPager();
		// The team data arrives asynchronously. The test waits until the pager's adapter holds all
		// four pages.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
		assertEquals("Dimitris Nikolaou     9", text(team, R.id.text_coverflow));
		assertEquals("Forward", text(team, R.id.text_player_position));
		ListView list = (ListView) team.findViewById(android.R.id.list);
		assertEquals("Dimitris Nikolaou", rowText(list, 1, R.id.text_right));
		team.findViewById(R.id.button_statistics).performClick();
		// The statistics tab swaps the list's content, and row 0 then holds the no-data text.
		assertEquals("Δεν υπάρχουν δεδομένα.", rowText(list, 0, R.id.text));
		team.findViewById(R.id.button_news).performClick();
		// After the news tab, the list holds a single article row.
		assertEquals(1, list.getCount());
		click(list, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(Screen.NEWS_DETAILS, article.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
		// News articles travel as Team objects under LOADED_DATA, as NewsHandler produces them in
		// DataLoaderTest.
		assertEquals("Nikolaou scores twice in the cup", ((Team) article.getSerializableExtra("LOADED_DATA")).getName());
		// staff come after the players: name and position, no tabs
		pager.setCurrentItem(2);
		Start.step();
		assertEquals("Giorgos Antoniou", text(team, R.id.text_coverflow));
		assertEquals(View.GONE, team.findViewById(R.id.menu_bar).getVisibility());
		// back on a player, the tabs and the list show again
		pager.setCurrentItem(0);
		Start.step();
		assertEquals(View.VISIBLE, team.findViewById(R.id.menu_bar).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		// the player screen shows a player given in its extras
		Feed player = (Feed) Paok.getContentByType().get(Section.Players).get(1);
		Intent intent = new Intent(activity, FragmentLoaderActivity.class)
				.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.PLAYER).putExtra("LOADED_DATA", player);
		Activity details = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
		assertEquals("Kostas Papadakis", text(details.getWindow().getDecorView(), R.id.player_name));
		assertEquals("Θέση: Midfielder", text(details.getWindow().getDecorView(), R.id.player_position));
	}

	@Test
	public void arenaShowsHistoryAndAddressAndOpensTheMap() throws Exception {
		// FragmentTabs finds Play services on resume, before the More tab can be reached
		Paok.setAdsEnabled(true);
		FragmentLoaderActivity activity = open(3);
		View arena = shown(activity);
		WebView web = (WebView) arena.findViewById(R.id.text);
		// The arena first shows its history page in the WebView.
		waitFor(() -> page(web).contains("Opened in 1959"));
		// The button with id button_videos replaces the page with one that contains the address.
		arena.findViewById(R.id.button_videos).performClick();
		waitFor(() -> page(web).contains("4 Stadium Street"));
		// Tapping the image starts ArenaMapActivity.
		arena.findViewById(R.id.image).performClick();
		Activity map = follow(activity, ArenaMapActivity.class);
		waitFor(() -> page((WebView) map.findViewById(R.id.text)).contains("4 Stadium Street"));
		// The progress bar is hidden once the page has loaded.
		assertEquals(View.GONE, map.findViewById(R.id.progress_bar).getVisibility());
		map.findViewById(R.id.set_sat_view).performClick();
		map.findViewById(R.id.set_map_view).performClick();
		List<String> log = new ArrayList<String>();
		// The map calls are read from the log under the tag GoogleMap.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
			log.add(item.msg);
		}
		// The whole log is the failure message, so a mismatch shows every entry. Entry 0 is not
		// checked.
		assertTrue(log.toString(), log.get(1).startsWith("addMarker Γήπεδο Sample FC at "));
		// Entries 2 and 3 follow the order of the two clicks, satellite first and map second.
		assertEquals(Arrays.asList("setMapType 4", "setMapType 1"), log.subList(2, 4));
	}

	@Test
	public void sponsorsAreGroupedAndOpenTheirSites() throws Exception {
		FragmentLoaderActivity activity = open(5);
		ListView list = (ListView) shown(activity).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// Four rows in two groups: a title at 0 and at 2, each followed by its sponsor.
		assertEquals(4, list.getCount());
		assertEquals("Main sponsor", rowText(list, 0, R.id.title));
		assertEquals("Official supplier", rowText(list, 2, R.id.title));
		// Row 3 is the sponsor under the second title. Clicking it starts the view of its site.
		click(list, 3);
		assertEquals("http://www.sponsor.example/kits", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void historyRowOpensItsDetails() throws Exception {
		FragmentLoaderActivity activity = open(4);
		// the screen shows its own title and not the menu's
		assertFalse(HomeTabTest.shows(activity.getWindow().getDecorView(), "Περισσότερα"));
		ListView list = (ListView) shown(activity).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		click(list, 1);
		// Clicking row 1 of the history list starts another FragmentLoaderActivity with the detail
		// screen.
		Activity details = follow(activity, FragmentLoaderActivity.class);
		assertEquals(Screen.HISTORY_DETAILS, details.getIntent().getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
		assertEquals("1976: first title", ((Team) details.getIntent().getSerializableExtra("LOADED_DATA")).getName());
		// The detail screen keeps the history title in title_text.
		assertEquals("Ιστορία", text(details.getWindow().getDecorView(), R.id.title_text));
	}

	@Test
	public void linksOpenInTheBrowser() throws Exception {
		FragmentLoaderActivity activity = open(8);
		ListView list = (ListView) shown(activity).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// Row 1's label is checked before the click, so the URL is tied to that row.
		assertEquals("Supporters club", rowText(list, 1, R.id.text));
		click(list, 1);
		assertEquals("http://www.fans.example/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutShowsVersionAndLinks() throws Exception {
		FragmentLoaderActivity activity = open(9);
		View about = shown(activity);
		// The version label is followed by two spaces before the number.
		assertEquals("Έκδοση  1.0", text(about, R.id.app_version));
		about.findViewById(R.id.lanvelia_logo_under).performClick();
		assertEquals("http://www.developer.example", shadowOf(activity).getNextStartedActivity().getDataString());
		about.findViewById(R.id.label_oroi_pae).performClick();
		// The expected URL is taken from the string resource, not written into the test.
		assertEquals(activity.getString(R.string.url_terms_of_use), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * This test only replaces the default TabHost shadows with Start.RealTabHost and
	 * Start.RealTabSpec.
	 */
	@Test
	@Config(shadows = {Start.RealTabHost.class, Start.RealTabSpec.class})
	public void languageButtonsSwitchTheTexts() throws Exception {
		// The language is switched to English and then back to Greek. Row 2 reads Stadium and then
		// Γήπεδο, and the title follows each switch.
		FragmentTabs tabs = switchLanguage(Start.launch().get(), R.id.language_en);
		assertEquals("Home", text(tabs.getWindow().getDecorView(), R.id.title_text));
		assertEquals("Stadium", rowText(more(tabs), 2, R.id.text));
		tabs = switchLanguage(tabs, R.id.language_el);
		assertEquals("Αρχική", text(tabs.getWindow().getDecorView(), R.id.title_text));
		assertEquals("Γήπεδο", rowText(more(tabs), 2, R.id.text));
	}
}
