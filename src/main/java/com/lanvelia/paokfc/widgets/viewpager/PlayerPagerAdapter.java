/*
 * Builds one ImageView per list item when the pager asks for it, adds it to the container and uses
 * the view itself as the page key. isViewFromObject matches by identity, and destroyItem removes
 * that same view.
 */
package com.lanvelia.paokfc.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.Feed;

import java.util.List;

/**
 * One page per entry: the entry's picture as an ImageView added straight to the pager, so the
 * pager's children can be read back as images.
 */
public class PlayerPagerAdapter<T extends Feed> extends PagerAdapter {

	private Context context;
	/**
	 * The list is held by reference; after its size changes, the caller must call
	 * notifyDataSetChanged so getCount and the pager agree.
	 */
	private List<T> items;

	public PlayerPagerAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		String url = items.get(position).getImage(false);
		// A null URL shows row_logo directly, because there is nothing to load.
		if (url != null) {
			UrlImageViewHelper.setUrlDrawable(image, url, R.drawable.row_logo);
		} else {
			image.setImageResource(R.drawable.row_logo);
		}
		// The pager does not add the returned object itself, so the view must be added to the
		// container here.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
