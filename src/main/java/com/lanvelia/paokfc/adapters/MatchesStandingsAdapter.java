/*
 * Drives one list that shows either match rows or a standings table, chosen by the AdapterMode
 * field. In MATCHES mode each MatchDetails becomes a header row carrying only the competition when
 * isFinished is true, or a fixture row with names, date, score and two logos otherwise. In any
 * other mode each Player2 fills an eight-column row. getItemViewType, getCount, getView and
 * isEnabled all branch on the same mode, and setMode does not refresh, so callers should follow it
 * with a setter or notifyDataSetChanged.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Player2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchesStandingsAdapter extends ArrayAdapter<MatchDetails> {

	private List<MatchDetails> matches; 
	private List<Player2> standings;
	private Context context = null;
	/**
	 * Starts null, which every mode check treats like STANDINGS until setMode is called.
	 */
	private AdapterMode mode = null;

	public MatchesStandingsAdapter(Context context, int resource, int textViewResourceId,
			List<MatchDetails> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.matches = objects;
		// A null list becomes an empty one so getCount in MATCHES mode returns 0. standings is
		// always null at this point, so it always starts empty.
		if (matches == null) {
			matches = new ArrayList<MatchDetails>();
		}
		if (this.standings == null) {
			this.standings = new ArrayList<Player2>();
		}
	}
	
	/**
	 * Types 0 and 1 are fixture rows sharing row_match_schedule, 2 is a finished-match header and
	 * 3 a standings row, as getItemViewType assigns them.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	/**
	 * The list must be non-null, since getCount and getView use it without a check.
	 */
	public void setMatches(List<MatchDetails> matches) {
		this.matches = matches;
		notifyDataSetChanged();
	}
	
	public void setStandings(List<Player2> standings) {
		this.standings = standings;
		notifyDataSetChanged();
	}
	
	/**
	 * A new empty list is assigned, so the list passed in earlier is left untouched.
	 */
	public void clearMatches() {
		this.matches = new ArrayList<MatchDetails>();
		notifyDataSetChanged();
	}
	
	/**
	 * The new mode takes effect at the next refresh or setter call.
	 */
	public void setMode(AdapterMode mode) {
		this.mode = mode;
	}
	
	public AdapterMode getMode() {
		return this.mode;
	}
	
	public void clearStandings() {
		this.standings = new ArrayList<Player2>();
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		int type;

		// An unfinished match whose home team has a bundled logo but whose away team does not gets
		// type 1, and with both logos it gets 0. A finished one gets 2 and skips the logo lookups.
		if (this.mode == AdapterMode.MATCHES) {
			int home_resid = 0;
            int guest_resid = 0;
            
            if (!matches.get(position).isFinished())
            {
                home_resid =  AppUtils.getTeamLogoResId(matches.get(position).getHomeTeamName());
                guest_resid =   AppUtils.getTeamLogoResId(matches.get(position).getAwayTeamName());
            }
            
			if (matches.get(position).isFinished()) {
				type = 2;
			} else if (!matches.get(position).isFinished() && (home_resid == 0 || guest_resid ==  0)) {
				type = 1;
			} else {
				type = 0;
			}			
		} else {
			type = 3;
		}
		return type;
	}
	

	
	/**
	 * A null mode counts standings.
	 */
	@Override
	public int getCount() {
		return (this.mode == AdapterMode.MATCHES) ? matches.size() : standings.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (this.mode == AdapterMode.MATCHES) {
			ViewHolder holder = new ViewHolder();
			
			MatchDetails matchDetails = matches.get(position);
			
			// ListView hands back only views of the same item type, so a header view returns only
			// for a finished match and holds just nameView.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				if(matchDetails.isFinished()){
					convertView = View.inflate(context, R.layout.row_match_schedule_header, null);
					holder.nameView = (TextView)convertView.findViewById(R.id.title);
					holder.nameView.setTypeface(AppUtils.getBoldFont());
				} else {
					convertView = View.inflate(context, R.layout.row_match_schedule, null);
					holder.logoView = (ImageView)convertView.findViewById(R.id.home_logo);
					holder.badgeView = (ImageView)convertView.findViewById(R.id.guest_logo);
					holder.nameView = (TextView)convertView.findViewById(R.id.text_league);
					holder.dateView = (TextView)convertView.findViewById(R.id.text_date);
					holder.timeView = (TextView)convertView.findViewById(R.id.text_time);
					holder.venueView = (TextView)convertView.findViewById(R.id.text_score);
					holder.scoreView = (TextView)convertView.findViewById(R.id.text_home_team_name);
					holder.resultView = (TextView)convertView.findViewById(R.id.text_away_team_name);
					holder.nameView.setTypeface(AppUtils.getRegularFont());
					holder.dateView.setTypeface(AppUtils.getRegularFont());
					holder.timeView.setTypeface(AppUtils.getRegularFont());
					holder.venueView.setTypeface(AppUtils. getBoldFont());
					holder.scoreView.setTypeface(AppUtils.getBoldFont());;
					holder.resultView.setTypeface(AppUtils.getBoldFont());;
				}
			}
			
			if(matchDetails.isFinished()){
				holder.nameView.setText(matchDetails.getCompetition());
			} else {
				
				holder.scoreView.setText(matchDetails.getHomeTeamName());
				holder.resultView.setText(matchDetails.getAwayTeamName());
			
				// parse the match date string
				
				DateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy");
				// If getTime does not parse as dd/MM/yyyy, mDate keeps the current date and that
				// is what the row shows.
				Date mDate = new Date();
				
				try {
				    mDate = dateParser.parse(matchDetails.getTime());
				    
				} catch ( java.text.ParseException e ) {
					e.printStackTrace();
				}

				// The date prints with an unpadded day, a short month name and the year, then a
				// newline and the venue, where a venue of 00:00 reads TBA.
				DateFormat dateFormatter = new SimpleDateFormat("d MMM yyyy");
								
				holder.dateView.setText(dateFormatter.format(mDate) + "\n" + ("00:00".equalsIgnoreCase(matchDetails.getVenue()) ? "TBA" : matchDetails.getVenue()));

				holder.timeView.setText(matchDetails.getDate());
				
				// Strips the literal text null, which appears when a null venue is joined into the
				// string; the newline before it stays.
				holder.dateView.setText(holder.dateView.getText().toString().replace("null", ""));
				
				// getCompetition must be non-null. When it equals getDate ignoring case, the date
				// is not repeated after it.
				if (!matchDetails.getCompetition().equalsIgnoreCase(matchDetails.getDate())) {
					holder.nameView.setText(matchDetails.getCompetition() + " - " + matchDetails.getDate()); 
				} else {
					holder.nameView.setText(matchDetails.getCompetition());
				}
				
				holder.venueView.setText(matchDetails.getScore());	
				
				try {
					// Score must look like 2-1. With home team ΠΑΟΚ or PAOK (the club), a home win is
					// green and anything else red; other home teams swap the colours. Draws such
					// as 1-1 end blue.
					if (matchDetails.getScore() != null && matchDetails.getScore().length() > 1 && matchDetails.getScore().contains("-")) {
						String splits[] = matchDetails.getScore().split("-");
						
						// A score such as "2-" splits into one part, so splits[1] throws. That and
						// any non-numeric part are caught below, leaving the colour unchanged.
						int homeScorei = Integer.parseInt(splits[0].trim());
						int awayScorei = Integer.parseInt(splits[1].trim());
						
						
						if (matchDetails.getHomeTeamName().equalsIgnoreCase("ΠΑΟΚ") || matchDetails.getHomeTeamName().equalsIgnoreCase("PAOK")) {
							if (homeScorei > awayScorei) {
								holder.venueView.setTextColor(Color.GREEN);
							} else {
								holder.venueView.setTextColor(Color.RED);
							}
						} else {
							if (homeScorei > awayScorei) {
								holder.venueView.setTextColor(Color.RED);
							} else {
								holder.venueView.setTextColor(Color.GREEN);
							}
						}
						
						if (homeScorei == awayScorei) { 
							holder.venueView.setTextColor(Color.BLUE);
						}
					} else {
						// A null, empty or one-character score, or one without a dash, shows in
						// black.
						holder.venueView.setTextColor(Color.BLACK);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// Empty and null scores read VS, in the black set just above.
				if ((matchDetails.getScore() == null || matchDetails.getScore().length() == 0)) {
					holder.venueView.setText("VS");				
				}

				// A nonzero id means a bundled logo; otherwise the URL and row_logo go to setUrlDrawable.
				int home_resid = AppUtils.getTeamLogoResId(matchDetails.getHomeTeamName());

				if (home_resid != 0) {
					holder.logoView.setImageResource(home_resid);
				} else {
					UrlImageViewHelper.setUrlDrawable(holder.logoView, matchDetails.getHomeLogoUrl(), R.drawable.row_logo);
				}
				
				int guest_resid = AppUtils.getTeamLogoResId(matchDetails.getAwayTeamName());

				if (guest_resid != 0) {
					holder.badgeView.setImageResource(guest_resid);
				} else {
					UrlImageViewHelper.setUrlDrawable(holder.badgeView, matchDetails.getAwayLogoUrl(), R.drawable.row_logo);
				}	

				// Only fixture rows carry their MatchDetails in the holder.
				holder.tag = matchDetails;
			}

			
			
			// Saving the holder lets the next reuse of this view skip the lookups.
			convertView.setTag(holder);
		} else {
			
			ViewHolder holder = new ViewHolder();
			Player2 standing = this.standings.get(position);

			View rowView;

			if (convertView == null) {
				rowView = View.inflate(context, R.layout.row_standings_new, null);
			} else {
				rowView = convertView;
			}

			// Lookups and the bold typeface run once per inflated standings row.
			if (convertView == null) {
				holder.nameView = (TextView)rowView.findViewById(R.id.text_one);
				holder.dateView = (TextView)rowView.findViewById(R.id.text_two);
				holder.timeView = (TextView)rowView.findViewById(R.id.text_three);
				holder.venueView = (TextView)rowView.findViewById(R.id.text_four);
				holder.scoreView = (TextView)rowView.findViewById(R.id.text_five);
				holder.resultView = (TextView)rowView.findViewById(R.id.text_six);
				
				holder.competitionView = (TextView)rowView.findViewById(R.id.text_seven);
				holder.roundView = (TextView)rowView.findViewById(R.id.text_eight);
				
				holder.nameView.setTypeface(AppUtils.getBoldFont());
				holder.dateView.setTypeface(AppUtils.getBoldFont());
				holder.timeView.setTypeface(AppUtils.getBoldFont());
				holder.venueView.setTypeface(AppUtils.getBoldFont());
				holder.scoreView.setTypeface(AppUtils.getBoldFont());
				holder.resultView.setTypeface(AppUtils.getBoldFont());
				holder.competitionView.setTypeface(AppUtils.getBoldFont());
				holder.roundView.setTypeface(AppUtils.getBoldFont());

			} else {
				holder = (ViewHolder) rowView.getTag();
			}
	
			// Player2 getters fill text_one through text_eight in order: name, position,
			// nationality, birth date, weight, height, photo and birthplace.
			holder.nameView.setText(standing.getName());
			holder.dateView.setText(standing.getPosition());
			holder.timeView.setText(standing.getNationality());
			holder.venueView.setText(standing.getBirthDate());
			holder.scoreView.setText(standing.getWeight());
			holder.resultView.setText(standing.getHeight());
			
			holder.competitionView.setText(standing.getPhoto());
			holder.roundView.setText(standing.getBirthplace());

			rowView.setTag(holder);
			
			// Both branches end with convertView as the row to return.
			convertView = rowView;
		}
		
		return convertView;
	}
	
	   /**
	    * Only unfinished matches in MATCHES mode can be clicked. Finished-match headers, and every
	    * standings row in any other mode, cannot.
	    */
	   @Override
	    public boolean isEnabled(int position) {
	        boolean isEnabled = false;
	       if (this.mode == AdapterMode.MATCHES) {
	              isEnabled = !matches.get(position).isFinished();
	       }
	    
	        return isEnabled;   
	    }
}
