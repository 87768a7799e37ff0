package com.lanvelia.paokfc.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.Fragment;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.components.*;
import com.lanvelia.paokfc.model.MatchDetails;

import java.io.File;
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
public class H15ShotsTest {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 40; i++) Start.step();
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/h15-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static FragmentLoaderActivity host(Fragment f, Bundle args) throws Exception {
        FragmentLoaderActivity a = Robolectric.buildActivity(FragmentLoaderActivity.class).setup().get();
        f.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        return a;
    }
    @Test
    public void shots() throws Exception {
        StandInServer server = Start.serve();
        try {
            Paok.clearCaches();
            FragmentLoaderActivity n = host(new NewsFragment(), null);
            shot(n, "news");
            n.findViewById(R.id.text_flow_title_right).performClick();
            n.findViewById(R.id.text_flow_title_right).performClick();
            shot(n, "gamesnews");
            shot(host(new TeamFragment(), null), "team");
            Bundle args = new Bundle(); args.putString("LOADED_DATA", "101");
            MatchDetails m = new MatchDetails(); m.setHomeTeamName("PAOK"); m.setAwayTeamName("Olympos FC");
            args.putSerializable("all_detail", m);
            shot(host(new tLineupFragment(), args), "tlineup");
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            a.setContentView(R.layout.component_schedule);
            ((ScheduleComponent) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).load();
            shot(a, "schedule");
            Activity t = Robolectric.buildActivity(Activity.class).setup().get();
            t.setContentView(R.layout.component_twitter);
            ((TwitterListComponent) ((android.view.ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0)).load();
            shot(t, "twitter");
        } finally { server.stop(); }
    }
}
