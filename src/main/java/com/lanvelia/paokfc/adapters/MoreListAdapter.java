/*
 * Builds a fixed menu of titled entries in the constructor from string and drawable resources,
 * each entry tied to a Screen, and renders them with two row layouts. The entries go into a
 * private list and are also passed to ArrayAdapter.add. The inherited getCount therefore follows
 * the ArrayAdapter's store, while getView and getItemViewType index the private list; both hold
 * the same items in the same order. Entries whose isEnabled() is true get the header layout with a
 * bold title, and the others get a row with an icon.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Item;

import java.util.ArrayList;
import java.util.List;

public class MoreListAdapter extends ArrayAdapter<Item> {

	private Context context = null;

	private List<Item> items;

	public MoreListAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
		this.context = context;
		if (items == null) {
			items = new ArrayList<Item>();
		}
		items.clear();
		// The order of these calls is the on-screen order. The two entries built with a boolean
		// and NONE_DO_NOT_LOAD_ANY_FRAGMENT split the list into two groups.
		items.add(new Item(context.getResources().getString(R.string.more_header_team), true,
				Screen.NONE_DO_NOT_LOAD_ANY_FRAGMENT));
		items.add(new Item(context.getResources().getString(R.string.more_team), R.drawable.team, Screen.TEAM));
		
		items.add(new Item(context.getResources().getString(R.string.more_arena), R.drawable.location,
				Screen.ARENA));
		items.add(new Item(context.getResources().getString(R.string.more_history), R.drawable.paokservicelogo,
				Screen.HISTORY));

		items.add(new Item(context.getResources().getString(R.string.more_sponsor), R.drawable.paokservicelogo,
				Screen.SPONSORS));

		items.add(new Item(context.getResources().getString(R.string.more_megastore),
				R.drawable.paokservicelogo, Screen.MEGASTORE_SHOW_IN_BROWSER));

		items.add(new Item(context.getResources().getString(R.string.more_header_social), true,
				Screen.NONE_DO_NOT_LOAD_ANY_FRAGMENT));

		items.add(new Item(context.getResources().getString(R.string.more_links), R.drawable.links, Screen.LINKS));

		items.add(new Item(context.getResources().getString(R.string.more_about), R.drawable.about, Screen.ABOUT));

		items.add(new Item(context.getResources().getString(R.string.live_settings), R.drawable.settings_icon,
				Screen.LIVE_SETTING));
		items.add(new Item(context.getResources().getString(R.string.push_settings), R.drawable.settings_icon,
				Screen.PUSH_SETTINGS));

		for (Item item : items) {
			add(item);
		}

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int pos) {
		// Returns type 0 for isEnabled() entries and 1 for the rest, matching the two layouts
		// chosen in getView.
		return items.get(pos).isEnabled() ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		View view = null;

		Item entry = items.get(position);

		if (convertView != null) {
			view = convertView;
		} else if (!items.get(position).isEnabled()) {
			view = View.inflate(context, R.layout.row_more_list_style, null);
		} else {
			view = View.inflate(context, R.layout.row_more_list_style_header, null);
		}

		// Only freshly inflated rows need their children looked up; recycled rows bring their
		// holder in the tag.
		if (convertView == null) {
			if (!items.get(position).isEnabled()) {
				holder.nameView = (TextView) view.findViewById(R.id.text);
				holder.logoView = (ImageView) view.findViewById(R.id.image);
				holder.nameView.setTypeface(AppUtils.getRegularFont());
			} else {
				holder.nameView = (TextView) view.findViewById(R.id.title);
				holder.nameView.setTypeface(AppUtils.getBoldFont());
			}
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (!items.get(position).isEnabled()) {
			holder.nameView.setText(entry.getTitle());
			// The value of getPosition() is used here as a drawable resource id.
			holder.logoView.setImageResource(entry.getPosition());
		} else {
			holder.nameView.setText(entry.getTitle());
		}

		// The Screen travels with the view's tag, so code that reads the tag later can tell which
		// screen the row stands for.
		holder.screen = entry.getScreen();

		view.setTag(holder);
		return view;
	}

}
