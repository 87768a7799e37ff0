/*
 * Base for converting a loaded FeedLoader into another result type L; keeps the given context.
 */
package com.lanvelia.mpns.feed;

import android.content.Context;

public abstract class FeedProcessor<K extends FeedLoader<T, FeedParser<T>>, T, L> {

	private Context context;

	public FeedProcessor(Context context) {
		super();
		this.context = context;
	}

	public abstract L process(K loader);

}
