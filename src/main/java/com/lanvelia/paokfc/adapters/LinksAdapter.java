/*
 * Shows Lineup items as rows with two text lines and an image, and reuses recycled rows through a
 * ViewHolder kept in the view tag. The image is chosen in order. If there are incidents, it is the
 * first incident's player image built at size 100; otherwise it is row_logo. After that, a nonzero
 * attendance value replaces either image as a drawable resource id.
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
import com.lanvelia.paokfc.image.ImageUrlBuilder;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Lineup;

import java.util.List;

public class LinksAdapter extends ArrayAdapter<Lineup> {

	private Context context = null;
	private List<Lineup> items;

	public LinksAdapter(Context context, int layoutResourceId, int textViewId,
			List<Lineup> items) {
		// The same list goes to the base adapter, which supplies getCount and getItem, and to the
		// items field that getView reads.
		super(context, layoutResourceId, textViewId, items);

		this.context = context;
		this.items = items;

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
		ViewHolder holder = new ViewHolder();
		Lineup item = items.get(position);

		View row = null;
		
		if (convertView != null){
			row = convertView;
		}
		else {
			row = View.inflate(context, R.layout.row_links, null);
		}
			
		// A fresh row has no holder yet, so its three child views are looked up here.
		if (convertView == null) {

			holder.nameView = (TextView) row.findViewById(R.id.text);
			holder.dateView = (TextView) row.findViewById(R.id.text_pub);
			holder.logoView = (ImageView) row.findViewById(R.id.image);
			
		} else {

			holder = (ViewHolder) row.getTag();

		}
		holder.nameView.setText(item.getCoach());

		holder.dateView.setText(item.getReferee());

		if (item.getFormation() != null) {
			holder.url = item.getFormation().trim();
		}

		
		if (!item.hasNoIncidents()) {
			UrlImageViewHelper.setUrlDrawable(holder.logoView, ImageUrlBuilder.buildImageUrl(item.getIncident(0).getPlayer(), 100), R.drawable.row_logo);
		} else{
			holder.logoView.setImageResource(R.drawable.row_logo);
		}
		
		// This runs last, so a nonzero attendance resource replaces the logo or placeholder set
		// just above.
		if (item.getAttendance() != 0) {
			holder.logoView.setImageResource(item.getAttendance());
		}

		row.setTag(holder);
		return row;
	}

}
