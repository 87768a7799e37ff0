/*
 * Follows one live match in a started service and reports it through notifications.
 * LiveServiceHandler gathers the match program and competition schedules, picks currentMatch and
 * calls scheduleAlarm. The repeating alarm restarts the service with a "start_match" extra, and
 * onStartCommand routes that start to pollLiveData. Each poll reads the match status and event
 * feed, counts goals from events not seen before, posts alerts and refreshes the foreground
 * notification; when a screen has set clientMessenger, it also sends that screen the sorted
 * events. A "FINAL" status cancels the alarm and sends message 0, which starts the search for the
 * next match.
 */
package com.lanvelia.paokfc.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.activities.SettingsActivity;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.MatchInfo;
import com.lanvelia.paokfc.model.Note;
import com.lanvelia.paokfc.model.Summary;
import com.lanvelia.paokfc.parsers.JsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveService extends Service {

    /**
     * Reply target of a registered match screen, set by handler case 3 and cleared by case 4;
     * while it is null, pollLiveData sends no screen update.
     */
    Messenger clientMessenger;

    private NotificationManager notificationManager;
    /**
     * Rebuilt on every poll that reads the event feed. Index 0 is a placeholder that is later
     * filled with team ids, goal counts and status; the remaining entries are feed events sorted
     * by time.
     */
    private ArrayList<MatchInfo> matchEvents;
    private AlarmManager alarmManager;

    /**
     * Keys are feed eventIds, plus "H"/"A" suffixed keys for the two entries built from an event
     * "4". pollLiveData turns each value into an int with Integer.valueOf and stores it through
     * setAttendance.
     */
    private HashMap<String, String> eventIcons;

    private static final int LEVEL = 2;
    private static final int OFFSET = -10;

    /**
     * Id for the next per-event alert. It is incremented after each alert so alerts stack instead
     * of replacing each other, and a first-time scheduleAlarm resets it to 1888.
     */
    private int NOTIFICATION_ID = 1888;

    JsonRequest httpClient;


    /**
     * Goals are counted from feed events during this match, not read from the feed's summary, and
     * start from zero on a first-time schedule.
     */
    private int homeGoals;
    private int awayGoals;
    /**
     * Chooses between the kickoff branch and the live-data branch of pollLiveData. It is set by
     * the kickoff poll, by handler case 2 when the match has already started, or by case 1.
     */
    boolean matchRunning;
    /**
     * True between scheduleAlarm and cancelAlarm; an alarm start that finds it false stops the
     * service.
     */
    private boolean alarmScheduled;

    /**
     * Size of matchEvents after the last event-feed poll (0 after a first-time schedule); the next
     * poll checks for goals only from this index on.
     */
    private int lastEventIndex;
    /**
     * When false, the next scheduleAlarm keeps goal counts and indexes instead of resetting them;
     * handler case 6 clears it for one reschedule.
     */
    boolean firstSchedule;
    /**
     * Position in competitions of the schedule being requested; the handler cases walk it from 0
     * up to the list size.
     */
    int competitionIndex;

    ArrayList<Summary> competitions;

    /**
     * Schedules gathered from all competitions; AppUtils.findNextMatchInList searches them
     * together with matchProgram to pick currentMatch.
     */
    List<MatchDetails> finishedMatches;

    ArrayList<Note> matchProgram;

    /**
     * Feed id of currentMatch, derived from its time in handler case 2 and used in every status
     * and live-data URL. It stays empty until case 2 runs.
     */
    String gameId;

    /**
     * Match being followed. scheduleAlarm and pollLiveData read its team names without a null
     * check, so both must run only after case 2 has set it.
     */
    MatchDetails currentMatch  = null;

    /**
     * Created in the constructor, so it runs on the looper of the thread that builds the service;
     * handlerMessenger lets other components post messages to it.
     */
    Handler handler;


    Messenger handlerMessenger;


    /**
     * The handler exists before onCreate runs, so onStartCommand can post to it at once.
     */
    public LiveService() {
        eventIcons = new HashMap<String, String>();
        gameId = "";
        httpClient = new JsonRequest();
        homeGoals = 0;
        awayGoals = 0;
        lastEventIndex = 1;
        matchRunning = false;
        alarmScheduled = false;
        firstSchedule = true;
        competitionIndex = 0;
        handler = new LiveServiceHandler(LiveService.this);
        handlerMessenger = new Messenger(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        AppUtils.applyLanguage();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Event "4" has no key of its own: its playerId entry uses "4H"/"4A" and its subplayerId
        // entry uses "5H"/"5A".
        eventIcons.put("1", "2130837776");
        eventIcons.put("2", "2130837745");
        eventIcons.put("3", "2130837758");
        eventIcons.put("4A", "2130837695");
        eventIcons.put("5A", "2130837734");
        eventIcons.put("6", "2130837648");
        eventIcons.put("7", "2130837762");
        eventIcons.put("8", "2130837662");
        eventIcons.put("9", "2130837759");
        eventIcons.put("10", "2130837654");
        eventIcons.put("11", "2130837654");
        eventIcons.put("12", "2130837654");
        eventIcons.put("13", "2130837659");
        eventIcons.put("14", "2130837735");
        eventIcons.put("15", "2130837746");
        eventIcons.put("16", "2130837776");
        eventIcons.put("17", "2130837745");
        eventIcons.put("18", "2130837694");
        eventIcons.put("19", "2130837760");
        eventIcons.put("20", "2130837775");
        eventIcons.put("4H", "2130837696");
        eventIcons.put("5H", "2130837733");

        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // a sticky restart delivers a null intent
        boolean fromAlarm = intent != null && intent.hasExtra("start_match");
        if(!fromAlarm) {
            if(!alarmScheduled || currentMatch==null) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } else {
            // alarmScheduled lives only in memory. A recreated service starts with it false, so an
            // alarm that still fires afterwards stops the service.
            if(alarmScheduled) {
                pollLiveData();
            } else {
                //Stop service, when alarm was canceled
                stopSelf();
            }
        }

        return Service.START_STICKY;
    }

    /**
     * Shows or replaces the single ongoing foreground notification (id 4444), so each call
     * overwrites the previous text. With when "start" it opens the settings screen; otherwise it
     * opens the match screen while matchRunning is true, and the settings screen when it is not.
     * FLAG_UPDATE_CURRENT refreshes the extras of the existing request-code-0 PendingIntent, so
     * the match screen receives the current gameId and match.
     */
    public void showNotification(String message,String when){
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification n = null;
        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.setBigContentTitle(getString(R.string.app_name) + " " + getString(R.string.notif_title));

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(Paok.getAppContext());

        Intent notificationIntent = null;
        PendingIntent pendingIntent = null;

        if(when.equalsIgnoreCase("start")) {
            notificationIntent = new Intent(Paok.getAppContext(), SettingsActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(Paok.getAppContext(), 0, notificationIntent, 0);
        } else {

            if (matchRunning) {
                notificationIntent = new Intent(Paok.getAppContext(), FragmentLoaderActivity.class);
                notificationIntent.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.TEST_FILM_MATCH);
                notificationIntent.putExtra("LOADED_DATA", gameId);
                notificationIntent.putExtra("all_detail", currentMatch);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                notificationIntent = new Intent(Paok.getAppContext(), SettingsActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            pendingIntent = PendingIntent.getActivity(Paok.getAppContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setSmallIcon(R.drawable.paokservicelogo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.paokservicelogo))
                .setTicker(getString(R.string.app_name) + " " + getString(R.string.notif_title))
                .setContentText(message)
                .setContentTitle(getString(R.string.app_name) + " " + getString(R.string.notif_title))
                .setContentIntent(pendingIntent).setAutoCancel(false);

        // The message also goes into the big-text style, so a long score line shows in full when
        // the notification is expanded.
        notiStyle.bigText(message);

        builder.setStyle(notiStyle);
        n = builder.getNotification();

        startForeground(4444, n);
    }

    /**
     * Runs once per alarm. Before matchRunning is set it only announces kickoff and sets the flag,
     * so the first live-data read happens on the next alarm. Once the match is running, it reads
     * the status, handles the half-time pause, rebuilds and scans the event list, and ends the
     * match on "FINAL". Any exception ends just that poll with a stack trace, and the alarm keeps
     * repeating.
     */
    private void pollLiveData() {
        try {

            if(matchRunning) {
                JSONObject json;
                try {
                    // Tapping any alert from this poll opens the match screen for gameId with
                    // currentMatch attached.
                    Intent notificationIntent = new Intent(Paok.getAppContext(), FragmentLoaderActivity.class);
                    notificationIntent.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.TEST_FILM_MATCH);
                    notificationIntent.putExtra("LOADED_DATA", gameId);
                    notificationIntent.putExtra("all_detail", currentMatch);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

                    //Get match status
                    json = httpClient.request(getString(R.string.galanis_base_url) + "?method=status&gameid=" + gameId, "GET", nameValuePairList);
                    String status = json.getString("status");
                    // A status containing an apostrophe ends the half-time pause. If HALF was seen
                    // since the last such status (halfTimeCount > 0), the second-half alert is
                    // posted once and the count is reset.
                    if(status.contains("'")) {
                        halfTimeReached = false;
                        if(halfTimeCount > 0) {
                            AppUtils.showNotification(R.drawable.startmatch1,getResources().getString(R.string.start_half), "", notificationIntent, NOTIFICATION_ID, R.raw.frfr);
                            NOTIFICATION_ID++;
                            halfTimeCount = 0;
                        }

                    }

                    // While halfTimeReached is true the event feed is not read, so goals, the
                    // foreground text and the screen keep their last values until a status with an
                    // apostrophe arrives.
                    if(!halfTimeReached) {

                        matchEvents = new ArrayList<MatchInfo>();
                        json = httpClient.request(getResources().getString(R.string.film_url_paok) + "?method=livedata&gameid=" + gameId, "GET", nameValuePairList);


                        //Parse match summary (Home Team and Away Team)
                        JSONObject summary;
                        summary = (JSONObject) json.get("summary");
                        String awayTeam = summary.getString("awayId");
                        String homeTeam = summary.getString("homeId");

                        // Placeholder at index 0; it is filled with teams, goals and status below,
                        // before it is sent to the screen.
                        matchEvents.add(new MatchInfo("", "", "", "", null, 0));

                        //Parse match events
                        JSONObject event;
                        JSONArray events = (JSONArray) json.get("events");
                        for (int i = 0; i < events.length(); i++) {
                            event = (JSONObject) events.get(i);
                            String eventId = event.getString("eventId");
                            String playerId = event.getString("playerId");
                            String subplayerId = event.getString("subplayerId");
                            String teamId = event.getString("teamId");
                            String when = event.getString("when");

                            // Event "4" yields two entries with the same time: one for playerId
                            // with key 4H or 4A, and one for subplayerId with key 5H or 5A, chosen
                            // by whether teamId is the home id. Feed events "5" are dropped, so
                            // every "5" key used comes from this split.
                            if (eventId.equalsIgnoreCase("4")) {
                                MatchInfo eventItem = new MatchInfo();
                                eventItem.setDate(eventId);
                                eventItem.setTime(playerId);
                                eventItem.setVenue(when);
                                eventItem.setCompetition(teamId);
                                if (homeTeam.equals(teamId))
                                    eventItem.setAttendance(Integer.valueOf(eventIcons.get(eventId + "H")));
                                else
                                    eventItem.setAttendance(Integer.valueOf(eventIcons.get(eventId + "A")));
                                matchEvents.add(eventItem);

                                eventItem = new MatchInfo();
                                eventItem.setDate(eventId);
                                eventItem.setTime(subplayerId);
                                eventItem.setVenue(when);
                                eventItem.setCompetition(teamId);
                                if (homeTeam.equals(teamId))
                                    eventItem.setAttendance(Integer.valueOf(eventIcons.get("5H")));
                                else
                                    eventItem.setAttendance(Integer.valueOf(eventIcons.get("5A")));

                                matchEvents.add(eventItem);
                            } else if (eventId.equalsIgnoreCase("5")) {
                                //do nothing

                            } else {
                                // Each other event maps directly to its own key. An eventId
                                // missing from eventIcons makes Integer.valueOf throw, and the
                                // outer catch ends the poll.
                                matchEvents.add(new MatchInfo(eventId, playerId, when, teamId, null, Integer.valueOf(eventIcons.get(eventId))));
                            }

                        }

                        //sort all events ....
                        for (int j = 1; j < matchEvents.size(); j++)
                            for (int k = 0; k < matchEvents.size() - j; k++) {

                                // Bubble sort by "when". It is stable, so equal times keep feed
                                // order. The shorter value is padded with leading "0"s to the
                                // other's length, as FilmMatchFragment sorts its timeline: "9'"
                                // becomes "09'" beside "45'", and "45'" "045'" beside "100'".
                                String l = matchEvents.get(k).getVenue();
                                String r = matchEvents.get(k + 1).getVenue();
                                while (l.length() < r.length())
                                    l = "0" + l;
                                while (r.length() < l.length())
                                    r = "0" + r;


                                // The placeholder's empty time pads to zeros. For example, ""
                                // against "45'" compares "000" with "45'", so the placeholder
                                // stays ahead of that entry.
                                if (l.compareTo(r) > 0) {
                                    MatchInfo tmp = matchEvents.get(k);
                                    matchEvents.set(k, matchEvents.get(k + 1));
                                    matchEvents.set(k + 1, tmp);
                                }
                            }

                        // Example: with 5 entries after the previous poll and 7 now, only indices
                        // 5 and 6 are checked. After a first-time schedule the scan starts at 0,
                        // the placeholder, whose empty date matches no goal code.
                        for (int k = lastEventIndex; k < matchEvents.size(); k++) {

                            //find new goals
                            if (matchEvents.get(k).getDate().equals("3") || matchEvents.get(k).getDate().equals("7")) {
                                // Events "3" and "7" credit the team in teamId (stored as
                                // competition). The alert plays R.raw.goal when the scoring side's
                                // name matches either spelling tested, and R.raw.get_goal
                                // otherwise.
                                if (homeTeam.equals(matchEvents.get(k).getCompetition())) { //H or A
                                    int soundId = R.raw.get_goal;
                                    if(currentMatch.getHomeTeamName().equalsIgnoreCase("ΠΑΟΚ") || currentMatch.getHomeTeamName().equalsIgnoreCase("PAOK")) {
                                        soundId = R.raw.goal;
                                    }
                                    // The count rises before the alert, so the alert text already
                                    // includes this goal, e.g. 1-0 and then 2-0.
                                    homeGoals++;
                                    AppUtils.showNotification(R.drawable.sport_soccer,
                                            getResources().getString(R.string.gkol) + " " + currentMatch.getHomeTeamName(),
                                            currentMatch.getHomeTeamName() + " " + homeGoals + "-" + awayGoals + " " + currentMatch.getAwayTeamName() + " " + matchEvents.get(k).getVenue(),
                                            notificationIntent, NOTIFICATION_ID, soundId);

                                } else {

                                    int soundId = R.raw.get_goal;
                                    if(currentMatch.getAwayTeamName().equalsIgnoreCase("ΠΑΟΚ") || currentMatch.getAwayTeamName().equalsIgnoreCase("PAOK")) {
                                        soundId = R.raw.goal;
                                    }
                                    awayGoals++;
                                    AppUtils.showNotification(R.drawable.sport_soccer,
                                            getResources().getString(R.string.gkol) + " " + currentMatch.getAwayTeamName(),
                                            currentMatch.getHomeTeamName() + " " + homeGoals + "-" + awayGoals + " " + currentMatch.getAwayTeamName() + " " + matchEvents.get(k).getVenue(),
                                            notificationIntent, NOTIFICATION_ID, soundId);

                                }

                                // Each goal alert gets a fresh id, so earlier goal alerts stay
                                // visible.
                                NOTIFICATION_ID++;
                            } else if (matchEvents.get(k).getDate().equals("14")) {
                                // event 14 of one team counts for the other team

                                if (homeTeam.equals(matchEvents.get(k).getCompetition())) { //H or A

                                    // For a home-team "14", the away side's name picks the sound
                                    // and the away count rises.
                                    int soundId = R.raw.get_goal;
                                    if(currentMatch.getAwayTeamName().equalsIgnoreCase("ΠΑΟΚ") || currentMatch.getAwayTeamName().equalsIgnoreCase("PAOK")) {
                                        soundId = R.raw.goal;
                                    }
                                    awayGoals++;
                                    AppUtils.showNotification(R.drawable.sport_soccer,
                                            getResources().getString(R.string.gkol) + " " + currentMatch.getAwayTeamName(),
                                            currentMatch.getHomeTeamName() + " " + homeGoals + "-" + awayGoals + " " + currentMatch.getAwayTeamName() + " " + matchEvents.get(k).getVenue(),
                                            notificationIntent, NOTIFICATION_ID, soundId);

                                } else {

                                    int soundId = R.raw.get_goal;
                                    if(currentMatch.getHomeTeamName().equalsIgnoreCase("ΠΑΟΚ") || currentMatch.getHomeTeamName().equalsIgnoreCase("PAOK")) {
                                        soundId = R.raw.goal;
                                    }
                                    homeGoals++;
                                    AppUtils.showNotification(R.drawable.sport_soccer,
                                            getResources().getString(R.string.gkol) + " " + currentMatch.getHomeTeamName(),
                                            currentMatch.getHomeTeamName() + " " + homeGoals + "-" + awayGoals + " " + currentMatch.getAwayTeamName() + " " + matchEvents.get(k).getVenue(),
                                            notificationIntent, NOTIFICATION_ID, soundId);

                                }

                                NOTIFICATION_ID++;
                            }


                        }


                        // Foreground text becomes "Home h-a Away status" and stays until the next
                        // poll replaces it.
                        showNotification(currentMatch.getHomeTeamName() + " " + homeGoals + "-" + awayGoals + " " + currentMatch.getAwayTeamName() + " " + status,"update");

                        //update gui (if it is on) with all data ...
                        if (clientMessenger != null) {
                            // The placeholder carries away id, away goals, home id, home goals and
                            // status in its date, time, venue, competition and round fields, for
                            // the screen to read.
                            matchEvents.get(0).setDate(awayTeam);
                            matchEvents.get(0).setTime(String.valueOf(awayGoals));
                            matchEvents.get(0).setVenue(homeTeam);
                            matchEvents.get(0).setCompetition(String.valueOf(homeGoals));
                            matchEvents.get(0).setRound(status);

                            Message msg = new Message();
                            msg.what = R.id.update_match_film;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("RESULTS", matchEvents);
                            msg.setData(bundle);
                            clientMessenger.send(msg);
                        }

                        // Entries up to this size now count as seen by the next poll.
                        lastEventIndex = matchEvents.size();


                    }

                    // Only the first HALF poll posts the half-time alert; later HALF polls just
                    // raise halfTimeCount. Example: statuses HALF, HALF, then one with an
                    // apostrophe give an alert, no alert, then the second-half alert with the
                    // count reset to 0.
                    if (status.equalsIgnoreCase("HALF")) {

                        halfTimeReached = true;
                        halfTimeCount++;
                        if(halfTimeCount == 1) {
                            try {
                                // The alert is delayed by two seconds, blocking the calling
                                // thread.
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            AppUtils.showNotification(R.drawable.startmatch1,getResources().getString(R.string.end_half), "", notificationIntent, NOTIFICATION_ID, R.raw.frfr);
                            NOTIFICATION_ID++;
                        }

                    } else if (status.equalsIgnoreCase("FINAL")) {

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        AppUtils.showNotification(R.drawable.startmatch1,getResources().getString(R.string.time_is_up), currentMatch.getHomeTeamName() + " " + homeGoals + "-" + awayGoals + " " + currentMatch.getAwayTeamName(), notificationIntent, NOTIFICATION_ID, R.raw.frfr);

                        // The flag is cleared and the alarm cancelled before message 0 is sent, so
                        // the search that follows starts with no alarm set.
                        matchRunning = false;
                        cancelAlarm();
                        handler.sendEmptyMessage(0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if(!matchRunning) {

                // Kickoff branch: sets matchRunning so the next alarm reads live data, posts the
                // match-start alert and shows a 0-0 line in the foreground notification.
                matchRunning = true;
                Intent notificationIntent = new Intent(Paok.getAppContext(), FragmentLoaderActivity.class);
                notificationIntent.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.TEST_FILM_MATCH);
                notificationIntent.putExtra("LOADED_DATA", gameId);
                notificationIntent.putExtra("all_detail", currentMatch);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                showNotification(currentMatch.getHomeTeamName() + " 0-0 " + currentMatch.getAwayTeamName(),"update");

                AppUtils.showNotification(R.drawable.startmatch1,
                        getResources().getString(R.string.match_start),
                        currentMatch.getHomeTeamName() + " VS " + currentMatch.getAwayTeamName() + " " + getResources().getString(R.string.will_begin), notificationIntent, NOTIFICATION_ID, R.raw.frfr);

                NOTIFICATION_ID++;

                showNotification(currentMatch.getHomeTeamName() + " 0-0 " + currentMatch.getAwayTeamName(),"update");

        }


        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by a HALF status and cleared by a status containing an apostrophe; halfTimeCount counts
     * HALF polls since then and is also reset by a first-time schedule.
     */
    boolean halfTimeReached = false;
    int halfTimeCount = 0;

    /**
     * The first trigger is inSeconds from now in wall-clock time and wakes the device; it then
     * repeats every "interval_live" ms from preferences, 60000 if unset. For example, 10 gives now
     * + 10000 ms and then every minute. The 1000L factor keeps long waits in long arithmetic.
     * Nothing happens while alarmManager is null.
     */
    public void scheduleAlarm(int inSeconds) {
        if(alarmManager!=null) {
            Log.d("", "Set Alarm");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (inSeconds * 1000L), AppUtils.getPreferences().getInt("interval_live", 60000), createAlarmIntent());
            alarmScheduled = true;
            showNotification(currentMatch.getHomeTeamName() + " VS " + currentMatch.getAwayTeamName()+" "+getResources().getString(R.string.notif_description_at)+" "+currentMatch.getTime()+"-"+currentMatch.getVenue(),"update");

            // A first-time call resets the per-match state (goals, half-time count, scan index,
            // alert ids). A call after case 6 keeps that state and sets firstSchedule back to
            // true, so only that one call skips the reset.
            if(firstSchedule) {
                halfTimeCount = 0;
                lastEventIndex = 0;
                homeGoals = 0;
                awayGoals = 0;
                NOTIFICATION_ID = 1888;
            } else {
                firstSchedule = true;
            }
        }
    }
    /**
     * Removes the alarm through an equal PendingIntent from createAlarmIntent, then clears both
     * flags. A late alarm start then stops the service, and the next poll cycle begins at the
     * kickoff branch.
     */
    public void cancelAlarm() {
        if(alarmManager!=null) {
            Log.d("", "Cancle Alarm");
            alarmManager.cancel(createAlarmIntent());
            alarmScheduled = false;
            matchRunning = false;
        }
    }

    /**
     * Same target, request code 123 and flags 0 on every call, so scheduleAlarm and cancelAlarm
     * refer to the same alarm; onStartCommand checks the "start_match" extra to tell alarm starts
     * apart.
     */
    public PendingIntent createAlarmIntent() {
        Intent alarmIntent = new Intent(getApplicationContext(), LiveService.class);
        alarmIntent.putExtra("start_match", "true");

        return PendingIntent.getService(getApplicationContext(), 123, alarmIntent, 0);
    }

    @Override
    public void onDestroy() {
        // cancelAlarm runs before alarmManager is nulled, because it does nothing once the manager
        // is gone.
        stopForeground(true);
        matchEvents = null;
        eventIcons = null;
        cancelAlarm();
        alarmManager = null;
        super.onDestroy();
    }
}
