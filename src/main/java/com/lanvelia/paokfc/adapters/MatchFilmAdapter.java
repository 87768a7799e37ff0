/*
 * Lists match events in a single row layout, placing each on the home or away side depending on
 * whether its getCompetition value equals the home team string given at construction. The venue
 * fills the shared time field, getRound fills that side's description, and getAttendance is used
 * as a drawable resource id for that side's image. awayTeam is stored but not read here.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.MatchInfo;

import java.util.ArrayList;

public class MatchFilmAdapter extends ArrayAdapter<MatchInfo> {

	private Context context;
	private String homeTeam;
	ArrayList<MatchInfo> items;
	private String awayTeam;

	public MatchFilmAdapter(Context aContext,
			ArrayList<MatchInfo> anItemList, String aHomeTeam, String anAwayTeam) {
		super(aContext, 0, 0, anItemList);
		context = aContext;
		items = anItemList; 
		homeTeam = aHomeTeam;
		awayTeam = anAwayTeam;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MatchInfo mInfo = items.get(position);
		// Two view types keep home and away rows apart, so a recycled row always carries the
		// holder fields its side needs. A row inflated for the home side has only textTwo and
		// imageOne set.
		return homeTeam.equals(mInfo.getCompetition()) ? 0 : 1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is kept only for a newly inflated row. For a recycled view, the tag
		// replaces it.
		RowHolder holder = new RowHolder(this);
		MatchInfo item = items.get(position);

		View view = null;
		if (convertView != null){
			holder = (RowHolder) convertView.getTag();
		}
		if (convertView != null) {
			view = convertView;
		} else {
			view = View.inflate(context, R.layout.row_match_film, null);
		}

		
		if (convertView == null) {
			if (homeTeam.equals(item.getCompetition())) {
				holder.textTwo = (TextView) view.findViewById(R.id.txt_flow_home_team_description);
				holder.imageOne = (ImageView) view.findViewById(R.id.img_flow_home_team);
			} else {
				holder.textThree = (TextView) view.findViewById(R.id.txt_flow_away_team_description);
				holder.imageTwo = (ImageView) view.findViewById(R.id.img_flow_away_team);
			}
			holder.textOne = (TextView) view.findViewById(R.id.txt_flow_time);
		} else {
			holder = (RowHolder) view.getTag();
		}
		
		
		holder.textOne.setText(item.getVenue());
		
		if (homeTeam.equals(item.getCompetition())) {
			holder.textTwo.setText(item.getRound());
			// getAttendance must return a drawable resource id. setBackgroundResource treats the
			// value as one, and 0 clears the background.
			holder.imageOne.setBackgroundResource(item.getAttendance());
		} else {
			holder.textThree.setText(item.getRound());
			holder.imageTwo.setBackgroundResource(item.getAttendance());
		}
		view.setTag(holder);
		return view;
	}
}
