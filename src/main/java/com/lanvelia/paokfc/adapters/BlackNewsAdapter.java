/*
 * Fills row_news_main_black rows from a list of Team items, one row per item. getView inflates a
 * row only when no view is handed back for reuse. It keeps the looked-up views in a ViewHolder
 * stored as the row's tag, and rebinds every field on each call. Long stadium and short-name texts
 * are cut to fit, and the image is loaded from a URL only when getSquadEntry(true) is non-null.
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

public class BlackNewsAdapter extends ArrayAdapter<Team> {

	private List<Team> items;
	private Context context = null;

	public BlackNewsAdapter(Context context, int resource, int textViewResourceId,
			List<Team> items) {
		super(context, resource, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}
	
	/**
	 * A single view type means any recycled row can be reused for any position.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	

	
	/**
	 * Counts the list passed to the constructor, which must be non-null.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		Team rowItem = items.get(position);

		View rowView;

		if (convertView == null) {
			rowView = View.inflate(context, R.layout.row_news_main_black, null);
		} else {
			rowView = convertView;
		}

		// Lookups and typeface setup run once per inflated row. A reused row brings its holder
		// back through getTag, which is why setTag runs at the end.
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
		// getStadium must be non-null. Texts of 18 characters or fewer show whole, while a
		// 19-character text is cut to its first 17.
		if (rowItem.getStadium().length() > 18) {
			holder.dateView.setText(rowItem.getStadium().substring(0, 17));
		} else {
			holder.dateView.setText(rowItem.getStadium());
		}
		// A 16-character or longer short name shows at most 14 plain characters plus an ellipsis,
		// so a 20-character plain name becomes its first 14 characters and "...".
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

		// The presence check uses getSquadEntry(true); the value handed to setUrlDrawable is
		// getSquadEntry(false). With no entry the row_logo drawable is shown.
		if (rowItem.getSquadEntry(true) != null) {
			try {
			String s = rowItem.getSquadEntry(false);
			UrlImageViewHelper.setUrlDrawable(holder.logoView, s, R.drawable.row_logo);
			} catch (Exception e) {
				UrlImageViewHelper.setUrlDrawable(holder.logoView, rowItem.getSquadEntry(false), R.drawable.row_logo);
				e.printStackTrace();
			}
		} 
		else {
			holder.logoView.setImageResource(R.drawable.row_logo);
		}
		
		// The row's tag carries the bound Team along with the views.
		holder.tag = rowItem;

		rowView.setTag(holder);

		return rowView;
	}
}
