/*
 * Turns a list of Team items into row_news_main rows, and the list can be swapped later through
 * setItems, which refreshes the view. Each getView call reuses a handed-back row and its tagged
 * ViewHolder when it can, and otherwise inflates a row and looks up its views. It then rewrites
 * the title, a cut stadium text, a shortened subtitle and the image.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Team;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<Team> {

	private List<Team> items;
	private Context context = null;

	public NewsAdapter(Context context, int resource, int textViewResourceId,
			List<Team> items) {
		super(context, resource, textViewResourceId, items);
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
	

	
	/**
	 * Reads the current list, so after setItems the count follows the new list.
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	/**
	 * The list must be non-null, since getCount and getView read it directly.
	 */
	public void setItems(List<Team> items){
		this.items = items;	
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		Team rowItem = this.items.get(position);

		View rowView;

		if (convertView == null) {
			rowView = View.inflate(context, R.layout.row_news_main, null);
		} else {
			rowView = convertView;
		}

		if (convertView == null) {
			holder.nameView = (TextView)rowView.findViewById(R.id.text);
			holder.dateView = (TextView)rowView.findViewById(R.id.text_pub);
			holder.timeView = (TextView)rowView.findViewById(R.id.text_subtitle);
			holder.logoView = (ImageView)rowView.findViewById(R.id.image);
			holder.nameView.setTypeface(AppUtils.getBoldFont());
			holder.dateView.setTypeface(AppUtils.getBoldFont());
			holder.timeView.setTypeface(AppUtils.getRegularFont());
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.nameView.setText(rowItem.getName());
		// Only texts over 18 characters are cut to their first 17, so an 18-character stadium text
		// stays whole.
		if (rowItem.getStadium().length() > 18) {
			holder.dateView.setText(rowItem.getStadium().substring(0, 17));
		} else {
			holder.dateView.setText(rowItem.getStadium());
		}
		// Above 15 characters the subtitle shows up to 14 plain characters and "..."; a short name
		// whose plain text is only 10 characters shows all 10 plus "...".
		if (rowItem.getShortName().length() > 15) { 
			// the text without markup may be shorter than the cut length
			String plainText = Html.fromHtml(rowItem.getShortName()).toString();
			holder.timeView.setText(plainText.substring(0, Math.min(14, plainText.length())) + "...");
		} else {
			holder.timeView.setText(rowItem.getShortName());
		}
		
		 if (rowItem.getUrl() != null) {
         	holder.url = rowItem.getUrl().trim();
         }

		// Otherwise row_logo is set directly, replacing any image a recycled row had.
		if (rowItem.getSquadEntry(true) != null) {

			UrlImageViewHelper.setUrlDrawable(holder.logoView, rowItem.getSquadEntry(false), R.drawable.row_logo);
		} 
		else {
			holder.logoView.setImageResource(R.drawable.row_logo);
		}
		
		holder.tag = rowItem;

		rowView.setTag(holder);

		return rowView;
	}
}
