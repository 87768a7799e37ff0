/*
 * Packs the items of a Feed DataLoader into a Bundle under the key "RESULTS", and load returns
 * that Bundle as its Object result.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.model.Feed;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

public class FeedResultLoader extends BundleLoader<DataLoader<Feed,BaseParser<Feed>>,Feed,Object> {

	public FeedResultLoader(Context context) {
		super(context);
	}

	public Bundle toBundle(DataLoader<Feed, BaseParser<Feed>> loader) {
		Bundle args = new Bundle();
		// The cast throws ClassCastException unless getItems returns a Serializable object, such
		// as an ArrayList.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<Feed, BaseParser<Feed>> loader) {
		return toBundle(loader);
	}
}
