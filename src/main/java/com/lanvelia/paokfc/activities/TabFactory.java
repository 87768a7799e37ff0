/*
 * Supplies each TabHost tab with a plain View of zero minimum size as its content, made with the
 * context given at construction; the tag is ignored.
 */
package com.lanvelia.paokfc.activities;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty placeholder view. The tab's real content is the fragment that
 * TabManager shows in its own container.
 */
class TabFactory implements TabHost.TabContentFactory {

    private final Context context;

    public TabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
