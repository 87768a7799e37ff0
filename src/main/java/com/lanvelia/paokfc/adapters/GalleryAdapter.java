/*
 * Feeds a list of Entry items to a list view as gallery rows, and loads each row's image from a
 * URL. The items live in this class's own field rather than in the ArrayAdapter base, so getCount
 * reads that field. getView inflates a row or reuses a recycled one, and keeps a ViewHolder in the
 * row's tag so a later reuse can skip the view lookups.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Entry;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Entry> {

	private Context context = null;
	private List<Entry> items;

	public GalleryAdapter(Context context, int layoutResourceId, int textViewId,
			List<Entry> items) {
		// The base adapter gets no items, so the count comes from the items field.
		super(context, layoutResourceId, textViewId);

		this.context = context;
		this.items = items;

		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (items == null) {
			this.items = new ArrayList<Entry>();
		}

	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {

		return 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder();
		Entry item = items.get(position);

		View row = null;

		if (convertView != null){
			row = convertView;
		}
		else {
			row = View.inflate(context, R.layout.row_gallery_new, null);
		}
			
		if (convertView == null) {

			holder.nameView = (TextView) row.findViewById(R.id.text);
			holder.logoView = (ImageView) row.findViewById(R.id.image);

		} else {

			// A recycled row already carries the holder stored at the end of an earlier call.
			holder = (ViewHolder) row.getTag();

		}
		if (item.getNote() != null) {
			UrlImageViewHelper.setUrlDrawable(holder.logoView, item.getValue());
		}
		
		holder.tag = item;
		row.setTag(holder);
		return row;
	}

}
