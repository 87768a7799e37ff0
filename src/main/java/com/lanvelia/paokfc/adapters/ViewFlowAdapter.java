/*
 * Supplies one ImageView page per Label of the cached photo list, loading each image from the
 * Label's text as a URL. The list reference is taken once, in the constructor, so a different list
 * put in the cache later is not picked up by an existing adapter. Item ids are simply the
 * positions.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the photo gallery's ViewFlow: one image per photo of the cached photo list
 * (Section.PhotoGallery). With no cached list there are no pages.
 */
public class ViewFlowAdapter extends BaseAdapter {

	private Context context;
	private List<Label> items;

	@SuppressWarnings("unchecked")
	public ViewFlowAdapter(Context context) {
		this.context = context;
		items = (List<Label>) Paok.getContentByType().get(Section.PhotoGallery);
		if (items == null) {
			items = new ArrayList<Label>();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		// A recycled ImageView is reused as it is, keeping the scale type it got when first made;
		// any other convertView, or null, gets a new one.
		if (convertView instanceof ImageView) {
			image = (ImageView) convertView;
		} else {
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// row_logo is shown while the image at that URL loads, or if it cannot be loaded.
		UrlImageViewHelper.setUrlDrawable(image, items.get(position).getText(), R.drawable.row_logo);
		return image;
	}

}
