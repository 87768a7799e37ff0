/*
 * Places components directly. host() inflates a layout into a bare Activity and returns its root,
 * the test calls load(), and loaded() steps the main looper until the component's list gets an
 * adapter. The Served rule serves the example content and clears Paok's caches around each test.
 * Assertions read rows through the adapter's getView. Taps go through performItemClick, and the
 * started activity is read from the application's shadow.
 */
package com.lanvelia.paokfc.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.adapters.TeamTabsAdapter;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.model.Feed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * Components that no screen of the app places yet, each inflated from its layout into a window
 * and loaded, as a host screen does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class HostedComponentsTest {

    @Rule
    public final Start.Served served = new Start.Served();

    /** A plain window; the language applied first, as the app's own screens do in onCreate. */
    private static Activity window() {
        // applyLanguage runs before the Activity is built so that its resources come out in the
        // app's language, which the title assertions below depend on.
        AppUtils.applyLanguage();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inflates the layout into a window and hands back its root, the component. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T host(int layout) {
        Activity activity = window();
        activity.setContentView(layout);
        // android.R.id.content is the frame that setContentView fills, and its first child is the
        // layout's root. That root is cast unchecked to the caller's type, so a wrong type fails
        // with ClassCastException where it is assigned.
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Steps until the component's list has an adapter (replies come from loader threads). */
    private static ListView loaded(View component) throws Exception {
        ListView list = (ListView) component.findViewById(android.R.id.list);
        // Steps up to 100 times; on timeout the list comes back without an adapter and the
        // caller's assertions fail.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Start.step();
        }
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleListsTheMatchesAndScrollsToTheNextOne() throws Exception {
        ScheduleComponent schedule = host(R.layout.component_schedule);
        schedule.load();
        ListView list = loaded(schedule);
        assertEquals("Πρόγραμμα", text(schedule, R.id.title_text));
        assertEquals(4, list.getCount());
        assertEquals("Aigaio", text(list.getAdapter().getView(1, null, list), R.id.text_home_team_name));
        // One more step is taken before the selection is checked, because the move to the next
        // match, row 2, is expected only after a further looper pass.
        Start.step();
        assertEquals(2, list.getSelectedItemPosition());
    }

    @Test
    public void standingsAnswerHidesTheProgress() throws Exception {
        StandingsComponent standings = host(R.layout.component_standings);
        standings.load();
        // An empty answer must still hide the progress bar and raise no toast.
        assertEquals(0, loaded(standings).getCount());
        assertEquals(View.GONE, standings.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void tweetsShowAndATapOpensTheTweet() throws Exception {
        TwitterListComponent twitter = host(R.layout.component_twitter);
        twitter.load();
        ListView list = loaded(twitter);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("example_club: Full time, PAOK 2-1 Olympos FC", text(row, R.id.text));
        assertEquals("Sun, 13 Dec 2026 21:52:10", text(row, R.id.text_pub));
        // a date shorter than the 25 characters shown is shown whole
        assertEquals("Fri, 11 Dec 2026 12:05", text(list.getAdapter().getView(1, null, list), R.id.text_pub));
        list.performItemClick(row, 0, 0);
        // The started intent is read from the application's shadow, where the component's start is
        // recorded.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/tweets/2", open.getDataString());
    }

    @Test
    public void signupFormOffersGendersAndCountries() throws Exception {
        // The extras name the screen to load and the flipper view to show; the test expects view
        // 11 to be the signup form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoaderActivity.class)
                .putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.SCHEDULE).putExtra("VIEW_TO_SHOW", 11);
        FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
        Start.step();
        View signup = ((ViewFlipper) activity.findViewById(R.id.main_flipper)).getCurrentView();
        assertEquals("Εγγραφή μέλους", text(signup, R.id.title_text));
        // The spinners are compared with the app's own string arrays: the counts must match, and
        // the first gender must be selected by default.
        String[] genders = activity.getResources().getStringArray(R.array.genders);
        assertEquals(genders.length, ((Spinner) signup.findViewById(R.id.spinner_gender)).getCount());
        assertEquals(genders[0], ((Spinner) signup.findViewById(R.id.spinner_gender)).getSelectedItem().toString());
        assertEquals(activity.getResources().getStringArray(R.array.countries).length,
                ((Spinner) signup.findViewById(R.id.spinner_country)).getCount());
    }

    @Test
    public void staffPageListsTheStaffAndATapOpensThePlayerScreen() throws Exception {
        Activity activity = window();
        // Page 1 of TeamTabsAdapter is built with no parent and then set as the content, which
        // gives it a window before it loads.
        View staff = new TeamTabsAdapter(activity).getView(1, null, null);
        activity.setContentView(staff);
        ListView list = loaded(staff);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Giorgos Antoniou", text(row, R.id.text));
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap opens the player screen and passes the tapped row's Feed under LOADED_DATA.
        assertEquals(Screen.PLAYER, open.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
        assertEquals("Giorgos Antoniou", ((Feed) open.getSerializableExtra("LOADED_DATA")).getDescription());
    }
}
