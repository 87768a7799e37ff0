/*
 * Binds MatchAnalysisItem entries to row_match_analysis rows, each showing a home side and an away
 * side with a minute between them. Views are looked up once per inflated row and kept in a
 * ViewHolder set as the row's tag. Every later call only rewrites texts and icons, so a reused row
 * never keeps values from its previous item.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.MatchAnalysisItem;

import java.util.List;

public class MatchAnalysisAdapter extends ArrayAdapter<MatchAnalysisItem> {

	private List<MatchAnalysisItem> items;
	private Context context = null;

	public MatchAnalysisAdapter(Context context, int resource, int textViewResourceId,
			List<MatchAnalysisItem> items) {
		super(context, resource, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}
	
	/**
	 * With one view type, a row handed back for reuse always has this layout.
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
		MatchAnalysisItem rowItem = items.get(position);

		View rowView;

		if (convertView == null) {
			rowView = View.inflate(context, R.layout.row_match_analysis, null);
		} else {
			rowView = convertView;
		}

		if (convertView == null) {
			// Holder fields are filled by position, not by name: dateView holds the home jersey,
			// timeView the away name, venueView the away jersey and scoreView the minute.
			holder.nameView = (TextView)rowView.findViewById(R.id.home_name);
			holder.dateView = (TextView)rowView.findViewById(R.id.home_jersey);
			
			holder.timeView = (TextView)rowView.findViewById(R.id.away_name);
			holder.venueView = (TextView)rowView.findViewById(R.id.away_jersey);
			
			holder.scoreView = (TextView)rowView.findViewById(R.id.match_minute);
			
			holder.logoView = (ImageView)rowView.findViewById(R.id.home_action);
			holder.badgeView = (ImageView)rowView.findViewById(R.id.away_action);
			
			// Names are bold, while jerseys and the minute use the regular font.
			holder.nameView.setTypeface(AppUtils.getBoldFont());
			holder.timeView.setTypeface(AppUtils.getBoldFont());
			holder.dateView.setTypeface(AppUtils.getRegularFont());
			holder.venueView.setTypeface(AppUtils.getRegularFont());
			holder.scoreView.setTypeface(AppUtils.getRegularFont());
		} else {
			// The holder saved by setTag on an earlier call is reused, so no findViewById runs for
			// a recycled row.
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Each text is written even when null, which clears what a recycled view still shows.
		holder.nameView.setText(rowItem.getHomeName());
		
		holder.dateView.setText(rowItem.getHomeJersey());
		
		holder.timeView.setText(rowItem.getAwayName());
		
		holder.venueView.setText(rowItem.getAwayJersey());
		 
		holder.scoreView.setText(rowItem.getMinute());

		// A resource id of 0 means no action for that side, and clears the icon.
		holder.logoView.setImageResource(rowItem.getHomeActionResId());
		
		holder.badgeView.setImageResource(rowItem.getAwayActionResId());
		
		rowView.setTag(holder);
		return rowView;
	}
}
