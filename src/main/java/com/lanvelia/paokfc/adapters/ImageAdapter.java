/*
 * Builds image-only views for a gallery from StringConfig items, making one new ImageView for each
 * position. Each view starts loading the image at the item's key through UrlImageViewHelper and
 * shows row_logo until the load ends. This adapter is passed as the load callback. The size comes
 * from setImageWidth and setImageHeight. The item's URL, its trimmed name, the position and the
 * item itself go into a ViewHolder tag on the view.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.config.StringConfig;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;

import java.util.List;

public class ImageAdapter<T extends StringConfig> extends BaseAdapter implements UrlImageViewCallback {

	protected List<T> items;
	protected float imageWidth;
	protected Context context;
	protected float imageHeight;

	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StringConfig stringElement = items.get(position);
		// Views are never recycled, because convertView is ignored.
		ImageView image = new ImageView(context);
		UrlImageViewHelper.setUrlDrawable(image, items.get(position).getKey(), R.drawable.row_logo, this);

		// The set size is used only when both dimensions are nonzero. If either is 0, the view
		// falls back to 450 by 450. For example, a width of 320.6 rounds to 321.
		if (imageWidth != 0 && imageHeight != 0) {
			image.setLayoutParams(new Gallery.LayoutParams(Math
					.round(imageWidth), Math.round(imageHeight)));
		} else {
			image.setLayoutParams(new Gallery.LayoutParams(450, 450));
		}
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ViewHolder vHolder = new ViewHolder();

		vHolder.imageUrl = stringElement.getUrl();
		if (stringElement.getName() != null) {
			vHolder.url = stringElement.getName().trim();
		}
		vHolder.position = position;
		vHolder.tag = stringElement;
		image.setTag(vHolder);
		return image;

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
	public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
		// Converts the view's current drawable into a bitmap, then wraps that bitmap in an
		// anti-aliased BitmapDrawable.
		Bitmap bmp = AppUtils.drawableToBitmap(imageView.getDrawable());
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
		drawable.setAntiAlias(true);
	}

}
