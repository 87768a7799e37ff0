/*
 * Supplies three fixed pages, each inflated from its own layout, together with their titles read
 * from string resources for a TitleProvider consumer. The view type equals the position, so a
 * recycled convertView is only ever handed back for the page it was built for. getView returns
 * that view without changes.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelia.paokfc.R;

import org.taptwo.android.widget.TitleProvider;

public class NewsTabsAdapter extends BaseAdapter implements TitleProvider {

	private String[] titles;

	private LayoutInflater inflater;

	{
		// Allocated in an instance initializer, which runs before the constructor body fills the
		// three slots.
		titles = new String[3];
	}

	public NewsTabsAdapter(Context c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titles[0] = c.getResources().getString(R.string.title_news);
		titles[1] = c.getResources().getString(R.string.title_interviews);
		titles[2] = c.getResources().getString(R.string.title_games);
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return 3;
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
		// Only a missing view is inflated; no page content is bound here, so a reused page keeps
		// whatever it already shows.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.component_news, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.component_interviews, null);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.component_games_news, null);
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
