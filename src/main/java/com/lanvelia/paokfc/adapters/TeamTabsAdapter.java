/*
 * Supplies tab pages with titles from string resources for a TitleProvider consumer, inflating a
 * players layout for position 0 and an administration layout for position 1. getCount reports 1,
 * so an adapter view asks only for position 0. The second layout and title are reached only when
 * getView or getTitle is called with 1 directly.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelia.paokfc.R;

import org.taptwo.android.widget.TitleProvider;

public class TeamTabsAdapter extends BaseAdapter implements TitleProvider {

    private final String[] titles;
    {
        // The initializer runs before the constructor, so the array exists when the two titles are
        // written into it.
        titles = new String[2];
    }
    
    private LayoutInflater inflater;

    public TeamTabsAdapter(Context c) {
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titles[0] = c.getResources().getString(R.string.title_player);
        titles[1] = c.getResources().getString(R.string.title_technical_stuff);
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so a recycled view is only handed back to the
        // page that created it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = this.getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.component_team_players, null);
                     break;
                case 1:
                    convertView = inflater.inflate(R.layout.component_team_administration, null);
                    break;
            
                
            }
            
        }
        
        return convertView;
    }

    @Override
    public String getTitle(int position) {
        return titles[position];
    }

}
