/*
 * Adapts a list of Feed items to row_generic_list rows, each showing the description, the author
 * and an image loaded from the item's image URL, with a default logo. getView recycles rows,
 * keeping the looked-up child views in a ViewHolder stored as the row's tag. A single view type is
 * reported.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Feed;

import java.util.List;

public class GenericListAdapter extends ArrayAdapter<Feed>{

	private Context context = null;
	private List<Feed> items;
	
	
	public GenericListAdapter(Context aContext, int aLayoutRowID,
			int aViewToBeFilled, List<Feed> anItemList) {
		super(aContext, aLayoutRowID, aViewToBeFilled, anItemList);
		context = aContext;
		items = anItemList;
		
		
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is used only for a freshly inflated row. For a recycled row, the tag
		// replaces it, which relies on every row being tagged when it is first built.
		ViewHolder holder = new ViewHolder();

		Feed item = items.get(position);
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = View.inflate(context, R.layout.row_generic_list, null);
		}

		if (convertView == null) {
			holder.nameView = (TextView) view.findViewById(R.id.text);
			holder.dateView = (TextView) view.findViewById(R.id.text_pub);
			holder.logoView = (ImageView) view.findViewById(R.id.image);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.nameView.setText(item.getDescription());
		holder.dateView.setText(item.getAuthor());

		// When the item has no URL, a recycled holder keeps the previous item's url value.
		if (item.getUrl() != null) {
			holder.url = item.getUrl().trim();
		}

		holder.logoView.setScaleType(ScaleType.CENTER_INSIDE);
		 // The default logo is the placeholder while the download runs, and it is also the image
		 // when the item has none.
		 if (item.getImage(false) != null) {
			 UrlImageViewHelper.setUrlDrawable(holder.logoView,  item.getImage(false),R.drawable.row_logo);
		 } else {
			 holder.logoView.setImageResource(R.drawable.row_logo);
		 }
		
		
		// Stores the item with the holder, so code holding the row view can get the Feed back
		// through its tag.
		holder.tag = item;
		view.setTag(holder);
		return view;
	}

}
