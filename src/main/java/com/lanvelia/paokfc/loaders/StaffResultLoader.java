/*
 * Bundles a Staff DataLoader's items under the "RESULTS" key; load delegates to toBundle and
 * returns the Bundle as an Object.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.model.Staff;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

public class StaffResultLoader extends BundleLoader<DataLoader<Staff,BaseParser<Staff>>,Staff,Object> {

	public StaffResultLoader(Context context) {
		super(context);
	}

	public Bundle toBundle(DataLoader<Staff, BaseParser<Staff>> loader) {
		Bundle args = new Bundle();
		// getItems must return a Serializable value, or this cast throws ClassCastException.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<Staff, BaseParser<Staff>> loader) {
		return toBundle(loader);
	}
}
