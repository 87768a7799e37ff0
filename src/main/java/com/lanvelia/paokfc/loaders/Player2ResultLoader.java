/*
 * Copies a Player2 DataLoader's items into a fresh Bundle under "RESULTS", and load passes that
 * Bundle back as its Object result.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.model.Player2;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

public class Player2ResultLoader extends BundleLoader<DataLoader<Player2,BaseParser<Player2>>,Player2,Object> {

	public Player2ResultLoader(Context context) {
		super(context);
	}

	public Bundle toBundle(DataLoader<Player2, BaseParser<Player2>> loader) {
		Bundle args = new Bundle();
		// Casting to Serializable fails with ClassCastException when the items object does not
		// implement it.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<Player2, BaseParser<Player2>> loader) {
		return toBundle(loader);
	}
}
