/*
 * Shows Contact entries in row_match_lineup rows, with street and city on the home side and phone
 * and email on the away side. Each view is looked up once per inflated row and stored in a
 * ViewHolder on the row's tag, and every call rewrites all four texts. isEnabled is not
 * overridden, so rows stay selectable, unlike in MatchGoalsAdapter.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Contact;

import java.util.List;

public class MatchLineupAdapter extends ArrayAdapter<Contact> {

	private List<Contact> items;
	private Context context = null;

	public MatchLineupAdapter(Context context, int resource, int textViewResourceId,
			List<Contact> items) {
		super(context, resource, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}
	
	/**
	 * One view type lets the list reuse any row for any position.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		Contact rowItem = items.get(position);

		View rowView;

		if (convertView == null) {
			rowView = View.inflate(context, R.layout.row_match_lineup, null);
		} else {
			rowView = convertView;
		}

		// Names use the bold font and the two jersey fields the regular font.
		if (convertView == null) {
			holder.nameView = (TextView)rowView.findViewById(R.id.home_name);
			holder.dateView = (TextView)rowView.findViewById(R.id.home_jersey);
			
			holder.timeView = (TextView)rowView.findViewById(R.id.away_name);
			holder.venueView = (TextView)rowView.findViewById(R.id.away_jersey);
			
			holder.nameView.setTypeface(AppUtils.getBoldFont());
			holder.timeView.setTypeface(AppUtils.getBoldFont());
			holder.dateView.setTypeface(AppUtils.getRegularFont());
			holder.venueView.setTypeface(AppUtils.getRegularFont());
		} else {
			// A reused row returns the holder saved by setTag.
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Null fields are written too, which clears what a recycled row still shows.
		holder.nameView.setText(rowItem.getStreet());
		
		holder.dateView.setText(rowItem.getCity());
		
		holder.timeView.setText(rowItem.getPhone());
		
		holder.venueView.setText(rowItem.getEmail());

		
		rowView.setTag(holder);
		return rowView;
	}
}
