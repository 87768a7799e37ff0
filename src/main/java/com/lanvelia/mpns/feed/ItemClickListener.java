/*
 * Adapter-view click listener holding a context; its click handler has an empty body, so item
 * clicks have no effect.
 */
package com.lanvelia.mpns.feed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener<T> implements AdapterView.OnItemClickListener {

	private Context context = null;
	
	public ItemClickListener(Context context) {
		this.context=context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
