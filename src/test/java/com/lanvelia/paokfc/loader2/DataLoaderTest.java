/*
 * Robolectric tests that run each parser through DataLoader, which takes a parser, a URL and a
 * SourceType, loads the URL and returns the parsed list. Most tests read files served at BASE. The
 * edge-case tests write their input to a temp folder and serve it from a second StandInServer on a
 * free port, which the test stops in finally. The assertions pin which model getter receives which
 * feed value, since the parsers store values in fields whose names don't match the content: for
 * example, a match's round comes back from getDate.
 */
package com.lanvelia.paokfc.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.Label;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.MatchInfo;
import com.lanvelia.paokfc.model.Note;
import com.lanvelia.paokfc.model.PlayerRow;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.parsers.GameParser;
import com.lanvelia.paokfc.parsers.JsonRequest;
import com.lanvelia.paokfc.parsers.MatchEventsParser;
import com.lanvelia.paokfc.parsers.MatchHandler;
import com.lanvelia.paokfc.parsers.MatchLineupParser;
import com.lanvelia.paokfc.parsers.NewsHandler;
import com.lanvelia.paokfc.parsers.UrlListParser;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The feed parsers as DataLoader runs them, on the example content and on a few edge inputs. */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    /**
     * Expected URLs are built from the same BASE, so the asserts hold for whatever
     * StandInServer.PORT is.
     */
    private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT;

    @Rule
    public final Start.Served served = new Start.Served();

    /**
     * Binding K to BaseParser<T> ties the parser's element type to the type of the returned list.
     */
    private static <T, K extends com.lanvelia.paokfc.parsers.BaseParser<T>> List<T> load(K parser, String path,
            SourceType type) throws FileNotFoundException {
        return new DataLoader<T, K>(parser, BASE + path, type).load();
    }

    @Test
    public void newsItemsKeepTheirFieldsImagesAndPhotos() throws Exception {
        // News items are parsed into Team objects.
        List<Team> news = load(new NewsHandler(), "/feeds/news.xml", SourceType.XML);
        assertEquals(3, news.size());
        Team first = news.get(0);
        assertEquals("Win at home keeps PAOK top", first.getName());
        assertEquals(BASE + "/news/1.shtml", first.getUrl());
        // getShortName keeps the description's HTML tags as they are.
        assertEquals("<p>Two second-half goals gave the team a 2-1 win over Olympos FC.</p>", first.getShortName());
        assertEquals("Sun, 13 Dec 2026 21:30", first.getStadium());
        assertNull("an empty video leaves no link", first.getCaptain());
        // getSquad maps size keys such as "600" and "200" to image URLs.
        assertEquals(BASE + "/images/news.png", first.getSquad().get("600"));
        assertEquals(1, first.getStarters().size());
        assertEquals(1, first.getSubstitutes().size());
        assertEquals(1, first.getReserves().size());
        // The counts are kept per item: the second item has no reserves, while the first has one.
        assertEquals(0, news.get(1).getReserves().size());
    }

    @Test
    public void newsStopsAfter51ItemsAndUnescapesTitles() throws Exception {
        Path folder = Files.createTempDirectory("feeds");
        StringBuilder rss = new StringBuilder("<rss><channel>");
        for (int i = 0; i < 60; i++) {
            // "&amp;amp;" reaches the handler from the XML parser as "&amp;", and the handler
            // unescapes it again, giving "A & B".
            rss.append("<item><title>A &amp;amp; B</title><video>v</video><thumbnail url=\"u\"/></item>");
        }
        Files.write(folder.resolve("many.xml"), rss.append("</channel></rss>").toString().getBytes("UTF-8"));
        // Port 0 lets the server take a free port, and getPort reads which one it took.
        StandInServer other = StandInServer.start(0, folder);
        try {
            String url = "http://127.0.0.1:" + other.getPort();
            List<Team> news = new DataLoader<Team, NewsHandler>(new NewsHandler(), url + "/many.xml", SourceType.XML).load();
            // The feed holds 60 items, but the parser stops after 51.
            assertEquals(51, news.size());
            assertEquals("A & B", news.get(0).getName());
            assertEquals("v", news.get(0).getCaptain());
            // The thumbnail's url attribute is stored under "200".
            assertEquals("u", news.get(0).getSquad().get("200"));
            try {
                // Loading a file that isn't there throws FileNotFoundException out of load.
                new DataLoader<Team, NewsHandler>(new NewsHandler(), url + "/missing.xml", SourceType.XML).load();
                fail("a feed that can't be read is an error");
            } catch (FileNotFoundException expected) {
            }
        } finally {
            other.stop();
        }
    }

    @Test
    public void matchesShiftTheirFieldsAndSortScorersBySide() throws Exception {
        List<MatchDetails> matches = load(new MatchHandler(), "/feeds/cup_results.xml", SourceType.XML);
        assertEquals(2, matches.size());
        MatchDetails played = matches.get(0);
        assertEquals("Greek Cup", played.getCompetition());
        // Each value sits one field along: getDate holds the round, getTime the date and getVenue
        // the kick-off time.
        assertEquals("Last 16", played.getDate());
        assertEquals("10/12/2026", played.getTime());
        assertEquals("18:00", played.getVenue());
        assertEquals("Thermaikos", played.getHomeTeamName());
        assertEquals("PAOK", played.getAwayTeamName());
        assertEquals("1-3", played.getScore());
        assertEquals(1, played.getHomeEvents().size());
        // One home event and three away events, matching the 1-3 score.
        assertEquals(3, played.getAwayEvents().size());
        assertEquals("S. Karras", played.getHomeEvents().get(0).getName());
        // getText holds the minute of the event.
        assertEquals("12", played.getHomeEvents().get(0).getText());
        // A match without a result gives an empty score, not null.
        assertEquals("", matches.get(1).getScore());
    }

    @Test
    public void programDatesAreNormalised() throws Exception {
        List<Note> program = load(new GameParser(), "/sportsdata/program.json", SourceType.JSON);
        // Row 1 holds game id "101" as its text and its date as dd.mm.yyyy in the hint.
        assertEquals(5, program.size());
        assertEquals("101", program.get(1).getText());
        assertEquals("13.12.2026", program.get(1).getHint());
    }

    @Test
    public void matchEventsStartWithTheSummaryAndSplitSubstitutions() throws Exception {
        HashMap<String, String> icons = new HashMap<String, String>();
        icons.put("3", "30");
        icons.put("4H", "41");
        icons.put("4A", "42");
        icons.put("5H", "51");
        icons.put("5A", "52");
        // The parser gets the icon map, its own JsonRequest and the game id "101".
        MatchEventsParser parser = new MatchEventsParser(icons, new JsonRequest(), "101");
        List<MatchInfo> rows = new DataLoader<MatchInfo, MatchEventsParser>(parser,
                BASE + "/sportsdata/json.php?method=livedata&gameid=101", SourceType.JSON).load();
        // summary, three goals, and the home substitution as two rows
        assertEquals(6, rows.size());
        assertEquals("FINAL", rows.get(0).getRound());
        // The attendance values asserted below are values from this map. 30 comes from key "3",
        // and the home events take 41 from "4H" and 51 from "5H".
        assertEquals(30, rows.get(1).getAttendance());
        assertEquals("11", rows.get(3).getTime());
        assertEquals(41, rows.get(3).getAttendance());
        assertEquals("19", rows.get(4).getTime());
        // Row 4, at minute 19, is the first of the two rows for the home substitution.
        assertEquals(51, rows.get(4).getAttendance());
    }

    @Test
    public void photoListHoldsOneEntryPerUrlElement() throws Exception {
        List<Label> photos = load(new UrlListParser(), "/feeds/photos.xml", SourceType.XML);
        // One label per url element, kept in feed order.
        assertEquals(2, photos.size());
        assertEquals(BASE + "/images/photo.png", photos.get(0).getText());
        assertEquals(BASE + "/images/news.png", photos.get(1).getText());
    }

    @Test
    public void lineupWithAShortSideStillHasElevenStarterRows() throws Exception {
        Path folder = Files.createTempDirectory("sportsdata");
        StringBuilder home = new StringBuilder();
        StringBuilder away = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            String player = "{\"playerId\":\"p" + i + "\",\"playerShirt\":\"" + i + "\",\"playerStatus\":\"starter\"}";
            away.append(i == 1 ? "" : ",").append(player);
            // The home side gets ten starters and the away side eleven, each with shirt number i.
            if (i <= 10) {
                home.append(i == 1 ? "" : ",").append(player);
            }
        }
        Files.createDirectories(folder.resolve("json.php"));
        // The file name encodes the query string, so the request for method=roster and gameid=103
        // is answered with this file.
        Files.write(folder.resolve("json.php/method=roster_gameid=103"), ("{\"homeTeam\":{\"players\":[" + home
                + "]},\"awayTeam\":{\"players\":[" + away + "]},\"referees\":[]}").getBytes("UTF-8"));
        StandInServer other = StandInServer.start(0, folder);
        try {
            String url = "http://127.0.0.1:" + other.getPort() + "/json.php";
            // MatchLineupParser gets the game id, the base URL and the two header labels.
            List<IntConfig> rows = new DataLoader<IntConfig, MatchLineupParser>(new MatchLineupParser("103", url,
                    "Referees", "Substitutes"), url + "?method=roster&gameid=103", SourceType.JSON).load();
            // eleven starter rows, the last with an empty home player, then the two headers
            assertEquals(13, rows.size());
            assertEquals("10", ((PlayerRow) rows.get(9)).getHomePlayer().getNumber());
            // Row 10 still has a home player object, but its number is null.
            assertNull(((PlayerRow) rows.get(10)).getHomePlayer().getNumber());
            assertEquals("11", ((PlayerRow) rows.get(10)).getAwayPlayer().getNumber());
        } finally {
            other.stop();
        }
    }

    @Test
    public void aFailedJsonRequestGivesNoEarlierReply() throws Exception {
        JsonRequest request = new JsonRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "status"));
        params.add(new BasicNameValuePair("gameid", "101"));
        // The same request object answers for game 101 with status FINAL.
        assertEquals("FINAL", request.request(BASE + "/sportsdata/json.php", "GET", params).getString("status"));
        // set replaces only gameid and keeps the order of the parameters.
        params.set(1, new BasicNameValuePair("gameid", "103"));
        // For game 103 the reply has no status, so nothing is carried over from the earlier reply.
        assertFalse(request.request(BASE + "/sportsdata/json.php", "GET", params).has("status"));
    }
}
