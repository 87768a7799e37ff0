/*
 * Lists Summary entries as rows of a title plus a logo. The logo comes from a URL when the
 * subtitle is long enough, and otherwise from a bundled drawable chosen by matching substrings in
 * the entry's URL or title. The superclass receives no objects, so getCount is overridden to
 * report the size of the private list. That list falls back to an empty one when null is passed.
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
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Item;
import com.lanvelia.paokfc.model.Summary;

import java.util.ArrayList;
import java.util.List;

public class SeasonMenuAdapter extends ArrayAdapter<Item> {

	private Context context = null;

	private List<Summary> items;

	public SeasonMenuAdapter(Context context, int resource, int textViewResourceId, List<Summary> objects) {
		super(context, resource, textViewResourceId);
		this.context = context;
		this.items = objects;
		if (items == null) {
			items = new ArrayList<Summary>();
		}
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int pos) {
		return 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		View view = null;

		Summary entry = items.get(position);

		if (convertView != null) {
			view = convertView;
		} else {
			view = View.inflate(context, R.layout.row_season_menu, null);
		}

		// A recycled view keeps its holder in the tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) {
			holder.nameView = (TextView) view.findViewById(R.id.text);
			holder.logoView = (ImageView) view.findViewById(R.id.image);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.nameView.setText(entry.getTitle());

		// A subtitle longer than 5 characters is passed to setUrlDrawable together with the logo view.
		if (entry.getSubtitle() != null && entry.getSubtitle().length() > 5) {
			UrlImageViewHelper.setUrlDrawable(holder.logoView, entry.getSubtitle());
		} else { // show default image to imageviews
			// The checks run in order and the first match wins. A URL holding both cup_ and euro
			// gets the cup logo. europaleague_2015 matches europaleague_ before the broader euro
			// test, so it gets the UEL logo. The Champions League test looks at the title, not the
			// URL.
			if (entry.getUrl().contains("superleague_")) // in league
				holder.logoView.setImageResource(R.drawable.superleague);
			else if (entry.getUrl().contains("cup_")) // FOR CUP GAMES
				holder.logoView.setImageResource(R.drawable.kipello_elladas);
			else if (entry.getTitle().contains("Champions League"))
                holder.logoView.setImageResource(R.drawable.cl_logo);
            else if (entry.getUrl().contains("europaleague_"))
                holder.logoView.setImageResource(R.drawable.uel_logo);
            else if (entry.getUrl().contains("friendly_"))
                holder.logoView.setImageResource(R.drawable.friendly_games);
            else if (entry.getUrl().contains("euro"))
                holder.logoView.setImageResource(R.drawable.uefa_ec);
			else
				holder.logoView.setImageResource(R.drawable.paok_logo);

		}

		// The row's Summary is kept in the holder for code that reads the view's tag.
		holder.tag = items.get(position);

		view.setTag(holder);
		return view;
	}
}
