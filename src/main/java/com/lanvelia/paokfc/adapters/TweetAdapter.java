/*
 * Shows Staff items as two-line rows from row_tweets, and reuses recycled rows through a
 * ViewHolder kept in the view tag. The first line shows getManager and the second a shortened
 * getDoctor. The trimmed kitman value and the item itself are stored in the holder.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Staff;

import java.util.List;

public class TweetAdapter extends ArrayAdapter<Staff> {

	private Context context = null;
	private List<Staff> tweets;

	public TweetAdapter(Context context, int layoutResourceId, int textViewId,
			List<Staff> tweets) {
		// The list is shared with the base adapter, but getCount and getView read it through the
		// tweets field.
		super(context, layoutResourceId, textViewId, tweets);

		this.context = context;
		this.tweets = tweets;

	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public int getCount() {
		return tweets.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		ViewHolder holder = new ViewHolder();
		Staff tweet = tweets.get(position);
		if (convertView != null){
			row = convertView;
		}
		else {
			row = View.inflate(context, R.layout.row_tweets, null);
		}
			
		// A fresh row has no holder yet, so its two text views are looked up once; a recycled
		// row's holder comes from its tag.
		if (convertView == null) {

			holder.nameView = (TextView) row.findViewById(R.id.text);
			holder.dateView = (TextView) row.findViewById(R.id.text_pub);

		} else {

			holder = (ViewHolder) row.getTag();

		}
		holder.nameView.setText(tweet.getManager());

		// Only the first 25 characters of getDoctor() are shown.
		holder.dateView.setText(tweet.getDoctor().substring(0, Math.min(25, tweet.getDoctor().length())));

		if (tweet.getKitman() != null) {
			holder.url = tweet.getKitman().trim();
		}

		holder.tag = tweet;
		row.setTag(holder);

		return row;
	}

}
