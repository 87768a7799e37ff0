/*
 * Runs the whole app under Robolectric against a StandInServer: serve() starts the server, and
 * launch() builds SplashActivity and pumps the main looper with step() until the splash asks for
 * FragmentTabs. It then builds FragmentTabs and pumps until the home news is cached. The start
 * test then lays out the decor view, prints its visible text and draws it into a PNG. The other
 * test classes reuse Host, the two TabHost shadows, serve, Served, step and launch. A server must
 * be running before launch and must be stopped afterwards so the next run can bind the port.
 */
package com.lanvelia.paokfc;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.activities.SplashActivity;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.services.LoaderService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import standin.StandInServer;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in server on the example
 * content (stubs/content). It launches SplashActivity, the manifest's launcher, idles until that
 * starts FragmentTabs, builds FragmentTabs, prints the text on screen and saves a screenshot
 * under target/screens/. Surefire leaves it out of the test run; run it with
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class, shadows = {Start.RealTabHost.class, Start.RealTabSpec.class}, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The app with the host's part that Robolectric leaves out: binding the manifest's
     * LoaderService, which the app binds in Paok.onCreate.
     */
    public static class Host extends Paok {
        @Override
        public void onCreate() {
            // The binder is registered before super.onCreate, where Paok binds, so the bind finds
            // LoaderService's binder. create() runs the service's onCreate, and onBind is called
            // directly with the same intent to get that binder.
            Intent bind = new Intent(this, LoaderService.class);
            LoaderService service = Robolectric.buildService(LoaderService.class, bind).create().get();
            shadowOf(this).setComponentNameAndServiceForBindService(
                    new ComponentName(this, LoaderService.class), service.onBind(bind));
            super.onCreate();
        }
    }

    /**
     * Lets TabHost run its own code: Robolectric's built-in shadow of it only lists the tabs, so
     * no tab would ever be selected and no tab fragment shown.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // An empty shadow, listed in @Config next to RealTabHost, so TabSpec's own code runs instead
    // of Robolectric's built-in shadow.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Starts the stand-in server on the example content, at the port the URL settings name; waits
     * while another run on this machine holds the port.
     */
    public static StandInServer serve() throws Exception {
        // A relative path, resolved against the working directory, so the run must start from the
        // project root.
        return serve(Paths.get("stubs/content"));
    }

    /** The same on other content, in the given folder. */
    public static StandInServer serve(Path folder) throws Exception {
        // Retries only on BindException, every 500 ms. Since i goes from 0 to 600, that is 601
        // attempts and about 300 s of waiting before the last BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                return StandInServer.start(StandInServer.PORT, folder);
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Serves the example content around each test (a JUnit rule), the app's caches cleared first:
     * they are static, and a test starts without what another left there.
     */
    public static class Served extends ExternalResource {
        private StandInServer server;

        @Override
        protected void before() throws Exception {
            Paok.clearCaches();
            server = serve();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public StandInServer server() {
            return server;
        }
    }

    /** Runs the main looper for a step, letting replies from the loader threads arrive. */
    public static void step() throws InterruptedException {
        // Advances the main looper's clock by 100 ms and runs what falls due. The real 50 ms sleep
        // lets loader threads, which run in real time, post replies for the next step. So n steps
        // take at least n × 50 ms; for example, 300 steps take at least 15 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    /** Launches SplashActivity, idles until it starts FragmentTabs and builds that. */
    public static ActivityController<FragmentTabs> launch() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // getNextStartedActivity removes the intent it returns, so it is polled once per step
        // until the splash has called startActivity.
        for (int i = 0; i < 300 && next == null; i++) {
            step();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        // next == null is tested first, so a timeout reports null instead of failing on
        // getComponent.
        if (next == null || !FragmentTabs.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("SplashActivity did not start FragmentTabs: " + next);
        }
        // Robolectric does not follow startActivity, so FragmentTabs is built from the splash's
        // own intent, extras included.
        ActivityController<FragmentTabs> tabs = Robolectric.buildActivity(FragmentTabs.class, next).setup();
        // A timeout here is not an error: the controller is returned even if GeneralNewsHome never
        // reached the cache.
        for (int i = 0; i < 300 && Paok.getContentByType().get(Section.GeneralNewsHome) == null; i++) {
            step();
        }
        return tabs;
    }

    @Test
    public void start() throws Exception {
        StandInServer server = serve();
        try {
            ActivityController<FragmentTabs> tabs = launch();
            // let the images of the home screen arrive
            for (int i = 0; i < 20; i++) {
                step();
            }
            View root = tabs.get().getWindow().getDecorView();
            // The view is measured EXACTLY at its current size and laid out again, so views filled
            // by the late loads get positions before the text is read and the pixels drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("---- screen text ----\n" + text + "---------------------");
            // Real pixels are drawn because the class runs in GraphicsMode NATIVE; an existing
            // file is overwritten.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/home.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    // Walks depth-first in child order, appending each non-empty TextView's text on its own line,
    // with buttons included since they are TextViews. A view that is not VISIBLE is skipped along
    // with its whole subtree.
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
