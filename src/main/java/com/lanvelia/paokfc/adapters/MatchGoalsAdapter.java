/*
 * Shows Contact entries in row_match_details_goals rows: street and city fill the home name and
 * minute, and phone and email fill the away name and minute. A row is inflated and its views
 * looked up only when no view comes back for reuse, after which the ViewHolder rides on the row's
 * tag. Rows are display only and cannot be selected.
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

public class MatchGoalsAdapter extends ArrayAdapter<Contact> {

	private List<Contact> items;
	private Context context = null;

	public MatchGoalsAdapter(Context context, int resource, int textViewResourceId,
			List<Contact> items) {
		super(context, resource, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}
	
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
			rowView = View.inflate(context, R.layout.row_match_details_goals, null);
		} else {
			rowView = convertView;
		}

		// In this layout dateView and venueView hold the two minute texts.
		if (convertView == null) {
			holder.nameView = (TextView)rowView.findViewById(R.id.home_name);
			holder.dateView = (TextView)rowView.findViewById(R.id.home_minute);
			
			holder.timeView = (TextView)rowView.findViewById(R.id.away_name);
			holder.venueView = (TextView)rowView.findViewById(R.id.away_minute);
			
			holder.nameView.setTypeface(AppUtils.getBoldFont());
			holder.timeView.setTypeface(AppUtils.getBoldFont());
			holder.dateView.setTypeface(AppUtils.getRegularFont());
			holder.venueView.setTypeface(AppUtils.getRegularFont());
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		// A null field becomes an empty string so a recycled row does not keep the previous item's
		// text, and a non-null value is shown as is.
		if (rowItem.getStreet() != null) {
			holder.nameView.setText(rowItem.getStreet());
		} else {
			holder.nameView.setText("");
		}
		
		if (rowItem.getCity() != null) {
			holder.dateView.setText(rowItem.getCity());
		} else {
			holder.dateView.setText("");
		}
		
		if (rowItem.getPhone() != null) {
			holder.timeView.setText(rowItem.getPhone());
		} else {
			holder.timeView.setText("");
		}
		
		 if (rowItem.getEmail() != null) {
			 holder.venueView.setText(rowItem.getEmail());
         } else {
        	 holder.venueView.setText("");
         }

		
		rowView.setTag(holder);
		return rowView;
	}
	
	 /**
	  * Returning false for every position keeps all rows from being clicked or highlighted.
	  */
	 @Override
	    public boolean isEnabled(int position) {
	        return false;
	    }
}
