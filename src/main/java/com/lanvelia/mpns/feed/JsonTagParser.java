/*
 * Builds a Tag list from a JSON object's tags array, reading name and selected from each entry.
 */
package com.lanvelia.mpns.feed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTagParser extends FeedParser<Tag> {

    @Override
    public void parseJson(JSONObject json) throws JSONException {

        items = new ArrayList<Tag>();

        // getJSONArray throws JSONException if tags is missing or not an array.
        JSONArray tagArray = json.getJSONArray("tags");

        for (int i = 0; i < tagArray.length(); i++) {
            Tag tag = new Tag();

            JSONObject tagJson = tagArray.optJSONObject(i);

            // Absent fields give an empty name and false.
            tag.setName(tagJson.optString("name"));
            tag.setSelected(tagJson.optBoolean("selected"));

            items.add(tag);
        }

    }

}
