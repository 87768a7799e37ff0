/*
 * Runs the message steps that choose the match LiveService follows and that register or drop the
 * screen receiving its updates. Each case reads and writes the service's package-visible fields
 * directly and sends follow-up requests to LoaderServiceClient with handlerMessenger as reply
 * address, so the answers come back to this handler. The cases form a chain: case 0 sends code 29;
 * the match-program case sends code 30; the competitions case and each schedule reply send code 20
 * for one competition URL at a time; when all schedules are in, message_finished picks
 * currentMatch, and case 2 checks its status and sets the alarm.
 */
package com.lanvelia.paokfc.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Summary;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class LiveServiceHandler extends Handler {

    /**
     * Every case reads and changes this service's fields.
     */
    final LiveService service;

    LiveServiceHandler(final LiveService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Starting point of a fresh search; it is reached at startup, after a final
                // whistle and from case 5.
                service.showNotification(service.getResources().getString(R.string.notif_description_start), "update");
                LoaderServiceClient.getInstance().sendMessageWithReplyTo(29, service.handlerMessenger);
                break;
            case R.id.message_finished:

                if(service.competitions!=null) {
                    service.competitions.clear();
                    service.competitions = null;
                }

                Log.e("", "message_finished " + service.finishedMatches.size());
                // The result may be null, in which case case 2 shows the error notice.
                service.currentMatch = AppUtils.findNextMatchInList(service.finishedMatches, service.matchProgram);
                service.handler.sendEmptyMessage(2);
                break;

            case R.id.message_finished_match_program:
                if(service.matchProgram!=null) {
                    service.matchProgram.clear();
                }

                service.matchProgram = (ArrayList) msg.getData().getSerializable("RESULTS");
                // The mark lets LoaderService keep this service's Messenger for codes 23, 26-28.
                Bundle mark = new Bundle();
                mark.putString("LOADED_DATA", "LiveService");
                LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(30, mark, service.handlerMessenger);
                break;
            case R.id.message_finished_competitions:
                if(service.competitions!=null) {
                    service.competitions.clear();
                }
                service.competitions = (ArrayList) msg.getData().getSerializable("RESULTS");
                // A new round of schedules replaces the matches of an earlier one.
                if(service.finishedMatches!=null) {
                    service.finishedMatches.clear();
                }
                // Example: with three competitions, index 0 is requested here, and schedule
                // replies move the index to 1 and then 2, each time requesting that URL. The third
                // reply makes it 3 and sends message_finished. An empty list sends nothing, so the
                // chain stops here.
                service.competitionIndex = 0;
                if(service.competitionIndex < service.competitions.size()) {
                    Summary competition = service.competitions.get(service.competitionIndex);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL_TO_LOAD", competition.getUrl());
                    LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(20, bundle, service.handlerMessenger);
                }
                break;
            case R.id.message_finished_match_schedule:
                if(service.finishedMatches==null) {
                    service.finishedMatches  = new ArrayList<MatchDetails>();
                }
                // Results accumulate across competitions and are cleared only when a new
                // competitions list arrives.
                service.finishedMatches.addAll((List<MatchDetails>) msg.getData().getSerializable("RESULTS"));
                service.competitionIndex++;
                if(service.competitionIndex<service.competitions.size()) {
                    Summary competition = service.competitions.get(service.competitionIndex);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL_TO_LOAD", competition.getUrl());
                    LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(20, bundle, service.handlerMessenger);
                } else {
                    service.handler.sendEmptyMessage(R.id.message_finished);
                }
                break;
            case 1:
                service.matchRunning = true;
                break;
            case 2:
                if(service.currentMatch!=null) {
                    service.gameId = Paok.findGameId(service.currentMatch.getTime());
                    Log.e("", "nextMatch " + service.currentMatch.getHomeTeamName() + " vs " + service.currentMatch.getAwayTeamName());
                    long secondsUntilMatch = AppUtils.getSecondsUntilMatch(service.currentMatch);

                    ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                    String status = "";
                    try {
                        // The status request runs on this handler's thread. A JSONException leaves
                        // status empty, which is treated as not finished.
                        JSONObject json = service.httpClient.request(service.getString(R.string.galanis_base_url) + "?method=status&gameid=" + service.gameId, "GET", nameValuePairList);
                        status = json.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (status.equalsIgnoreCase("FINAL")) {
                        // A finished match is removed from the schedules (i-- keeps the loop on
                        // the element that follows a removal), and the search repeats so the next
                        // pick skips it.
                        for(int i=0;i<service.finishedMatches.size(); i++) {
                            if(service.finishedMatches.get(i).getTime().equalsIgnoreCase(service.currentMatch.getTime())) {
                                service.finishedMatches.remove(i--);
                            }
                        }

                        service.handler.sendEmptyMessage(R.id.message_finished);

                    } else {
                        // If the match has already started (negative seconds), matchRunning is set
                        // so the first alarm, 10 s away, reads live data instead of announcing
                        // kickoff. Otherwise the first alarm fires 10 s after the start time, e.g.
                        // a match 3600 s away gives 3610.
                        if (secondsUntilMatch < 0) {
                            service.matchRunning = true;
                            service.scheduleAlarm(10);
                        } else {
                            service.scheduleAlarm((int) secondsUntilMatch + 10);
                        }
                    }

                } else {
                    service.handler.sendEmptyMessage(R.id.message_error);
                }
                break;
            case R.id.message_error:
                service.showNotification(service.getResources().getString(R.string.notif_description_error), "update");
                break;
            case 3:
                // Only a screen showing the followed game is registered; its replyTo then receives
                // update_match_film messages from pollLiveData.
                if (service.gameId.equalsIgnoreCase(msg.getData().getString("LOADED_DATA"))) {
                    service.clientMessenger = msg.replyTo;
                }
                break;
            case 4:
                service.clientMessenger = null;
                break;
            case 5:
                // Case 5 cancels the alarm and restarts the search. Case 6 cancels it and
                // reschedules the same currentMatch with counts kept, because firstSchedule is
                // false.
                service.cancelAlarm();
                service.handler.sendEmptyMessage(0);
                break;
            case 6:
                service.cancelAlarm();
                service.firstSchedule = false;
                service.handler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }
}
