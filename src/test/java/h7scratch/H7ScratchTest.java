package h7scratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.lanvelia.paokfc.activities.*;
import com.lanvelia.mpns.activities.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class H7ScratchTest {
	@BeforeClass
	public static void p() { System.setProperty("robolectric.bindRealServices", "true"); }

	void run(String name, Class<? extends Activity> c, Intent i) {
		try {
			Activity a = Robolectric.buildActivity(c, i).setup().get();
			ShadowLooper.idleMainLooper();
			if (a instanceof FragmentTabs) {
				TabHost th = (TabHost) a.findViewById(android.R.id.tabhost);
				for (int t = 0; t < 4; t++) { th.setCurrentTab(t); ShadowLooper.idleMainLooper(); System.out.println("H7 tab " + t + " ok"); }
			}
			System.out.println("H7 OK " + name);
		} catch (Throwable e) {
			System.out.println("H7 FAIL " + name + " : " + e);
			StackTraceElement[] st = e.getStackTrace();
			for (int k = 0; k < Math.min(8, st.length); k++) System.out.println("H7    at " + st[k]);
			if (e.getCause() != null) System.out.println("H7    cause " + e.getCause());
		}
	}

	Intent li(Screen s, int view) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FragmentLoaderActivity.class).putExtra("FRAGMENT_TO_LOAD_PARAMETER", s);
		if (view >= 0) i.putExtra("VIEW_TO_SHOW", view);
		return i;
	}

	@Test
	public void all() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		run("tabs", FragmentTabs.class, new Intent(app, FragmentTabs.class));
		for (int v : new int[] {0, 2, 3, 4, 5, 6, 8, 9, 11}) run("schedule " + v, FragmentLoaderActivity.class, li(Screen.SCHEDULE, v));
		run("history details", FragmentLoaderActivity.class, li(Screen.HISTORY_DETAILS, -1));
		run("settings", SettingsActivity.class, new Intent(app, SettingsActivity.class));
		run("mpns prefs", MPNSPreferencesActivity.class, new Intent(app, MPNSPreferencesActivity.class));
		run("mpns tags", MPNSTagActivity.class, new Intent(app, MPNSTagActivity.class));
		run("mpns whatsnew", MPNSWhatsNewActivity.class, new Intent(app, MPNSWhatsNewActivity.class));
		run("mpns web", MPNSWebView.class, new Intent(app, MPNSWebView.class).putExtra("NOTIFICATION_URL", "about:blank"));
		run("splash", SplashActivity.class, new Intent(app, SplashActivity.class));
		run("video", VideoPlayerActivity.class, new Intent(app, VideoPlayerActivity.class).putExtra("url", "x"));
		run("arena map", ArenaMapActivity.class, new Intent(app, ArenaMapActivity.class));
	}
}
