/*
 * Pairs the first home stats object with the first away stats object, key by key, into Stat
 * values, taking the list of keys from the home side. Exceptions are logged and swallowed, so
 * parseJson returns normally and leaves whatever it built in items.
 */
package com.lanvelia.paokfc.parsers;

import android.util.Log;

import com.lanvelia.paokfc.model.Stat;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsParser extends BaseParser<Stat> {

	@Override
	public void parseJson(JSONObject object) {

		items = new ArrayList<Stat>();

		try {
			JSONArray homeStats = object.getJSONObject("homeTeam").getJSONArray(
					"stats");
			
			JSONArray awayStats = object.getJSONObject("awayTeam").getJSONArray(
					"stats");
			
			JSONObject home = homeStats.getJSONObject(0);
			JSONObject away = awayStats.getJSONObject(0);			
			Iterator<String> keys = home.keys();
			
			while (keys.hasNext()) {	
				String key = keys.next();

				Log.e("", "key: " + key);
				try {
					// A key that is missing from the away object, or is not numeric on either
					// side, throws here and only that stat is skipped; home {goals:2, name:x}
					// against away {goals:1} gives one Stat.
					Stat stat = buildStat(home, away, key);
					items.add(stat);	
					Log.e("", "" + stat.toString());
				} catch (JSONException e) {
					Log.e("", "" +e);
				}

			}			
			

		} catch (Exception e) {
			Log.e(" ", e.toString());
		}
	}
	
	private Stat buildStat(JSONObject home, JSONObject away, String key) throws JSONException {
		return new Stat(key, home.getInt(key), away.getInt(key)); 
	}

}
