/*
 * Runs launch() against a StandInServer and checks what the start leaves in Paok's static caches.
 * It does so first with the full example content, then with a folder lacking the competitions
 * feed, and again with an empty competitions feed. Each test starts its own server and stops it in
 * finally instead of using the Served rule.
 */
package com.lanvelia.paokfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Summary;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class, shadows = {Start.RealTabHost.class, Start.RealTabSpec.class})
public class StartTest {

    // Holds the reduced content for the feed-error test; JUnit deletes it after each test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startReachesTabsWithTheExampleInTheCaches() throws Exception {
        StandInServer server = Start.serve();
        try {
            ActivityController<FragmentTabs> tabs = Start.launch();
            assertNotNull(tabs.get());
            List<Summary> competitions = Paok.getContentByType().get(Section.Competitions);
            assertEquals("Super League", competitions.get(0).getTitle());
            assertEquals("Greek Cup", competitions.get(1).getTitle());
            // both competitions' matches, merged, and each competition's own list
            assertEquals(6, Paok.getContentByType().get(Section.Schedule).size());
            // Per-competition lists are keyed by that prefix joined to the competition's title.
            assertEquals(2, Paok.getContentByName().get("RESULTS_EXTRA" + "Greek Cup").size());
            // the match program: a match's game id is found by its date
            assertEquals("101", Paok.findGameId("13/12/2026"));
            assertEquals(3, Paok.getContentByType().get(Section.GeneralNewsHome).size());
            assertNotNull(Paok.getInstance().getBanner(0, null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFeedErrorStillOpensTheTabs() throws Exception {
        // no competitions feed: its error is the signal beside the match program's
        Path content = folder.getRoot().toPath();
        // Copies only these two files, keeping their relative paths. createDirectories comes first
        // because Files.copy does not create parent folders.
        for (String file : new String[] {"sportsdata/program.json", "feeds/news.xml"}) {
            Files.createDirectories(content.resolve(file).getParent());
            Files.copy(Paths.get("stubs/content").resolve(file), content.resolve(file));
        }
        StandInServer server = Start.serve(content);
        try {
            assertNotNull(Start.launch().get());
            // A failed feed leaves no entry at all: null rather than an empty list.
            assertNull(Paok.getContentByType().get(Section.Competitions));
            assertEquals("101", Paok.findGameId("13/12/2026"));

            // a competitions feed with none in it
            Files.write(content.resolve("feeds/competitions.xml"), "<competitions></competitions>".getBytes());
            Paok.clearCaches();
            assertNotNull(Start.launch().get());
            // An empty feed yields an empty list, unlike the missing feed's null.
            assertEquals(0, Paok.getContentByType().get(Section.Competitions).size());
        } finally {
            server.stop();
        }
    }
}
