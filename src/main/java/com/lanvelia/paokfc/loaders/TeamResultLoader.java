/*
 * Places a Team DataLoader's items in a new Bundle under "RESULTS"; load forwards to toBundle and
 * returns the Bundle as Object.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

public class TeamResultLoader extends BundleLoader<DataLoader<Team,BaseParser<Team>>,Team,Object> {

	public TeamResultLoader(Context context) {
		super(context);
	}

	public Bundle toBundle(DataLoader<Team, BaseParser<Team>> loader) {
		Bundle args = new Bundle();
		// This cast throws ClassCastException unless the items object is Serializable.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<Team, BaseParser<Team>> loader) {
		return toBundle(loader);
	}
}
