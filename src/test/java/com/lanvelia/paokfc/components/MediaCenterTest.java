/*
 * Exercises the Media Center tab, and the screens it leads to, against the example content.
 * openMediaCenter builds FragmentTabs directly and switches to the tab by tag. openVideos presses
 * the Videos button and waits for the list on the flipper's second page. awaitPicture steps until
 * an ImageView holds a drawable of the expected intrinsic width, which is how a test tells that an
 * image really loaded. Player and gallery screens are built from the intents a tap produces or
 * from hand-made ones, and all waiting is bounded at 100 steps.
 */
package com.lanvelia.paokfc.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.VideoQuality;
import com.lanvelia.paokfc.VideoUrlTask;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.activities.VideoPlayerActivity;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Entry;
import com.lanvelia.paokfc.model.Label;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.widgets.gallery.GalleryActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;


/** The Media Center tab (photos, videos, channel link), the video player and the gallery screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class MediaCenterTest {

    @Rule
    public final Start.Served served = new Start.Served();

    /** Opens the tab shell (SplashActivity's part is StartTest's) and selects the Media Center tab. */
    private static FragmentTabs openMediaCenter() throws Exception {
        // Built without an intent and without SplashActivity. The Served rule has just cleared the
        // caches, so nothing the splash would load is present.
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        // Robolectric's TabHost keeps no tab indicator views; selecting the tab is what a tap does
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Media Center");
        Start.step();
        return tabs;
    }

    /** Waits (bounded) until the image shows a picture of the given width, loaded from the stand-in. */
    private static void awaitPicture(ImageView image, int width) throws Exception {
        // Steps while there is no drawable or its width differs from the expected one; after 100
        // steps the assertion reports the width actually shown.
        for (int i = 0; i < 100 && (image.getDrawable() == null || image.getDrawable().getIntrinsicWidth() != width); i++) {
            Start.step();
        }
        assertEquals(width, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void photosShowAndATapOpensThePhoto() throws Exception {
        FragmentTabs tabs = openMediaCenter();
        // findViewById returns the first list inside the flipper, which is the photo page's list.
        ListView list = (ListView) tabs.findViewById(R.id.main_flipper).findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Start.step();
        }
        View row = list.getAdapter().getView(0, null, list);
        awaitPicture((ImageView) row.findViewById(R.id.image), 160);

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        // The tap hands GalleryActivity an Entry whose value is the tapped photo's URL.
        assertEquals(PHOTO, ((Entry) open.getSerializableExtra("LOADED_DATA")).getValue());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        // The gallery's first content child is expected to be the ImageView showing that photo.
        awaitPicture((ImageView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0), 160);
    }

    /** Taps the Videos button and waits (bounded) until the video list has its rows. */
    private static ListView openVideos(FragmentTabs tabs) throws Exception {
        tabs.findViewById(R.id.button_videos).performClick();
        // The list is taken from flipper child 1, the videos page, because the photo page also
        // holds a list with the same id.
        ListView list = (ListView) ((ViewFlipper) tabs.findViewById(R.id.main_flipper)).getChildAt(1).findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Start.step();
        }
        return list;
    }

    @Test
    public void videosShowTheirRowsAndATapOpensThePlayer() throws Exception {
        FragmentTabs tabs = openMediaCenter();
        ListView list = openVideos(tabs);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Training session", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals("Thu, 10 Dec 2026", ((TextView) row.findViewById(R.id.text_pub)).getText().toString());
        // Taps row 1, the second video, with the matching position and id.
        list.performItemClick(row, 1, 1);
        Intent play = shadowOf(tabs).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's id, not a URL, in the url extra.
        assertEquals("Qx7Lm2Pa9Zk", play.getStringExtra("url"));
    }

    @Test
    public void videoRowThumbnailArrivesAtTheWidthAsked() throws Exception {
        ListView list = openVideos(openMediaCenter());
        // the source, images/photo.png, is 160 wide; the row asks the image service for 100
        awaitPicture((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.image), 100);
    }

    @Test
    public void playerPlaysTheMediumStreamOfTheWatchPage() throws Exception {
        VideoView view = (VideoView) play("t-oWfE3Gh98").findViewById(R.id.VideoView);
        // The player resolves the stream in the background; the VideoView's shadow records the URI
        // it is handed, which is polled for up to 100 steps.
        for (int i = 0; i < 100 && shadowOf(view).getVideoURIString() == null; i++) {
            Start.step();
        }
        assertEquals("http://127.0.0.1:18080/video/stream?v=t-oWfE3Gh98&signature=52B&title=video",
                shadowOf(view).getVideoURIString());
    }

    @Test
    public void playerSaysSoWhenTheVideoHasNoStream() throws Exception {
        play("no-such-video");
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Start.step();
        }
        assertEquals("Video is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoTaskRunWithAVideoIdAsItsDocumentationShowsGivesTheStream() throws Exception {
        // A one-element array, so the anonymous Handler can store the result that the test then
        // reads. Both run on the main thread, since the handler's messages are delivered when
        // step() idles the main looper.
        final String[] url = new String[1];
        VideoUrlTask task = new VideoUrlTask(RuntimeEnvironment.getApplication(), VideoQuality.MEDIUM);
        task.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                url[0] = message.getData().getString("PARAMETER_VIDEO_URL_RESULT");
            }
        });
        // The result arrives only as a message carrying the URL under PARAMETER_VIDEO_URL_RESULT,
        // so the loop steps until the handler has stored it.
        task.execute("t-oWfE3Gh98");
        for (int i = 0; i < 100 && url[0] == null; i++) {
            Start.step();
        }
        assertEquals("http://127.0.0.1:18080/video/stream?v=t-oWfE3Gh98&signature=52B&title=video", url[0]);
    }

    private static VideoPlayerActivity play(String id) {
        // Puts the id in the url extra, as a tap in the video list does.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("url", id);
        return Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
    }

    @Test
    public void channelLinkOpensInTheBrowser() throws Exception {
        FragmentTabs tabs = openMediaCenter();
        tabs.findViewById(R.id.button_videos).performClick();
        // Videos is pressed first, since the test expects the channel logo on that page.
        tabs.findViewById(R.id.youtube_logo).performClick();
        Intent go = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        assertEquals("http://www.youtube.com/user/exampleclub", go.getDataString());
    }

    @Test
    public void photoGalleryScreenShowsTheLoadedPhotos() throws Exception {
        Label photo = new Label();
        photo.setText(PHOTO);
        // the photo list as the Media Center tab leaves it
        Paok.getContentByType().put(Section.PhotoGallery, new ArrayList<Label>(Arrays.asList(photo)));
        // Only the screen extra is given: the gallery takes its photos from the PhotoGallery cache
        // filled above, so the flow has one page.
        FragmentLoaderActivity screen = screen(new Intent().putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.PHOTO_GALLERY));
        ViewFlow flow = (ViewFlow) screen.findViewById(R.id.viewflow);
        assertEquals(1, flow.getAdapter().getCount());
        awaitPicture((ImageView) flow.getSelectedView(), 160);
    }

    @Test
    public void galleryNewScreenShowsThePicturesOfTheGivenTeamAndATapOpensOne() throws Exception {
        Team team = new Team();
        // Starters and substitutes are interleaved. The grid is expected to show only the
        // substitutes, in order: two items, with index 1 being the second substitute.
        team.addStarter("Photo 1");
        team.addSubstitute(PHOTO);
        team.addStarter("Photo 2");
        team.addSubstitute("http://127.0.0.1:18080/images/club.png");
        FragmentLoaderActivity screen = screen(new Intent()
                .putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.GALLERY_NEW_FRAGMENT).putExtra("LOADED_DATA", team));
        GridView grid = (GridView) screen.findViewById(R.id.gridViewMain);
        assertEquals(2, grid.getAdapter().getCount());
        awaitPicture((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image), 160);

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/images/club.png", ((Entry) open.getSerializableExtra("LOADED_DATA")).getValue());
    }

    private static FragmentLoaderActivity screen(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), FragmentLoaderActivity.class);
        FragmentLoaderActivity activity = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
        // idle runs only the tasks already due, without advancing the clock or sleeping as step
        // does. It is the only settling these screens get before their views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The example photo's URL on the running server, used by the photo list, the team test and the
     * PhotoGallery cache.
     */
    private static final String PHOTO = "http://127.0.0.1:18080/images/photo.png";
}
