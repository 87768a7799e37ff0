/*
 * BundleLoader whose load simply returns toBundle. The result is a Bundle holding the loader's
 * whole item collection as one Serializable entry, which FeedLoader casts back to Bundle.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

/**
 * Packs the loaded items of any type into a Bundle under "RESULTS".
 */
public class DefaultResultLoader<T> extends BundleLoader<DataLoader<T,BaseParser<T>>,T,Object> {

	public DefaultResultLoader(Context context) {
		super(context);
	}

	/**
	 * The cast fails if the items object is not Serializable.
	 */
	public Bundle toBundle(DataLoader<T, BaseParser<T>> loader) {
		Bundle args = new Bundle();
		// Readers must use the same "RESULTS" key and cast the value back to the collection type.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<T, BaseParser<T>> loader) {
		return toBundle(loader);
	}
}
