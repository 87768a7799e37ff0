/*
 * Turns the items held by a MatchDetails DataLoader into a Bundle stored under the "RESULTS" key,
 * and load returns that same Bundle typed as Object.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

public class MatchDetailsResultLoader extends BundleLoader<DataLoader<MatchDetails,BaseParser<MatchDetails>>,MatchDetails,Object> {

	public MatchDetailsResultLoader(Context context) {
		super(context);
	}

	public Bundle toBundle(DataLoader<MatchDetails, BaseParser<MatchDetails>> loader) {
		Bundle args = new Bundle();
		// The cast needs getItems to return a Serializable object; anything else throws
		// ClassCastException at this point.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<MatchDetails, BaseParser<MatchDetails>> loader) {
		return toBundle(loader);
	}
}
