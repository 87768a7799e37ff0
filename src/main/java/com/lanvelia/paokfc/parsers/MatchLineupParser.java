/*
 * Assembles the item list for a match lineup screen from a lineup JSON document and two follow-up
 * requests. The players of each side are read in order. A second request per side (team 1 home,
 * team 2 away) then supplies names, which are matched to players by their position in the list.
 * Referees are paired into rows. Finally the list is laid out as eleven paired starter rows, a
 * header tag, the remaining paired rows, a footer tag and the referee rows.
 */
package com.lanvelia.paokfc.parsers;

import android.util.Log;

import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.model.PlayerRow;
import com.lanvelia.paokfc.model.RefereeRow;
import com.lanvelia.paokfc.model.Tag2;
import com.lanvelia.paokfc.pojo.TestTeam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MatchLineupParser extends BaseParser<IntConfig> {
    JsonRequest fetcher = new JsonRequest();
    /**
     * These lists are filled by parseJson and never cleared, so a second call on the same instance
     * appends to them, while items is replaced on each call.
     */
    ArrayList<Player> homeLineup = new ArrayList<>();
    ArrayList<Player> awayLineup = new ArrayList<>();
    ArrayList<TestTeam> testTeams = new ArrayList<>();
    ArrayList<IntConfig> refereeRows = new ArrayList<>();
    String footerTitle;
    String gameId;
    String headerTitle;
    String url;

    public MatchLineupParser(String gameId, String url, String footerTitle, String headerTitle) {
        this.gameId = gameId;
        this.url = url;
        this.footerTitle = footerTitle;
        this.headerTitle = headerTitle;
    }

    @Override
    public void parseJson(JSONObject json) {
        this.items = new ArrayList<>();
        try {
            JSONArray homePlayers = json.getJSONObject("homeTeam").getJSONArray("players");
            for (int i = 0; i < homePlayers.length(); ++i) {
                JSONObject playerJson = homePlayers.getJSONObject(i);
                Player player = new Player();
                player.setPhotoUrl(playerJson.getString("playerId"));
                player.setNumber(playerJson.getString("playerShirt"));
                player.setPosition(playerJson.getString("playerStatus"));
                this.homeLineup.add(player);
            }
            JSONArray awayPlayers = json.getJSONObject("awayTeam").getJSONArray("players");
            for (int i = 0; i < awayPlayers.length(); ++i) {
                JSONObject playerJson = awayPlayers.getJSONObject(i);
                Player player = new Player();
                player.setPhotoUrl(playerJson.getString("playerId"));
                player.setNumber(playerJson.getString("playerShirt"));
                player.setPosition(playerJson.getString("playerStatus"));
                this.awayLineup.add(player);
            }
            JSONArray referees = json.getJSONArray("referees");
            String previousName = null;
            // the first referee is skipped; the rest are paired two per row
            for (int i = 0; i < referees.length(); ++i) {
                JSONObject referee = referees.getJSONObject(i);
                if (i != 0) {
                    if (i % 2 == 0) {
                        String name = referee.getString("name");
                        this.refereeRows.add(new RefereeRow(previousName, name, 4));
                    } else if (i % 2 == 1) {
                        previousName = referee.getString("name");
                    }
                }
            }
            List params = new ArrayList<>();
            for (int team = 1; team < 3; ++team) {
                params.clear();
                params.add(new BasicNameValuePair("method", "players"));
                params.add(new BasicNameValuePair("gameid", this.gameId));
                // team is sent as "1" and then "2", and the switch below routes each reply to the
                // home or away list.
                params.add(new BasicNameValuePair("team", team + ""));
                JSONArray names = this.fetcher.request(this.url, "GET", params).getJSONArray("players");
                switch (team) {
                    case 1:
                        for (int n = 0; n < names.length(); ++n) {
                            JSONObject nameJson = names.getJSONObject(n);
                            // The n-th name belongs to the n-th player read above. If the reply
                            // lists more names than the lineup holds, get(n) throws and the catch
                            // ends the whole try block; when this happens on the home side, the
                            // away request is never made.
                            this.homeLineup.get(n).setFirstName(nameJson.getString("name"));
                            this.homeLineup.get(n).setLastName(nameJson.getString("surname"));
                        }
                        break;
                    case 2:
                        for (int n = 0; n < names.length(); ++n) {
                            JSONObject nameJson = names.getJSONObject(n);
                            this.awayLineup.get(n).setFirstName(nameJson.getString("name"));
                            this.awayLineup.get(n).setLastName(nameJson.getString("surname"));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception exception) {
            Log.e(" ", exception.toString());
        }
        // Eleven starter rows; a side with fewer players gets an empty Player, as below.
        for (int i = 0; i < 11; ++i) {
            this.items.add(new PlayerRow(i < this.homeLineup.size() ? this.homeLineup.get(i) : new Player(),
                    i < this.awayLineup.size() ? this.awayLineup.get(i) : new Player(), 2));
        }
        this.items.add(new Tag2(this.headerTitle, 3));
        // Extra rows run from index 11 up to the longer lineup; with 18 home and 16 away players,
        // indices 11 to 17 are added and the away slots for 16 and 17 get empty Players.
        int rowCount = this.homeLineup.size() < this.awayLineup.size() ? this.awayLineup.size() : this.homeLineup.size();
        for (int i = 11; i < rowCount; ++i) {
            Player homePlayer;
            try {
                homePlayer = this.homeLineup.get(i);
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                homePlayer = new Player();
            }
            Player awayPlayer;
            try {
                awayPlayer = this.awayLineup.get(i);
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                awayPlayer = new Player();
            }
            this.items.add(new PlayerRow(homePlayer, awayPlayer, 2));
        }
        this.items.add(new Tag2(this.footerTitle, 3));
        for (int i = 0; i < this.refereeRows.size(); ++i) {
            this.items.add(this.refereeRows.get(i));
        }
    }
}
