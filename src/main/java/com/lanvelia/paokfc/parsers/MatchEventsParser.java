/*
 * Builds the rows for a match's events screen from a JSON document plus one extra request for the
 * match status. The first row holds the summary ids, the scores and the fetched status. Each event
 * then adds rows whose integer comes from the codes map, keyed by event id and, for event "4", by
 * a home or away suffix.
 */
package com.lanvelia.paokfc.parsers;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.MatchInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchEventsParser
extends BaseParser<MatchInfo> {
    private HashMap<String, String> codes;
    private JsonRequest fetcher;
    private String gameId;

    public MatchEventsParser(HashMap<String, String> codes, JsonRequest fetcher, String gameId) {
        this.codes = codes;
        this.fetcher = fetcher;
        this.gameId = gameId;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        this.items = new ArrayList<>();
        ArrayList params = new ArrayList<>();
        // Blocking GET to the configured base URL with the game id in the query string; a reply
        // without a status key throws JSONException.
        String status = this.fetcher.request(Paok.getAppContext().getString(R.string.galanis_base_url) + "?method=status&gameid=" + this.gameId, "GET", params).getString("status");
        JSONObject summary = (JSONObject) json.get("summary");
        String awayId = summary.getString("awayId");
        String awayScore = summary.getString("awayScore");
        String homeId = summary.getString("homeId");
        String homeScore = summary.getString("homeScore");
        this.items.add(new MatchInfo(awayId, awayScore, homeId, homeScore, status, 0));
        JSONArray events = (JSONArray) json.get("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = (JSONObject) events.get(i);
            String eventId = event.getString("eventId");
            String playerId = event.getString("playerId");
            String subplayerId = event.getString("subplayerId");
            String teamId = event.getString("teamId");
            String when = event.getString("when");
            // event "4" yields two rows: one for the player and one (coded "5") for the sub player
            if (eventId.equalsIgnoreCase("4")) {
                MatchInfo matchInfo = new MatchInfo();
                matchInfo.setDate(eventId);
                matchInfo.setTime(playerId);
                matchInfo.setVenue(when);
                matchInfo.setCompetition(teamId);
                // The side is chosen by comparing the event's team with the summary's home id: a
                // home "4" event uses the keys "4H" and then "5H", an away one "4A" and "5A".
                if (homeId.equals(teamId)) {
                    matchInfo.setAttendance(Integer.valueOf(this.codes.get(eventId + "H")));
                } else {
                    matchInfo.setAttendance(Integer.valueOf(this.codes.get(eventId + "A")));
                }
                this.items.add(matchInfo);
                MatchInfo subInfo = new MatchInfo();
                subInfo.setDate(eventId);
                subInfo.setTime(subplayerId);
                subInfo.setVenue(when);
                subInfo.setCompetition(teamId);
                if (homeId.equals(teamId)) {
                    subInfo.setAttendance(Integer.valueOf(this.codes.get("5H")));
                } else {
                    subInfo.setAttendance(Integer.valueOf(this.codes.get("5A")));
                }
                this.items.add(subInfo);
            } else if (!eventId.equalsIgnoreCase("5")) {
                // A code missing from the map gives Integer.valueOf(null), which throws
                // NumberFormatException and ends the whole parse with items partly filled.
                this.items.add(new MatchInfo(eventId, playerId, when, teamId, null, Integer.valueOf(this.codes.get(eventId))));
            }
        }
    }
}
