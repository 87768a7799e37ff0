/*
 * Builds the about screen in code instead of from a layout. onCreate picks a theme, then stacks
 * one TextView per TEXTS pair in a padded vertical LinearLayout. It appends a version line read
 * from the PackageManager and wraps everything in a ScrollView. createText sets each view's id,
 * text and bottom padding. onKeyDown passes only a first back press to the superclass and refuses
 * every other key.
 */
package com.lanvelia.mpns.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelia.mpns.StringIds;
import com.lanvelia.mpns.ViewIds;

/**
 * The "about" page of the push settings: what the service is, its features, and the app's
 * version. Each text sits in its own view, in the order below.
 */
public class MPNSInfoActivity extends Activity
{

    /**
     * Pairs of view id and the string shown in that view.
     */
    private static final int[][] TEXTS = {
            {ViewIds.whatis, StringIds.pref_mpns_about},
            {ViewIds.whatitis, StringIds.whatitis},
            {ViewIds.featuresheader, StringIds.featuresheader},
            {ViewIds.features1, StringIds.features1},
            {ViewIds.features2, StringIds.features2},
            {ViewIds.features3, StringIds.features3},
            {ViewIds.abouit, StringIds.aboutit},
            {ViewIds.aboutit1, StringIds.aboutit1},
            {ViewIds.aboutit2, StringIds.aboutit2},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTheme must run before super.onCreate and before any view is made, or the Holo theme
        // would not reach those views; older platforms keep the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            setTheme(android.R.style.Theme_Holo);
        }
        super.onCreate(savedInstanceState);
        setTitle(StringIds.pref_mpns_about);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 10 density-independent pixels to pixels, e.g. 15 on a 1.5-density screen; the
        // cast truncates any fraction.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        for (int[] text : TEXTS)
        {
            content.addView(createText(text[0], getString(text[1])));
        }

        // If the package lookup fails this stays empty, and the version line then reads the header
        // followed by a lone space.
        String versionName = "";
        try
        {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        content.addView(createText(ViewIds.versionnumber, getString(StringIds.versionheader) + " " + versionName));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    private TextView createText(int id, String text)
    {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(text);
        // These 8 are raw pixels, not scaled by density like the container padding.
        view.setPadding(0, 0, 0, 8);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A held-down back key (repeat count above zero) and every other key return false without
        // reaching the superclass, so only a fresh back press gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
