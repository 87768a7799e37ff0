/*
 * Robolectric tests that put single screens up directly, with a local server started around each
 * test by the Start.Served rule. Fragments are added to an otherwise empty FragmentLoaderActivity
 * through host(), carrying the arguments their opening screens would pass. Each test then steps
 * the main looper until loader threads have answered. The web view activity is started both with
 * and without a notification URL, and the push service is started with a message. The lineup
 * checks also read and write Paok's name-keyed content cache, where entries keyed "match-" plus a
 * game id keep one lineup per game.
 */
package com.lanvelia.paokfc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.ActivityWebView;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.SplashActivity;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.model.PlayerRow;
import com.lanvelia.paokfc.services.PushIntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.taptwo.android.widget.ViewFlow;


/**
 * Screens that no menu, tab or screen case opens yet, each created the way a host does: a fragment
 * added to the app's FragmentActivity, the web view and the push service started with their extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class HostedScreensTest {

    /**
     * JUnit applies this rule around every test, and no test here starts or stops a server itself.
     */
    @Rule
    public final Start.Served served = new Start.Served();

    /** Adds the fragment, with its arguments, to FragmentLoaderActivity's container. */
    private static FragmentLoaderActivity host(Fragment fragment, Bundle arguments) throws Exception {
        // The activity is built with no FRAGMENT_TO_LOAD_PARAMETER extra, and the fragment under
        // test is added to its container by hand below.
        FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class).setup().get();
        // Arguments must be set before the fragment is added, as Fragment requires. Passing null
        // leaves the fragment without arguments.
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        // One step after the commit lets the transaction run and the fragment send its first
        // requests.
        Start.step();
        return activity;
    }

    private static String title(FragmentLoaderActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /** Steps until the list inside view has rows, and gives the text of the first row. */
    private static String firstRow(View view) throws Exception {
        ListView list = (ListView) view.findViewById(android.R.id.list);
        // Runs up to 100 steps, until an adapter with at least one item appears. If none appears,
        // getAdapter() below may still be null and the call throws.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
            Start.step();
        }
        // Row 0 is inflated afresh with a null convert view, so the result does not depend on the
        // list having been laid out.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString();
    }

    /**
     * A minimal match in which only the two team names are set.
     */
    private static MatchDetails match() {
        MatchDetails match = new MatchDetails();
        match.setHomeTeamName("PAOK");
        match.setAwayTeamName("Olympos FC");
        return match;
    }

    @Test
    public void newsShowsTheNewsAndTheGameNewsPages() throws Exception {
        FragmentLoaderActivity activity = host(new NewsFragment(), null);
        ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
        assertEquals("Νέα", title(activity));
        // The flow starts on its first page, and firstRow waits for that page's list to fill.
        assertEquals("Win at home keeps PAOK top", firstRow(flow.getSelectedView()));
        View progress = flow.getSelectedView().findViewById(R.id.progress_bar);
        // A refresh shows the progress bar at once, and the loop below waits for the reload to
        // hide it again.
        flow.getSelectedView().findViewById(R.id.image_button_refresh).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Start.step();
        }
        assertEquals(View.GONE, progress.getVisibility());

        // Each tap on the right-hand title moves the flow one page on, so two taps go from
        // position 0 to 2.
        activity.findViewById(R.id.text_flow_title_right).performClick();
        activity.findViewById(R.id.text_flow_title_right).performClick();
        assertEquals(2, flow.getSelectedItemPosition());
        assertEquals("Report: PAOK 2-1 Olympos FC", firstRow(flow.getSelectedView()));
    }

    @Test
    public void teamShowsThePlayersPage() throws Exception {
        FragmentLoaderActivity activity = host(new TeamFragment(), null);
        assertEquals("Ομάδα", title(activity));
        TextView player = (TextView) activity.findViewById(R.id.text_coverflow);
        for (int i = 0; i < 100 && player.getText().length() == 0; i++) {
            Start.step();
        }
        // The coverflow caption joins the player's name and shirt number with five spaces.
        assertEquals("Dimitris Nikolaou     9", player.getText().toString());
    }

    @Test
    public void oldLineupTableShowsBothTeams() throws Exception {
        Bundle arguments = new Bundle();
        // LOADED_DATA is the game id, and "all_detail" carries the match whose away team name the
        // screen shows.
        arguments.putString("LOADED_DATA", "101");
        arguments.putSerializable("all_detail", match());
        FragmentLoaderActivity activity = host(new TableLineupFragment(), arguments);
        TableLayout table = (TableLayout) activity.findViewById(R.id.table_line_up);
        for (int i = 0; i < 100 && table.getChildCount() == 0; i++) {
            Start.step();
        }
        // The table's first child holds the first home and away pair.
        View firstRow = ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        assertEquals("G.Kotsis", ((TextView) firstRow.findViewById(R.id.home_name)).getText().toString());
        assertEquals("Olympos FC", ((TextView) activity.findViewById(R.id.txt_Away_Team)).getText().toString());

        // a player known by one name, in a lineup kept for another match
        Player single = new Player();
        single.setPhotoUrl("");
        single.setFirstName("");
        single.setLastName("Papadakis");
        // Keep a one-row lineup under "match-102". The table is read right after host() returns,
        // so its rows have to come from this entry.
        Paok.getContentByName().put("match-102", new ArrayList<IntConfig>(List.of(new PlayerRow(single, single, 2))));
        arguments.putString("LOADED_DATA", "102");
        table = (TableLayout) host(new TableLineupFragment(), arguments).findViewById(R.id.table_line_up);
        firstRow = ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        assertEquals("Papadakis", ((TextView) firstRow.findViewById(R.id.home_name)).getText().toString());
        // With an empty first name, only the last name is shown, on both sides.
        assertEquals("Papadakis", ((TextView) firstRow.findViewById(R.id.away_name)).getText().toString());

        // the user leaves before the lineup arrives: it is only kept
        Paok.getContentByName().remove("match-101");
        arguments.putString("LOADED_DATA", "101");
        FragmentLoaderActivity left = Robolectric.buildActivity(FragmentLoaderActivity.class).setup().get();
        TableLineupFragment fragment = new TableLineupFragment();
        fragment.setArguments(arguments);
        // The fragment is added and then removed at once, with pending transactions executed after
        // each commit, so it is gone before any reply arrives.
        left.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        left.getSupportFragmentManager().executePendingTransactions();
        left.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        left.getSupportFragmentManager().executePendingTransactions();
        // The entry was removed above, so its return can only come from the request this fragment
        // started before it left.
        for (int i = 0; i < 100 && Paok.getContentByName().get("match-101") == null; i++) {
            Start.step();
        }
        // The expected 17 rows are 11 starters, a substitutes header, 2 bench rows, a referee
        // header and 2 referee pairs. MatchCenterTest expects the same count for game 101.
        assertEquals(17, Paok.getContentByName().get("match-101").size());
    }

    @Test
    public void backUpLineupListsBothTeams() throws Exception {
        Bundle arguments = new Bundle();
        arguments.putString("LOADED_DATA", "101");
        // BackUpLineupFragment takes the team names as plain strings instead of a MatchDetails.
        arguments.putString("home", "PAOK");
        arguments.putString("away", "Olympos FC");
        FragmentLoaderActivity activity = host(new BackUpLineupFragment(), arguments);
        ListView list = (ListView) activity.findViewById(R.id.line_up_list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Start.step();
        }
        // Inflated with a null convert view, so the row does not depend on the list's layout.
        View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals("G.Kotsis", ((TextView) firstRow.findViewById(R.id.home_name)).getText().toString());
    }

    @Test
    public void notificationWebViewOpensItsUrlOrTheApp() throws Exception {
        // A page on the served content, written with its port given literally.
        String url = "http://127.0.0.1:18080/news/1.shtml";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class)
                .putExtra("NOTIFICATION_URL", url);
        ActivityController<ActivityWebView> controller = Robolectric.buildActivity(ActivityWebView.class, intent).setup();
        ActivityWebView page = controller.get();
        // The URL from the extra is loaded into the WebView whose id is text.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.text)).getLastLoadedUrl());
        // the user switches to another app: the page stays
        controller.pause().stop();
        Start.step();
        // Pausing and stopping without finishing starts nothing, and the activity stays open.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        // back from the page opens the app
        page.finish();
        // onStop is called directly on the finishing activity; the controller is not used for this
        // step.
        new Instrumentation().callActivityOnStop(page);
        Start.step();
        // Leaving a finished page starts the splash screen, which opens the app.
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // An intent with an extra, but without NOTIFICATION_URL.
        Intent noUrl = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtra("other", 1);
        ActivityWebView app = Robolectric.buildActivity(ActivityWebView.class, noUrl).setup().get();
        Start.step();
        // Without a URL, the activity starts the splash screen and finishes during its own setup.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.isFinishing());
        // once
        new Instrumentation().callActivityOnStop(app);
        Start.step();
        // A later onStop must not start the splash screen a second time. getNextStartedActivity
        // returns null when nothing new has been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushServiceOnlyLogsAPush() throws Exception {
        Intent push = new Intent().putExtra("msg", "Goal!").putExtra("title", "PAOK");
        // Creates the service and delivers the push intent once, with start id 1. The log is then
        // polled, because the handling may finish after startCommand returns.
        Robolectric.buildService(PushIntentService.class, push).create().startCommand(0, 1);
        boolean logged = false;
        for (int i = 0; i < 100 && !logged; i++) {
            Start.step();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Every round scans all captured log items, and |= keeps the flag set once the
                // message has been found.
                logged |= "Mine onHandleIntent".equals(item.msg);
            }
        }
        assertTrue(logged);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification may be posted for the push.
        assertEquals(0, shadowOf(notifications).size());
    }
}
