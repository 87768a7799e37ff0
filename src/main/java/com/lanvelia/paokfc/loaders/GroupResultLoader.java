/*
 * Wraps a Group DataLoader's items in a new Bundle under "RESULTS"; load simply returns toBundle's
 * Bundle, typed as Object.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.model.Group;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

public class GroupResultLoader extends BundleLoader<DataLoader<Group,BaseParser<Group>>,Group,Object> {

	public GroupResultLoader(Context context) {
		super(context);
	}

	public Bundle toBundle(DataLoader<Group, BaseParser<Group>> loader) {
		Bundle args = new Bundle();
		// If getItems returns something that is not Serializable, this cast fails with
		// ClassCastException.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<Group, BaseParser<Group>> loader) {
		return toBundle(loader);
	}
}
