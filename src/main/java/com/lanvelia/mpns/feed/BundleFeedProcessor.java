/*
 * Wraps a loader's item list in a Bundle under the key RESULTS so it can travel in a Message.
 */
package com.lanvelia.mpns.feed;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BundleFeedProcessor extends FeedProcessor {

	@Override
    public Object process(FeedLoader loader) {

        return toBundle((FeedLoader<Tag, FeedParser<Tag>>) loader);

    }

	public BundleFeedProcessor(Context context) {
		super(context);
	}

	public Bundle toBundle(FeedLoader<Tag, FeedParser<Tag>> loader) {

		Bundle bundle = new Bundle();
		// The cast fails unless the loader's list implements Serializable.
		bundle.putSerializable("RESULTS", (Serializable) loader.getItems());

		return bundle;

	}

}
