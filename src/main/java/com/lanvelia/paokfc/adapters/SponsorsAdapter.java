/*
 * Shows Team entries where a null category marks a header row with a bold name, and any other
 * entry becomes a logo row. getItemViewType, getView and isEnabled all apply that same null test.
 * Headers are therefore recycled only into header views and ignore taps.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Team;

import java.util.List;

public class SponsorsAdapter extends ArrayAdapter<Team> {

	private Context context = null;

	private List<Team> items;

	public SponsorsAdapter(Context context, int resource, int textViewResourceId, List<Team> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int pos) {
		return items.get(pos).getCategory() == null ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		View view = null;

		Team entry = items.get(position);

		if (convertView != null) {
			view = convertView;
		} else {
			// The header layout is the same row_more_list_style_header that MoreListAdapter uses
			// for its headers, so both lists share the title id.
			if (items.get(position).getCategory() == null)
				view = View.inflate(context, R.layout.row_more_list_style_header, null);
			else
				view = View.inflate(context, R.layout.row_sponsors, null);
		}

		if (convertView == null) {
			if (items.get(position).getCategory() == null) {
				holder.nameView = (TextView) view.findViewById(R.id.title);
				holder.nameView.setTypeface(AppUtils.getBoldFont());
			} else
				holder.logoView = (ImageView) view.findViewById(R.id.image);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (items.get(position).getCategory() == null)
			holder.nameView.setText(entry.getName());
		else {
			// getSquadEntry(false) supplies the logo URL. When it is null, the placeholder
			// drawable is set directly, which also replaces any logo left in a recycled view.
			if (entry.getSquadEntry(false) != null) {
				UrlImageViewHelper.setUrlDrawable(holder.logoView, entry.getSquadEntry(false), R.drawable.row_logo);
			} else {
				holder.logoView.setImageResource(R.drawable.row_logo);
			}

		}

		holder.tag = items.get(position);
		view.setTag(holder);
		return view;
	}

	@Override
	public boolean isEnabled(int pos) {
		return (getItemViewType(pos) == 0) ? false : true;
	}
}
