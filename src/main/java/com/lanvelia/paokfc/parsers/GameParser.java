/*
 * Reads the GAME array into Notes, with DAY as label, GAME_ID as text and DATE, passed through
 * AppUtils.normalizeDate, as hint.
 */
package com.lanvelia.paokfc.parsers;

import java.util.ArrayList;

import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.model.Note;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameParser extends BaseParser<Note> {	
	
	@Override
	public void parseJson(JSONObject object) throws JSONException {
		items = new ArrayList<Note>();
		JSONObject game;
		
		JSONArray arr = (JSONArray)object.get("GAME");
		
		
		for (int i = 0; i < arr.length(); i++) {
			
			game = (JSONObject) arr.get(i);
			Note item = new Note();
			
			// getString throws JSONException on a missing key, which stops the loop with the
			// earlier games already in items.
			item.setLabel(game.getString("DAY"));
			item.setText(game.getString("GAME_ID"));

			item.setHint(AppUtils.normalizeDate(game.getString("DATE")));
			items.add(item);
		}
	}
}
