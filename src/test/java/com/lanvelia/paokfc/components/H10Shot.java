package com.lanvelia.paokfc.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentTabs;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H10Shot {
    @Test
    public void shot() throws Exception {
        StandInServer server = Start.serve();
        try {
            FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
            ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Media Center");
            for (int i = 0; i < 60; i++) Start.step();
            tabs.findViewById(R.id.button_videos).performClick();
            VideosListComponent videos = (VideosListComponent) ((android.widget.ViewFlipper) tabs.findViewById(R.id.main_flipper)).getChildAt(1);
            com.lanvelia.paokfc.model.Lineup video = new com.lanvelia.paokfc.model.Lineup();
            video.setCoach("Goals of the week");
            video.setReferee("Sat, 12 Dec 2026");
            android.os.Bundle data = new android.os.Bundle();
            data.putSerializable("RESULTS", new java.util.ArrayList<>(java.util.Arrays.asList(video)));
            android.os.Message reply = android.os.Message.obtain(null, R.id.message_finished);
            reply.setData(data);
            java.lang.reflect.Field m = VideosListComponent.class.getDeclaredField("messenger");
            m.setAccessible(true);
            ((android.os.Messenger) m.get(videos)).send(reply);
            for (int i = 0; i < 10; i++) Start.step();
            save(tabs.getWindow().getDecorView(), "/tmp/h10-videos.png");
            com.lanvelia.paokfc.model.Team team = new com.lanvelia.paokfc.model.Team();
            team.addStarter("a"); team.addSubstitute("http://127.0.0.1:18080/images/photo.png");
            team.addStarter("b"); team.addSubstitute("http://127.0.0.1:18080/images/club.png");
            android.content.Intent in = new android.content.Intent(tabs, com.lanvelia.paokfc.activities.FragmentLoaderActivity.class)
                .putExtra("FRAGMENT_TO_LOAD_PARAMETER", com.lanvelia.paokfc.activities.Screen.GALLERY_NEW_FRAGMENT).putExtra("LOADED_DATA", team);
            android.app.Activity a = Robolectric.buildActivity(com.lanvelia.paokfc.activities.FragmentLoaderActivity.class, in).setup().get();
            for (int i = 0; i < 30; i++) Start.step();
            save(a.getWindow().getDecorView(), "/tmp/h10-gnew.png");
            in = new android.content.Intent(tabs, com.lanvelia.paokfc.activities.FragmentLoaderActivity.class)
                .putExtra("FRAGMENT_TO_LOAD_PARAMETER", com.lanvelia.paokfc.activities.Screen.PHOTO_GALLERY);
            a = Robolectric.buildActivity(com.lanvelia.paokfc.activities.FragmentLoaderActivity.class, in).setup().get();
            for (int i = 0; i < 30; i++) Start.step();
            save(a.getWindow().getDecorView(), "/tmp/h10-gallery.png");
        } finally {
            server.stop();
        }
    }
    static void save(View root, String f) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
