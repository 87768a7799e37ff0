package h12scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.FragmentTabs;
import com.lanvelia.paokfc.activities.Screen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H12ScratchTest {
	static void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(new File("/tmp/h12-" + name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void shots() throws Exception {
		StandInServer server = null;
		for (int i = 0; server == null; i++) { try { server = Start.serve(); } catch (java.net.BindException e) { if (i > 600) throw e; Thread.sleep(500); } }
		try {
			FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
			((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("More");
			for (int i = 0; i < 10; i++) Start.step();
			shot(tabs, "menu");
			for (int v : new int[] {2, 3, 5, 4, 8, 9}) {
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoaderActivity.class)
						.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.SCHEDULE).putExtra("VIEW_TO_SHOW", v);
				FragmentLoaderActivity a = Robolectric.buildActivity(FragmentLoaderActivity.class, intent).setup().get();
				for (int i = 0; i < 30; i++) Start.step();
				shot(a, "v" + v);
			}
		} finally {
			server.stop();
		}
	}
}
