package h9scratch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.FragmentTabs;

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
@Config(application = Start.Host.class, shadows = {Start.RealTabHost.class, Start.RealTabSpec.class}, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Shot {
    @Test
    public void article() throws Exception {
        StandInServer server = Start.serve();
        try {
            FragmentTabs tabs = Start.launch().get();
            ListView list = (ListView) tabs.findViewById(android.R.id.list);
            for (int i = 0; i < 20 && list.getChildCount() == 0; i++) Start.step();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {}
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FragmentLoaderActivity a = Robolectric.buildActivity(FragmentLoaderActivity.class, open).setup().get();
            for (int i = 0; i < 20; i++) Start.step();
            View root = a.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("/tmp/h9-article.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
