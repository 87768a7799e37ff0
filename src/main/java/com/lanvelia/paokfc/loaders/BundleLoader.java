/*
 * Base for converters that turn a DataLoader of T into a result of type L, which each subclass
 * supplies.
 */
package com.lanvelia.paokfc.loaders;

import android.content.Context;

import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.parsers.BaseParser;

public abstract class BundleLoader<K extends DataLoader<T,BaseParser<T>>,T,L> {
	private Context context;
	
	public BundleLoader(Context context){
		this.context=context;
	}
	
	public abstract L load(K loader);
}
