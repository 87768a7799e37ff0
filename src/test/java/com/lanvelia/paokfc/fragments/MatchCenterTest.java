package com.lanvelia.paokfc.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.Start;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.FragmentTabs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Host.class)
public class MatchCenterTest {

    static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String s = view.getClass().getSimpleName();
        if (view instanceof TextView) s += " '" + ((TextView) view).getText() + "'";
        if (view instanceof ListView || view instanceof GridView) s += " count=" + (((android.widget.AdapterView) view).getAdapter() == null ? -1 : ((android.widget.AdapterView) view).getAdapter().getCount());
        System.out.println(indent + s);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + " ");
    }

    @Test
    public void explore() throws Exception {
        StandInServer server = Start.serve();
        try {
            ActivityController<FragmentTabs> tabs = Start.launch();
            FragmentTabs a = tabs.get();
            ((android.widget.TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Match Center");
            for (int i = 0; i < 10; i++) step();
            GridView grid = (GridView) a.findViewById(R.id.gridViewMain);
            System.out.println("grid " + grid.getAdapter().getCount());
            View tile = grid.getAdapter().getView(0, null, grid);
            grid.performItemClick(tile, 0, 0);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("next " + next);
            ActivityController<FragmentLoaderActivity> league = Robolectric.buildActivity(FragmentLoaderActivity.class, next).setup();
            for (int i = 0; i < 20; i++) step();
            dump(league.get().getWindow().getDecorView(), "");
            ListView list = (ListView) league.get().findViewById(android.R.id.list);
            int pos = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) { if (list.getAdapter().isEnabled(i)) { pos = i; } }
            System.out.println("pos " + pos);
            // find match 13/12/2026
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                Object tag = ((com.lanvelia.paokfc.image.ViewHolder) row.getTag()).tag;
                if (tag != null && "13/12/2026".equals(((com.lanvelia.paokfc.model.MatchDetails) tag).getTime())) {
                    list.performItemClick(row, i, 0);
                }
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("next " + next);
            ActivityController<FragmentLoaderActivity> details = Robolectric.buildActivity(FragmentLoaderActivity.class, next).setup();
            for (int i = 0; i < 10; i++) step();
            dump(details.get().getWindow().getDecorView(), "");
            for (int id : new int[] {R.id.button_entekada, R.id.button_analisi, R.id.button_statistika}) {
                details.get().findViewById(id).performClick();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                System.out.println("next " + next + " " + next.getExtras());
                ActivityController<FragmentLoaderActivity> s = Robolectric.buildActivity(FragmentLoaderActivity.class, next).setup();
                for (int i = 0; i < 30; i++) step();
                dump(s.get().getWindow().getDecorView(), "");
            }
        } finally {
            server.stop();
        }
    }
}
