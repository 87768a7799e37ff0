/*
 * Renders a list of MatchDetails as a schedule. Entries with isFinished() true become header rows
 * showing the competition, and all others become match rows with team names, a formatted date plus
 * venue, the score and both team logos. getItemViewType sorts rows into three types so the list
 * hands back a recycled convertView only for a row of the same kind. getView either inflates a row
 * and fills a ViewHolder or takes the holder stored in the recycled view's tag. isEnabled applies
 * the same isFinished() test, so header rows ignore taps.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MatchScheduleAdapter extends ArrayAdapter<MatchDetails> {

	private Context context = null;

	/**
	 * Same list handed to the ArrayAdapter superclass, so index lookups here match the positions
	 * the list view asks for.
	 */
	private List<MatchDetails> items;

	public MatchScheduleAdapter(Context context, int resource, int textViewResourceId, List<MatchDetails> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int pos) {

		int code = 0;

		int homeLogoId = 0;
		int awayLogoId = 0;

		if (!items.get(pos).isFinished()) {
			homeLogoId = AppUtils.getTeamLogoResId(items.get(pos).getHomeTeamName());
			awayLogoId = AppUtils.getTeamLogoResId(items.get(pos).getAwayTeamName());
		}

		if (items.get(pos).isFinished()) { // header
			code = 2;
		} else { // a match
			if (!items.get(pos).isFinished() && (homeLogoId == 0 || awayLogoId == 0)) {
				code = 1;
			} else {
				code = 0;
			}
		}
		return code;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		View view = null;

		MatchDetails entry = items.get(position);

		// A recycled view already carries the holder set at the end of an earlier getView call, so
		// the findViewById lookups and typeface setup are not repeated.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			if (entry.isFinished()) {
				view = View.inflate(context, R.layout.row_match_schedule_header, null);
				holder.nameView = (TextView) view.findViewById(R.id.title);
				holder.nameView.setTypeface(AppUtils.getBoldFont());
			} else {
				view = View.inflate(context, R.layout.row_match_schedule, null);
				holder.logoView = (ImageView) view.findViewById(R.id.home_logo);
				holder.badgeView = (ImageView) view.findViewById(R.id.guest_logo);

				holder.nameView = (TextView) view.findViewById(R.id.text_league);
				holder.dateView = (TextView) view.findViewById(R.id.text_date);
				holder.timeView = (TextView) view.findViewById(R.id.text_time);
				holder.venueView = (TextView) view.findViewById(R.id.text_score);
				holder.scoreView = (TextView) view.findViewById(R.id.text_home_team_name);
				holder.resultView = (TextView) view.findViewById(R.id.text_away_team_name);

				holder.nameView.setTypeface(AppUtils.getRegularFont());

				holder.dateView.setTypeface(AppUtils.getRegularFont());

				holder.timeView.setTypeface(AppUtils.getRegularFont());

				holder.venueView.setTypeface(AppUtils.getBoldFont());

				holder.scoreView.setTypeface(AppUtils.getBoldFont());

				holder.resultView.setTypeface(AppUtils.getBoldFont());
			}
		}

		if (entry.isFinished()) {
			holder.nameView.setText(entry.getCompetition());
		} else {
			holder.scoreView.setText(entry.getHomeTeamName());
			holder.resultView.setText(entry.getAwayTeamName());
			// HOLDER SCORE IS USED HERE FOR THE HOME TEAM NAME

			// HOLDER RESULT IS USED HERE FOR THE AWAY TEAM NAME

			// format date to DD Month YYYY
			String pattern = "dd/MM/yyyy";
			DateFormat df = new SimpleDateFormat(pattern);
			// If parsing fails, the exception is printed and this current date is shown instead.
			Date matchDate = new Date();
			try {
				matchDate = df.parse(entry.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// For example, a getTime() value of 05/09/2015 is parsed and then shown as 5 September
			// 2015 in an English locale.
			SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("d MMMMM yyyy");
			String formattedDate = dayMonthYearFormat.format(matchDate);
			holder.dateView.setText(formattedDate + '\n' + entry.getVenue());

			holder.timeView.setText(entry.getCompetition());

			// A null venue concatenated above becomes the text "null", and this replace removes it
			// from the shown text.
			holder.dateView.setText(holder.dateView.getText().toString().replace("null", ""));

			if (!entry.getCompetition().equalsIgnoreCase(entry.getDate()))
				holder.nameView.setText(entry.getCompetition() + " - " + entry.getDate());
			else
				holder.nameView.setText(entry.getCompetition());

			holder.venueView.setText(entry.getScore());
			// set colors for positive or negative score
			try {
				// Scores shorter than two characters or without a dash, such as an empty string,
				// stay black. Otherwise the two sides of the dash are parsed as integers.
				if (entry.getScore() == null || entry.getScore().length() <= 1 || !entry.getScore().contains("-")) {
					holder.venueView.setTextColor(Color.BLACK);
				} else {

					// For 2 - 1 with PAOK at home, homeScore 2 beats awayScore 1 and the text
					// turns green; with PAOK away, the same score turns red. A side that is not a
					// number throws, is caught below, and leaves the colour unchanged.
					String[] tempScore = entry.getScore().split("-");
					int homeScore = Integer.parseInt(tempScore[0].trim());
					int awayScore = Integer.parseInt(tempScore[1].trim());

					// A home team named ΠΑΟΚ or PAOK means the club plays at home, so a higher home
					// score is green. Otherwise the colors are swapped.
					if (entry.getHomeTeamName().equalsIgnoreCase("ΠΑΟΚ") || entry.getHomeTeamName().equalsIgnoreCase("PAOK")) // plays at home
					{
						if (homeScore > awayScore) {
							holder.venueView.setTextColor(Color.GREEN);
						} else
							holder.venueView.setTextColor(Color.RED);
					} else // plays away
					{
						if (homeScore > awayScore)
							holder.venueView.setTextColor(Color.RED);
						else
							holder.venueView.setTextColor(Color.GREEN);
					}
					// A draw such as 1-1 overrides either colour chosen above with blue.
					if (homeScore == awayScore)
						holder.venueView.setTextColor(Color.BLUE);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// A null or empty score is shown as VS instead of a blank.
			if (entry.getScore() == null || entry.getScore().length() == 0)
				holder.venueView.setText("VS");

			// A bundled logo is used when the team name maps to a resource. Otherwise the image is
			// fetched from the entry's URL, with row_logo shown as the placeholder; the away logo
			// below follows the same rule.
			int id = AppUtils.getTeamLogoResId(entry.getHomeTeamName());

			if (id != 0)
				holder.logoView.setImageResource(id);
			else {
				UrlImageViewHelper.setUrlDrawable(holder.logoView, entry.getHomeLogoUrl(), R.drawable.row_logo);
			}

			int id2 = AppUtils.getTeamLogoResId(entry.getAwayTeamName());

			if (id2 != 0)
				holder.badgeView.setImageResource(id2);
			else {
				UrlImageViewHelper.setUrlDrawable(holder.badgeView, entry.getAwayLogoUrl(), R.drawable.row_logo);
			}

			holder.tag = entry;
		}

		// Storing the holder lets a later getView that receives this view as convertView reuse its
		// child references.
		view.setTag(holder);
		return view;
	}

	@Override
	public boolean isEnabled(int pos) {
		return !items.get(pos).isFinished();
	}
}
