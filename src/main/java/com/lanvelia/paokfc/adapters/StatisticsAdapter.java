/*
 * Draws each Stat as a title, the two counts as text and a pair of bars whose layout weights
 * follow the home and away counts. The bars use the two colours given to the constructor. Resource
 * ids of 0 are passed to the superclass because getView inflates row_statistics itself.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.Stat;

import java.util.ArrayList;

public class StatisticsAdapter extends ArrayAdapter<Stat> {
	private ArrayList<Stat> items;
	private Context context;

	private int homeColor;
	private int awayColor;

	public StatisticsAdapter(Context context, ArrayList<Stat> items, int homeColor, int awayColor) {
		super(context, 0, 0, items);
		this.context = context;
		this.items = items;
		this.homeColor = homeColor;
		this.awayColor = awayColor;
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StatisticsViewHolder holder = null;
		Stat s = items.get(position);

		if (convertView != null) {
			holder = (StatisticsViewHolder) convertView.getTag();
		} else {
			holder = new StatisticsViewHolder(this);
			convertView = View.inflate(context, R.layout.row_statistics, null);

			holder.title = (TextView) convertView.findViewById(R.id.statistics_title_text);

			holder.homeAttemptText = (TextView) convertView.findViewById(R.id.statistics_home_attemp_text);
			holder.awayAttemptText = (TextView) convertView.findViewById(R.id.statistics_away_attemp_text);

			holder.homePercentBar = (LinearLayout) convertView.findViewById(R.id.home_percent);
			holder.awayPercentBar = (LinearLayout) convertView.findViewById(R.id.away_percent);
			
			// The colours are the same for every row, so they are set once when the view is
			// inflated.
			holder.homePercentBar.setBackgroundColor(homeColor);
			holder.awayPercentBar.setBackgroundColor(awayColor);
		}

		holder.title.setText(s.getTitle());

		// Concatenating with an empty string turns the count into text, so the CharSequence
		// overload of setText is used.
		holder.homeAttemptText.setText("" + s.getHomeAttempts());
		holder.awayAttemptText.setText("" + s.getAwayAttempts());

		LinearLayout.LayoutParams homeLayoutParams = (LinearLayout.LayoutParams) holder.homePercentBar
				.getLayoutParams();
		LinearLayout.LayoutParams awayLayoutParams = (LinearLayout.LayoutParams) holder.awayPercentBar
				.getLayoutParams();

		// equal weights when both counts are zero
		if(s.getHomeAttempts()==0 && s.getAwayAttempts()==0)
		{
			// Weights of 0 and 0 would give neither bar any share of the space, so both get 1.
			homeLayoutParams.weight = 1f;
			awayLayoutParams.weight = 1f;
		}
		else
		{
		
		// These lines change the existing params objects in place. With 6 home and 2 away
		// attempts, the bars split their shared space 3:1.
		homeLayoutParams.weight = s.getHomeAttempts();
		awayLayoutParams.weight = s.getAwayAttempts();
		}

		convertView.setTag(holder);

		return convertView;
	}

}
