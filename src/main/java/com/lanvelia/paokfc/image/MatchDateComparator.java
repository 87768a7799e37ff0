/*
 * Orders MatchDetails by their getTime string parsed as day/month/year, newest first, because the
 * second date is compared with the first.
 */
package com.lanvelia.paokfc.image;

import com.lanvelia.paokfc.model.MatchDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class MatchDateComparator implements Comparator<Object> {

	@Override
	public int compare(Object one, Object two) {
		// Any argument that is not a MatchDetails throws ClassCastException here.
		return compareDates((MatchDetails) one, (MatchDetails) two);
	}

	public int compareDates(MatchDetails one, MatchDetails two) {

		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// These defaults remain if parsing fails; if the first string fails, the second is not
		// parsed either, so both keep their construction times.
		Date mDateOne = new Date();
		Date mDateTwo = new Date();

		try {
			mDateOne = formatter.parse(one.getTime());
			mDateTwo = formatter.parse(two.getTime());

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return mDateTwo.compareTo(mDateOne);
	}


}
