/*
 * Builds the app's main screen: a TabHost with four tabs, handled by TabManager, that show
 * MainFragment, MultimediaFragment, SeasonFragment and MoreFragment under icon-only indicators.
 * onCreate also sets up crash reporting and resets Paok's error-dialog flag. It then reselects the
 * tab saved by onSaveInstanceState, passes the launching intent through onNewIntent once, and
 * registers with AppRater and the push service. onNewIntent records analytics when an intent has
 * isComingFromMatchNotification set, and onBackPressed asks a visible MoreFragment whether back
 * may proceed.
 */
package com.lanvelia.paokfc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.mpns.util.PushRegistration;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.fragments.MainFragment;
import com.lanvelia.paokfc.fragments.MoreFragment;
import com.lanvelia.paokfc.fragments.MultimediaFragment;
import com.lanvelia.paokfc.fragments.SeasonFragment;
import com.lanvelia.paokfc.image.AppRater;
import com.lanvelia.paokfc.image.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class FragmentTabs extends FragmentActivity {

    TabHost tabHost;
    TabManager tabManager;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyLanguage();
        Crittercism.initialize(getApplicationContext(),"YOUR_CRITTERCISM_APP_ID");
        Paok.setErrorDialogShown(false);
        setContentView(R.layout.fragment_tabs);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup must run before any tab is added, because the host here is found by id in the
        // layout rather than created by a TabActivity.
        tabHost.setup();
        tabManager = new TabManager(this, tabHost, R.id.realtabcontent);

        // The tag strings are the values onSaveInstanceState stores and setCurrentTabByTag reads
        // back, so a renamed tag must match those uses; onBackPressed also searches the fragment
        // manager for the string More.
        tabManager.addTab(tabHost.newTabSpec("Home Screen").setIndicator(createTabIndicator(R.drawable.menu_bar_icon_home)),
                MainFragment.class, null);
        tabManager.addTab(tabHost.newTabSpec("Media Center").setIndicator(createTabIndicator(R.drawable.menu_bar_icon_multimedia)),
                MultimediaFragment.class, null);
        tabManager.addTab(tabHost.newTabSpec("Match Center").setIndicator(createTabIndicator(R.drawable.menu_bar_icon_news)),
                SeasonFragment.class, null);
        tabManager.addTab(tabHost.newTabSpec("More").setIndicator(createTabIndicator(R.drawable.menu_bar_icon_more)),
                MoreFragment.class, null);

        // On recreation, the tab chosen before is reselected from the tab key written in
        // onSaveInstanceState; on a first start the host keeps its default tab.
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        // Process an incoming intent, once: a recreation brings the same intent again.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }

        // AppRater registration
        AppRater.onLaunch(this);

        // Registration for mpns service.
        appContext = getApplicationContext();
        // Each onCreate registers with the push service, using the sender id and the token taken
        // from string resources.
        PushRegistration.register(this, getString(R.string.sender_mpns_id), getString(R.string.auth_token));
    }

    /**
     * Inflates tab_indicator and sets the given drawable as the background of its icon view. Each
     * call returns a fresh view, because a view can have only one parent and so cannot serve two
     * tabs.
     */
    private View createTabIndicator(int drawableResourceId) {
        View viewIndicators = View.inflate(this, R.layout.tab_indicator, null);
        ImageView image = (ImageView) viewIndicators.findViewById(R.id.icon);
        image.setBackgroundResource(drawableResourceId);

        return viewIndicators;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", tabHost.getCurrentTabTag()); // save the tab selected
    }

    @Override
    public void onBackPressed() {
        // MoreFragment may handle back itself. It is asked only when a fragment tagged More exists
        // and is visible, so back on any other tab goes straight to the default handling.
        Fragment fragmentToCheck = getSupportFragmentManager().findFragmentByTag("More");
        boolean isBackAllowed = true; // initially everything should be ok.
        if (fragmentToCheck != null && fragmentToCheck.isVisible()) {
            MoreFragment moreFrag = (MoreFragment) fragmentToCheck;
            // A false answer consumes the press: super.onBackPressed is skipped and the activity
            // stays open.
            isBackAllowed = moreFrag.handleBackPressed();
        }
        if (isBackAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Check for the case that the app was opened through the schedule match notification.
        // For Google analytics and Flurry purpose
        if (intent != null && intent.getBooleanExtra("isComingFromMatchNotification", false)) {
            // The tracker's context is set here because onCreate calls this method before onStart
            // has run activityStart.
            EasyTracker.getInstance().setContext(Paok.getAppContext());
            EasyTracker.getTracker().sendEvent("ui",     // category
                    "notification_clicked",  // action
                    "match_notification", // label
                    0L); // value
            Map<String, String> params = new HashMap<String, String>();
            params.put("Internal Notification Clicked", "Scheduled Match Notification");
            FlurryAgent.logEvent("Notifications", params);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        EasyTracker.getInstance().activityStart(this);
        // Start an Flurry session.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
        super.onStart();
    }

    @Override
    protected void onStop() {
        EasyTracker.getInstance().activityStop(this);
        // Ends the Flurry session.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Runs the Play services check each time the activity returns to the foreground, before
        // super.onResume.
        AppUtils.checkPlayServices(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
