/*
 * Robolectric tests of the push flow: registration at launch, unregistering from the settings
 * screen, the settings entries, loading and saving topics, what's new, and a GCM push becoming a
 * notification whose tap opens a page or the app. Each test drives the UI by performing clicks and
 * advances background work with Start.step through await. Results are checked through shared
 * preferences, the server's registration map, the intents that were started and ShadowLog lines.
 * The helpers build an expected activity only after asserting that the intent names it.
 */
package com.lanvelia.mpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvelia.mpns.activities.MPNSInfoActivity;
import com.lanvelia.mpns.activities.MPNSPreferencesActivity;
import com.lanvelia.mpns.activities.MPNSTagActivity;
import com.lanvelia.mpns.activities.MPNSWebView;
import com.lanvelia.mpns.activities.MPNSWhatsNewActivity;
import com.lanvelia.mpns.service.GcmIntentService;
import com.lanvelia.mpns.util.PushRegistration;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.activities.SplashActivity;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;


/** The push jobs against the stand-in push server and the Play services stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class PushTest {

    /**
     * As a JUnit rule it wraps every test, and the tests reach its server through served.server().
     */
    @Rule
    public final Start.Served served = new Start.Served();

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application Robolectric created for this test, of the class named in @Config.
        app = RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, up to about 10 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so one that already holds costs no step;
        // after 70 steps the final check gives the answer, which callers pass to assertTrue.
        for (int i = 0; i < 70 && !condition.getAsBoolean(); i++) {
            Start.step();
        }
        return condition.getAsBoolean();
    }

    private Intent nextStarted() {
        // Idling first runs pending main-thread work, such as a click handler that calls
        // startActivity, so the intent is recorded before it is read; null means nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Clicks the settings row with the given key, as the user taps it. */
    private static void click(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // Scanning does not stop at a match, so every row with the key is clicked. A key that no
        // row has makes this a silent no-op, and the caller's later assertion has to catch that.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // performItemClick goes through the list's item click listener, the same path as a
                // tap, so the preference's own click handling runs.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // The intent's target is checked before anything is built, so wrong navigation fails here
        // rather than producing an activity from the wrong intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible; the idle that follows runs
        // work those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The launch registers the device; switching notifications off unregisters it.
    @Test
    public void launchRegistersDeviceAndSwitchingOffUnregistersIt() throws Exception {
        // Registration finishes in the background, so await steps until the registration id and
        // the registered flag are both stored.
        ActivityController<FragmentTabs> tabs = Start.launch();
        // Registration state is kept in the preferences named after the package.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        assertTrue(await(() -> prefs.contains("registration_id") && prefs.getBoolean("Registered_On_Third_Party_Key", false)));
        // The server stores registrations under the saved UDID with "/PAOK_android" appended, and
        // the stored value must equal the saved registration id.
        String device = prefs.getString("UDID", null) + "/PAOK_android";
        assertEquals(prefs.getString("registration_id", null), served.server().getRegistrations().get(device));

        // More tab, last row: push settings
        ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("More");
        shadowOf(Looper.getMainLooper()).idle();
        ListView more = (ListView) tabs.get().findViewById(android.R.id.list);
        // Last row of the More list; the row index is also passed as its item id.
        int row = more.getAdapter().getCount() - 1;
        more.performItemClick(more.getAdapter().getView(row, null, more), row, row);
        // The row click starts the settings screen, and start asserts that the recorded intent
        // names it.
        MPNSPreferencesActivity settings = start(MPNSPreferencesActivity.class, nextStarted());

        click(settings, "pref_enable_notifications");
        // The default true makes a missing key count as still registered, so this waits for an
        // explicit false.
        assertTrue(await(() -> !prefs.getBoolean("Registered_On_Third_Party_Key", true)));
        // An empty map shows that the server removed this device's entry.
        assertTrue(served.server().getRegistrations().isEmpty());
    }

    // Switching off when the request cannot be made (an app label with a space) leaves the device registered.
    @Test
    public void switchingOffWithoutReachingTheServerKeepsTheDeviceRegistered() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Marks the device as registered without a launch, so switching off has something to undo.
        prefs.edit().putBoolean("Registered_On_Third_Party_Key", true).commit();
        // The label is changed in Robolectric's package info before the settings screen starts, so
        // the screen and its task see the new label.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nonLocalizedLabel = "PAOK FC";
        MPNSPreferencesActivity settings = start(MPNSPreferencesActivity.class, new Intent(app, MPNSPreferencesActivity.class));
        assertTrue(PushRegistration.checkPlayServices(settings));
        click(settings, "pref_enable_notifications");
        // The log line serves only as a sign that the background task has finished; the flag check
        // after it decides the test.
        assertTrue(await(() -> logged("MPNS Logger", "Successfully unregistered"))); // the task has ended
        // Default false, so a missing key fails: the flag must still be stored as true.
        assertTrue(prefs.getBoolean("Registered_On_Third_Party_Key", false));
    }

    // The settings entries open topics, what's new and about.
    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        MPNSPreferencesActivity settings = start(MPNSPreferencesActivity.class, new Intent(app, MPNSPreferencesActivity.class));
        // Each click is followed by exactly one nextStarted, so intents are used up in order, and
        // an extra start would shift every later check.
        click(settings, "tags");
        assertEquals(MPNSTagActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, "new");
        assertEquals(MPNSWhatsNewActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, "about");
        // The about screen is built, and its features1 view must show the features1 string.
        MPNSInfoActivity info = start(MPNSInfoActivity.class, nextStarted());
        assertEquals(app.getString(StringIds.features1), ((TextView) info.findViewById(ViewIds.features1)).getText().toString());
    }

    /** Opens the topics screen as the settings entry does and waits for the list. */
    private MPNSTagActivity openTopics() throws InterruptedException {
        MPNSTagActivity topics = start(MPNSTagActivity.class, new Intent(app, MPNSTagActivity.class));
        ListView list = (ListView) topics.findViewById(android.R.id.list);
        // await steps until the list has an adapter, which the test takes as the sign that the
        // topics have arrived.
        assertTrue(await(() -> list.getAdapter() != null));
        return topics;
    }

    private static View row(MPNSTagActivity topics, int position) {
        ListView list = (ListView) topics.findViewById(android.R.id.list);
        // Each call builds a new view with no convertView, so what it shows comes from the
        // adapter's current data, not from a row already on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean checked(MPNSTagActivity topics, int position) {
        return ((CheckBox) row(topics, position).findViewById(ViewIds.item_check)).isChecked();
    }

    // The topics load from the server; a topic ticked and OK is saved and shows on the next visit.
    @Test
    public void topicsLoadAndOkSavesTheChoice() throws Exception {
        MPNSTagActivity topics = openTopics();
        assertEquals(4, ((ListView) topics.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals("Match start", ((TextView) row(topics, 1).findViewById(ViewIds.text)).getText().toString());
        assertFalse(checked(topics, 1));
        // Ticks row 1 through its checkbox before OK sends the choice.
        row(topics, 1).findViewById(ViewIds.item_check).performClick();
        topics.findViewById(ViewIds.ok).performClick();
        // The response log line marks the moment the save request returned.
        assertTrue(await(() -> logged("MPNSTagActivity", "JSON RESPNSE TAGS")));

        // A new screen loads again from the server, so row 1 stays ticked only if the server
        // stored the choice, and row 0 must stay unticked.
        MPNSTagActivity again = openTopics();
        assertTrue(checked(again, 1));
        assertFalse(checked(again, 0));
    }

    // Back with an unsaved change asks whether to save; YES saves and leaves.
    @Test
    public void backWithUnsavedChangesAsksToSave() throws Exception {
        MPNSTagActivity topics = openTopics();
        row(topics, 3).findViewById(ViewIds.item_check).performClick();
        // With a change still pending, Back shows the save dialog instead of finishing.
        topics.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save changes before exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // YES
        // await steps until the activity finishes, which gives the save time to complete.
        assertTrue(await(topics::isFinishing));
        // A fresh topics screen must show row 3 ticked, which proves the save reached the server.
        assertTrue(checked(openTopics(), 3));
    }

    // A save that the server refuses leaves the change unsaved: Back still asks, and YES stays.
    @Test
    public void failedSaveKeepsTheChangeUnsaved() throws Exception {
        MPNSTagActivity topics = openTopics();
        row(topics, 3).findViewById(ViewIds.item_check).performClick();
        // The rule's server is stopped before another is started from the feeds directory; the
        // finally block stops that second server.
        served.server().stop();
        StandInServer refusing = Start.serve(Paths.get("stubs/content/feeds")); // no topics there: 404
        try {
            topics.findViewById(ViewIds.ok).performClick();
            // Ten steps give the failing save time to return, because there is no log line to wait
            // for here.
            for (int i = 0; i < 10; i++) {
                Start.step();
            }
            topics.onBackPressed();
            // Back must not finish, since the change is still unsaved and the dialog shows again.
            assertFalse(topics.isFinishing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // YES
            for (int i = 0; i < 10; i++) {
                Start.step();
            }
            // YES tries the save again, it fails again, so the screen stays open.
            assertFalse(topics.isFinishing());
        } finally {
            // Runs even when an assertion fails, so no server started by this test outlives it.
            refusing.stop();
        }
    }

    // What's new shows the version text.
    @Test
    public void whatsNewShowsTheVersionText() {
        MPNSWhatsNewActivity news = start(MPNSWhatsNewActivity.class, new Intent(app, MPNSWhatsNewActivity.class));
        // The version view must show exactly the version string resource.
        assertEquals(app.getString(StringIds.version), ((TextView) news.findViewById(ViewIds.version)).getText().toString());
    }

    /** Delivers a push as GCM does, runs the service the receiver starts, and returns the notification posted. */
    private Notification push(String title, String url) throws InterruptedException {
        // The GCM receive action, with the app's package as category, is what reaches the app's
        // receiver; the msg, title and url extras carry the push.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("msg", "Kick-off at 19:30").putExtra("title", title).putExtra("url", url);
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        // Started services are recorded in order, and the loop skips any that are not
        // GcmIntentService; if none is left, getNextStartedService returns null and the loop
        // throws NullPointerException.
        Intent work = shadowOf(app).getNextStartedService();
        while (!GcmIntentService.class.getName().equals(work.getComponent().getClassName())) {
            work = shadowOf(app).getNextStartedService(); // passes the app's own LoaderService start
        }
        // Robolectric does not run started services itself, so the service is built and started
        // here with start id 1.
        Robolectric.buildService(GcmIntentService.class, work).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, and that one is returned.
        assertTrue(await(() -> shadowOf(manager).size() == 1));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    // A push with a url posts a notification; its tap opens MPNSWebView on the url, which logs the click.
    @Test
    public void pushWithUrlPostsNotificationThatOpensTheUrl() throws Exception {
        String url = "http://127.0.0.1:18080/pages/statistics.html";
        // The title and msg extras must become the notification's title and text.
        Notification notification = push("Match day", url);
        assertEquals("Match day", shadowOf(notification).getContentTitle().toString());
        assertEquals("Kick-off at 19:30", shadowOf(notification).getContentText().toString());

        // Sending the content intent records the activity it starts, which nextStarted then reads
        // back.
        notification.contentIntent.send();
        Intent open = nextStarted();
        assertEquals(MPNSWebView.class.getName(), open.getComponent().getClassName());
        ActivityController<MPNSWebView> page = Robolectric.buildActivity(MPNSWebView.class, open).setup();
        // The page's WebView, found under ViewIds.text, must have loaded the pushed url.
        assertEquals(url, shadowOf((WebView) page.get().findViewById(ViewIds.text)).getLastLoadedUrl());
        assertTrue(logged("Tracker", "sendEvent notification, click, " + url));

        page.pause().stop(); // Home: the app is not brought back
        assertNull(nextStarted());
        // Restarting and resuming the same page lets Back be tested on that activity.
        page.restart().resume();
        page.get().onBackPressed();
        page.pause().stop(); // Back: the app opens
        // Only the stop that follows Back starts SplashActivity.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // A push without a url opens the app with FROM_NOTIFICATION, and the app logs that click.
    @Test
    public void pushWithoutUrlOpensTheAppThatLogsTheClick() throws Exception {
        Notification notification = push(null, null);
        // Without a title, the notification falls back to the app_name string.
        assertEquals(app.getString(com.lanvelia.paokfc.R.string.app_name), shadowOf(notification).getContentTitle().toString());

        notification.contentIntent.send();
        Intent launch = nextStarted();
        // The default false makes a missing extra fail the check.
        assertTrue(launch.getBooleanExtra("FROM_NOTIFICATION", false));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash logs the click with the label simple_notification and the value 0.
        assertTrue(logged("Tracker", "sendEvent notification, click, simple_notification, 0"));
        // let the splash finish its loading before the server stops
        assertTrue(await(() -> shadowOf(splash.get()).peekNextStartedActivity() != null));
    }

    private static boolean logged(String tag, String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // This is a prefix match, so a log line that continues past the event text still
            // counts.
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }
}
