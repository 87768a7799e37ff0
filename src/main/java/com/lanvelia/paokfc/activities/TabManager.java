/*
 * Swaps fragments in one container as the TabHost changes tab, so only the selected tab's fragment
 * is attached. addTab records each tab by its spec's tag and detaches any fragment already
 * registered under that tag. onTabChanged then detaches the old fragment and attaches or creates
 * the new one in a single transaction, and logs the tag as an analytics event.
 */
package com.lanvelia.paokfc.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {
    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;
    /**
     * Keyed by tab tag, so adding a second tab with the same tag replaces the first entry here.
     */
    private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
    /**
     * Null until the first tab change; compared by reference with the looked-up entry to skip
     * reselecting the same tab.
     */
    TabInfo currentTab;

    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        this.tabHost.setOnTabChangedListener(this);
    }
    
    
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabFactory(activity));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);

        // Check whether a fragment already exists for this tag; if so,
        // take it out of view, since no tab is shown at first.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }

        // Stored before tabHost.addTab, so the entry already exists if the TabHost reports a tab
        // change while the tab is being added.
        tabInfos.put(tag, info);
        tabHost.addTab(tabSpec);
    }
    
    

    @Override
    public void onTabChanged(String tabId) {
        try{
        	TabInfo newTab = this.tabInfos.get(tabId);
        	// Reselecting the current tab skips the transaction but still logs the event below.
        	if (currentTab != newTab) {
        		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        		if (currentTab != null && currentTab.fragment != null) {
        			ft.detach(currentTab.fragment);
        		}
        		if (newTab != null) {
        			if (newTab.fragment == null) {
                        // First selection builds the fragment from its class name and arguments
                        // and adds it under the tab tag, the same tag addTab looks up with
                        // findFragmentByTag.
                        newTab.fragment = Fragment.instantiate(activity, newTab.fragmentClass.getName(), newTab.arguments);
                        ft.add(containerId, newTab.fragment, newTab.tag);
                    } else {
                        ft.attach(newTab.fragment);
                    }
        		}

        		currentTab = newTab;
        		ft.commit();
        		// Runs the commit right away rather than later, so the swap is complete before
        		// this method returns.
        		activity.getSupportFragmentManager().executePendingTransactions();
        	}
        	FlurryAgent.logEvent(newTab.tag);
        }catch (Exception e) {
        	e.printStackTrace();
        	Log.e("PAOKFC", e.getMessage()==null?"On TabSelect Fail":e.getMessage());
		}
        
    }
}
