/*
 * Maps the array at responseData.feed.entries into one Lineup per entry. Media objects under
 * mediaGroups[].contents become Incidents on that Lineup, the entry's own strings fill its text
 * fields, and categories become its substitutes. Absent optional fields read as an empty string or
 * 0 through the opt getters.
 */
package com.lanvelia.paokfc.parsers;

import java.util.ArrayList;

import com.lanvelia.paokfc.model.Incident;
import com.lanvelia.paokfc.model.Lineup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedJsonParser extends BaseParser<Lineup> {

	@Override
	public void parseJson(JSONObject object) throws JSONException {

		items = new ArrayList<Lineup>();
		// These calls throw JSONException if any of the three levels is missing, which leaves
		// items as the empty list just created.
		JSONArray entries = object.getJSONObject("responseData")
				.getJSONObject("feed").getJSONArray("entries");
		JSONArray group;
		JSONArray contents;
		JSONObject site;
		for (int i = 0; i < entries.length(); i++) {
			Lineup match = new Lineup();
			site = entries.optJSONObject(i);
			group = site.optJSONArray("mediaGroups");
			if (null != group) {
				for (int j = 0; j < group.length(); j++) {
					contents = group.optJSONObject(j)
							.optJSONArray("contents");
					if (null != contents) {
						for (int k = 0; k < contents.length(); k++) {
							site = contents.optJSONObject(k);
							if (null != site) {
								Incident incident = new Incident();
								incident.setPlayer(site.optString("url"));
								incident.setKind(site.optString("medium"));
								// height and width go into the score setters and isDefault into
								// the minute as a string; optInt gives 0 when a field is absent.
								incident.setHomeScore(site
										.optInt("height"));
								incident.setAwayScore(site
										.optInt("width"));
								incident.setExtra(site
										.optString("description"));
								incident.setAssistant(site.optString("type"));
								incident.setMinute(site
										.optString("isDefault"));

								match.addIncident(incident);
							}
						}
					}
				}
			}
			// Read again because the content loop above reused site for media objects; without
			// this the entry fields would come from the last content object.
			site = entries.optJSONObject(i);
			match.setCoach(site.optString("title"));
			match.setFormation(site.optString("link"));
			match.setCaptain(site.optString("author"));
			match.setReferee(site.optString("publishedDate"));
			match.setStadium(site.optString("contentSnippet"));
			match.setNotes(site.optString("content"));
			
			
			group = entries.optJSONObject(i).optJSONArray("categories");
			if (null != group) {
				ArrayList<String> subs = new ArrayList<String>();
				for (int k = 0; k < group.length(); k++) {
					subs.add(group.optString(k));
					
				}
				match.setSubstitutes(subs);	
			}
			
			items.add(match);
		}

	}
}
