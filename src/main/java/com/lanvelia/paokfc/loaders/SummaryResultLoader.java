/*
 * Builds a Bundle holding a Summary DataLoader's items under "RESULTS", and load returns it
 * unchanged as its Object result.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;
import android.os.Bundle;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.model.Summary;
import com.lanvelia.paokfc.parsers.BaseParser;

import java.io.Serializable;

public class SummaryResultLoader extends BundleLoader<DataLoader<Summary,BaseParser<Summary>>,Summary,Object> {

	public SummaryResultLoader(Context context) {
		super(context);
	}

	public Bundle toBundle(DataLoader<Summary, BaseParser<Summary>> loader) {
		Bundle args = new Bundle();
		// The items must implement Serializable for this cast to succeed; otherwise a
		// ClassCastException is thrown.
		args.putSerializable("RESULTS", (Serializable) loader.getItems());
		return args;
	}

	@Override
	public Object load(DataLoader<Summary, BaseParser<Summary>> loader) {
		return toBundle(loader);
	}
}
