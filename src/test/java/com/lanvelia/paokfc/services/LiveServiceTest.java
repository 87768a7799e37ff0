/*
 * Robolectric tests that write program, competition, fixture, status and live-data files into a
 * temporary folder, serve them over HTTP with Start.serve, launch the app from SplashActivity and
 * then drive LiveService by hand. serveMatch fills the folder and sets the shared kickoff, date
 * and server fields, so it must run before launch, which waits for Paok.findGameId(date).
 * startLive builds the service from the intent the app started and waits for its alarm, and each
 * tick delivers that alarm's intent again. Between ticks, match rewrites the status and live-data
 * files, and the assertions read the shadowed notification and alarm managers and the timeline
 * views.
 */
package com.lanvelia.paokfc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.activities.SettingsActivity;
import com.lanvelia.paokfc.activities.SplashActivity;
import com.lanvelia.paokfc.image.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * Live match jobs: the settings screen that switches LiveService, and LiveService following a
 * match on the stand-in server (program, competitions and fixtures, then status and live data at
 * each alarm), including the live updates it pushes to an open timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class LiveServiceTest {

    /**
     * Each test gets a fresh root that serveMatch fills and the server reads, so files written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Created by serveMatch and stopped after each test, so every test serves only its own folder.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by serveMatch: kickoff is the match time cut to a whole minute, and date is its
     * dd/MM/yyyy form, which launch waits for in the program.
     */
    private Date kickoff;
    private String date;

    @After
    public void stopServer() {
        // Null when serveMatch failed before Start.serve returned.
        if (server != null) {
            server.stop();
        }
    }

    /** One competition with one match, PAOK - Olympos FC, the given minutes from now, game id 101. */
    private void serveMatch(int minutes) throws Exception {
        // Integer division drops the seconds, so the HH:mm time in the fixture names exactly this
        // instant. For example, at 10:07:42 with minutes 60, kickoff is 11:07:00. That lets tests
        // compare alarm triggers with kickoff + 10000 within 1000 ms. A negative count gives a
        // match already under way.
        kickoff = new Date((System.currentTimeMillis() / 60000 + minutes) * 60000);
        date = new SimpleDateFormat("dd/MM/yyyy").format(kickoff);
        String time = new SimpleDateFormat("HH:mm").format(kickoff);
        // Lists game 101 on the kickoff date; Paok.findGameId(date) in launch returns non-null
        // once the app has read this entry.
        put("sportsdata/program.json", "{\"GAME\":[{\"DAY\":\"1\",\"GAME_ID\":\"101\",\"DATE\":\"" + date + "\"}]}");
        // The results_feed URL points back at this same server, so the fixtures come from the
        // results.xml written next.
        put("feeds/competitions.xml", "<competitions><competition><name>Super League</name>"
                + "<results_feed>http://127.0.0.1:" + StandInServer.PORT + "/feeds/results.xml</results_feed>"
                + "</competition></competitions>");
        // PAOK is the home side (opponent_entosedras) and Olympos FC the away side, with an empty
        // score. Notification texts list them in this order, as "PAOK VS Olympos FC".
        put("feeds/results.xml", "<matches><match><cuptype>Super League</cuptype><round>Round 14</round>"
                + "<date>" + date + "</date><time>" + time + "</time><opponent_entosedras>PAOK</opponent_entosedras>"
                + "<opponent_ektosedras>Olympos FC</opponent_ektosedras><score></score></match></matches>");
        // Must run before the copy loop: put creates the sportsdata/json.php folder through
        // mkdirs, and Files.copy does not create parent folders. The status is the kickoff time
        // with no events, which the first tick announces as will_begin.
        match(time, "");
        for (String part : new String[] {"roster_gameid=101", "players_gameid=101_team=1", "players_gameid=101_team=2"}) {
            Path to = folder.getRoot().toPath().resolve("sportsdata/json.php/method=" + part);
            // The source path is relative, so it resolves against the working directory; the tests
            // only find these files when run from the project root.
            Files.copy(Paths.get("stubs/content/sportsdata/json.php/method=" + part), to, StandardCopyOption.REPLACE_EXISTING);
        }
        server = Start.serve(folder.getRoot().toPath());
    }

    /** Sets the stand-in's status of the match and its live events (JSON objects, comma separated). */
    private void match(String status, String events) throws Exception {
        // Both files are named for game 101. Rewriting them after the server has started changes
        // what the next poll reads, which the tests rely on between ticks.
        put("sportsdata/json.php/method=status_gameid=101", "{\"status\":\"" + status + "\"}");
        // The summary always says 0-0. The scores the tests expect, such as "PAOK 1-0" and a home
        // score of "1" on the timeline, therefore come from the goal events and not from this
        // summary. homeId 1 and awayId 2 are the values that goal's team argument must take.
        put("sportsdata/json.php/method=livedata_gameid=101", "{\"summary\":{\"homeId\":\"1\",\"homeScore\":\"0\","
                + "\"awayId\":\"2\",\"awayScore\":\"0\"},\"events\":[" + events + "]}");
    }

    /**
     * Overwrites any earlier file at the path, so match can be called again and again.
     */
    private void put(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * team must be "1" (home, PAOK) or "2" (away, Olympos FC). when is the minute that ends the
     * goal notification's text.
     */
    private static String goal(String team, String when) {
        return "{\"eventId\":\"3\",\"playerId\":\"9\",\"subplayerId\":\"\",\"teamId\":\"" + team + "\",\"when\":\"" + when + "\"}";
    }

    /**
     * peekNextScheduledAlarm gives null until the service has scheduled something.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Starts the app at its launcher, SplashActivity, until it has the match program. */
    private void launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives up silently after 100 steps; a program that never loads shows up later as the
        // "LiveService not started" failure.
        for (int i = 0; i < 100 && Paok.findGameId(date) == null; i++) {
            Start.step();
        }
    }

    /** Runs the LiveService that the app started and waits for its alarm. */
    private ServiceController<LiveService> startLive() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Start.step();
            // Robolectric only records startService calls and does not run the service, so this
            // scans the recorded intents at each step and builds the service itself below.
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                if (LiveService.class.getName().equals(started.getComponent().getClassName())) {
                    intent = started;
                }
            }
        }
        assertNotNull("LiveService not started", intent);
        // startId 1 is used for the first start; tick uses 2 for every later start.
        ServiceController<LiveService> live = Robolectric.buildService(LiveService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && alarms().peekNextScheduledAlarm() == null; i++) {
            Start.step();
        }
        assertNotNull("no alarm scheduled", alarms().peekNextScheduledAlarm());
        return live;
    }

    /** With live updates on, the app starts following a match the given minutes from now. */
    private ServiceController<LiveService> follow(int minutes) throws Exception {
        serveMatch(minutes);
        // commit writes synchronously, so the app already sees enable_live when launch starts it.
        AppUtils.getPreferences().edit().putBoolean("enable_live", true).commit();
        launch();
        return startLive();
    }

    /** Fires the alarm: starts the service with the alarm's intent. */
    private void tick(ServiceController<LiveService> live) throws Exception {
        // A firing is not simulated by moving the clock: the PendingIntent's saved intent is
        // delivered again to the same service instance. The alarm is left scheduled, so every tick
        // peeks the same one. Once the service has cancelled it (after FINAL), peek gives null and
        // a further tick would throw.
        Intent intent = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        live.withIntent(intent).startCommand(0, 2);
        // Only one step; callers that need more work done loop on their own condition.
        Start.step();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * title is a string resource followed by a team suffix, either " PAOK" with a leading space or
     * "". sound is compared as an android.resource URI made from the package and the raw resource
     * id.
     */
    private void assertNotification(int id, int title, String team, String text, int sound) {
        Notification n = notification(id);
        assertEquals(app.getString(title) + team, shadowOf(n).getContentTitle().toString());
        assertEquals(text, shadowOf(n).getContentText().toString());
        assertEquals("android.resource://com.lanvelia.paokfc/" + sound, n.sound.toString());
    }

    @Test
    public void settingsSwitchTheServiceAndReschedulePolling() throws Exception {
        // enable_live is not preset here, so the first click on item 0 turns it on.
        serveMatch(60);
        launch();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        list.performItemClick(null, 0, 0);
        assertTrue(AppUtils.getPreferences().getBoolean("enable_live", false));
        startLive();
        // The default polling period is 60000 ms, before any choice is made in the period list.
        assertEquals(60000, alarms().peekNextScheduledAlarm().interval);

        // the period list: "2 minutes"; a choice dismisses the list through a post on its window,
        // which Robolectric leaves undelivered, so the test dismisses it
        list.performItemClick(null, 1, 1);
        AlertDialog periods = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(periods).clickOnItem(1);
        periods.dismiss();
        // Waits up to 20 steps for the service to reschedule with the new period.
        for (int i = 0; i < 20 && alarms().peekNextScheduledAlarm().interval != 120000; i++) {
            Start.step();
        }
        assertEquals(120000, AppUtils.getPreferences().getInt("interval_live", 0));
        // Exactly one alarm, so the 60 s alarm was replaced rather than joined by a second one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(120000, alarms().peekNextScheduledAlarm().interval);

        list.performItemClick(null, 0, 0);
        assertFalse(AppUtils.getPreferences().getBoolean("enable_live", true));
        // Turning the switch off stops the service, not just its alarm.
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceFollowsTheNextMatchAndNotifiesItsEvents() throws Exception {
        ServiceController<LiveService> live = follow(60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The first poll is 10 s after kickoff, with 1 s tolerance; for a kickoff at 11:07:00, it
        // comes at 11:07:10.
        assertEquals(kickoff.getTime() + 10000, alarm.triggerAtTime, 1000);
        assertEquals(60000, alarm.interval);
        String at = new SimpleDateFormat("dd/MM/yyyy-HH:mm").format(kickoff);
        assertEquals("PAOK VS Olympos FC " + app.getString(R.string.notif_description_at) + " " + at,
                shadowOf(shadowOf(live.get()).getLastForegroundNotification()).getContentText().toString());

        // Notification ids go up by one per announcement from 1888: start, goal, half time, second
        // half plus goal (two from one poll, 1891 then 1892), and final.
        tick(live);
        assertNotification(1888, R.string.match_start, "",
                "PAOK VS Olympos FC " + app.getString(R.string.will_begin), R.raw.frfr);
        // A home goal plays R.raw.goal and an away goal plays R.raw.get_goal. The title ends with
        // the scoring team.
        match("12'", goal("1", "10'"));
        tick(live);
        assertNotification(1889, R.string.gkol, " PAOK", "PAOK 1-0 Olympos FC 10'", R.raw.goal);
        // Events are cumulative, as a live feed lists them. The 10' goal is not announced again,
        // since 1890 goes to end_half.
        match("HALF", goal("1", "10'"));
        tick(live);
        assertNotification(1890, R.string.end_half, "", "", R.raw.frfr);
        match("47'", goal("1", "10'") + "," + goal("2", "46'"));
        tick(live);
        assertNotification(1891, R.string.start_half, "", "", R.raw.frfr);
        assertNotification(1892, R.string.gkol, " Olympos FC", "PAOK 1-1 Olympos FC 46'", R.raw.get_goal);
        // The foreground notification tracks the current score and the status minute, while goal
        // notifications keep the goal's minute.
        assertEquals("PAOK 1-1 Olympos FC 47'",
                shadowOf(shadowOf(live.get()).getLastForegroundNotification()).getContentText().toString());
        match("FINAL", goal("1", "10'") + "," + goal("2", "46'"));
        tick(live);
        assertNotification(1893, R.string.time_is_up, "", "PAOK 1-1 Olympos FC", R.raw.frfr);
        // After FINAL the service cancels its polling alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // a tap opens the live timeline of the match
        Intent tap = shadowOf(notification(1889).contentIntent).getSavedIntent();
        assertEquals(Screen.TEST_FILM_MATCH, tap.getSerializableExtra("FRAGMENT_TO_LOAD_PARAMETER"));
        assertEquals("101", tap.getStringExtra("LOADED_DATA"));
    }

    @Test
    public void matchThatKickedOffMinutesAgoIsFollowedAndItsGoalNotified() throws Exception {
        // Kickoff 25 minutes ago, so the match is already under way when the service starts.
        serveMatch(-25);
        // the first listed fixture: an earlier date, at a later time of day
        String earlier = new SimpleDateFormat("dd/MM/yyyy").format(new Date(kickoff.getTime() - 17L * 24 * 3600 * 1000));
        Path results = folder.getRoot().toPath().resolve("feeds/results.xml");
        put("feeds/results.xml", new String(Files.readAllBytes(results), "UTF-8").replace("<matches>",
                "<matches><match><cuptype>Super League</cuptype><round>Round 13</round><date>" + earlier + "</date>"
                + "<time>23:59</time><opponent_entosedras>Aigaio</opponent_entosedras>"
                + "<opponent_ektosedras>PAOK</opponent_ektosedras><score>0-2</score></match>"));
        // The 12' goal predates the service. With no start announcement, it takes id 1888 on the
        // first tick.
        match("25'", goal("1", "12'"));
        AppUtils.getPreferences().edit().putBoolean("enable_live", true).commit();
        launch();
        ServiceController<LiveService> live = startLive();
        // under way: polled 10 s from now, with no start announcement
        assertEquals(System.currentTimeMillis() + 10000, alarms().peekNextScheduledAlarm().triggerAtTime, 5000);

        tick(live);
        assertNotification(1888, R.string.gkol, " PAOK", "PAOK 1-0 Olympos FC 12'", R.raw.goal);
        assertEquals("PAOK 1-0 Olympos FC 25'",
                shadowOf(shadowOf(live.get()).getLastForegroundNotification()).getContentText().toString());
    }

    @Test
    public void goalsInExtraTimeAreAnnouncedOnceInTheirOrder() throws Exception {
        ServiceController<LiveService> live = follow(60);
        tick(live);
        match("96'", goal("1", "95'"));
        tick(live);
        // Status minutes past 90 still count as live.
        assertNotification(1889, R.string.gkol, " PAOK", "PAOK 1-0 Olympos FC 95'", R.raw.goal);
        match("101'", goal("1", "95'") + "," + goal("2", "100'"));
        tick(live);
        // 1890 carries the away goal, so the 95' goal listed again in the events was not announced
        // a second time.
        assertNotification(1890, R.string.gkol, " Olympos FC", "PAOK 1-1 Olympos FC 100'", R.raw.get_goal);
    }

    @Test
    public void alarmForAMatchWeeksAwayIsSetAtItsKickoff() throws Exception {
        // 43200 minutes ahead: the first alarm is still kickoff + 10 s, not some earlier polling
        // slot.
        follow(30 * 24 * 60);
        assertEquals(kickoff.getTime() + 10000, alarms().peekNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void openTimelineReceivesLiveUpdates() throws Exception {
        ServiceController<LiveService> live = follow(60);
        tick(live);
        match("12'", "");
        Intent tap = shadowOf(notification(1888).contentIntent).getSavedIntent();
        // Opened from the start notification's tap intent, which names game 101, as a tap does.
        ActivityController<FragmentLoaderActivity> film = Robolectric.buildActivity(FragmentLoaderActivity.class, tap).setup();
        TextView clock = (TextView) film.get().findViewById(R.id.text_date);
        // Waits up to 100 steps for the timeline to load and show the status minute.
        for (int i = 0; i < 100 && !clock.getText().toString().startsWith("12'"); i++) {
            Start.step();
        }
        assertTrue(clock.getText().toString().startsWith("12'"));

        match("20'", goal("1", "18'"));
        tick(live);
        // No new activity is started; the open timeline changes only through the update the tick
        // pushes.
        for (int i = 0; i < 20 && !clock.getText().toString().startsWith("20'"); i++) {
            Start.step();
        }
        assertTrue(clock.getText().toString().startsWith("20'"));
        assertEquals("1", ((TextView) film.get().findViewById(R.id.text_score_home)).getText().toString());
        // One row, for the single 18' event.
        assertEquals(1, ((ListView) film.get().findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
