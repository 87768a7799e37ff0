/*
 * List adapter that shows each Tag as a row with its name and a checkbox, writing checkbox changes
 * straight back into the Tags of the list it was given. Rows are inflated once and then recycled,
 * with a ViewHolder kept on each row to skip repeated view lookups.
 */
package com.lanvelia.mpns.feed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvelia.mpns.LayoutIds;
import com.lanvelia.mpns.ViewIds;
import com.lanvelia.mpns.util.ViewHolder;

import java.util.List;

public class TagAdapter <T> extends  ArrayAdapter<T> {

	private Context context = null;
	private List <T> tags;
	
	public TagAdapter(Context context, int resource, int textViewResourceId,
			List<T> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context=context;
		// Keeps the caller's list, so the count and rows follow it and selections land in the
		// caller's Tags.
		this.tags = objects;
		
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
		return this.tags.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// Items must be Tags despite the generic type, or this cast fails.
		final Tag tmpTag = (Tag) this.tags.get(position);
		
		if(convertView != null) {
			
			viewHolder = (ViewHolder) convertView.getTag();
			// Re-pointing the recycled checkbox at the new Tag before setChecked below matters:
			// setChecked fires the listener, which would otherwise write this row's state into the
			// previous item's Tag.
			viewHolder.checkBox.setTag(tmpTag);

		} else {
			
			convertView = View.inflate(this.context, LayoutIds.row_tag, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView)convertView.findViewById(ViewIds.text);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(ViewIds.item_check);
			viewHolder.checkBox.setTag(tmpTag);
			// Added only when a row is inflated; it reads the Tag from the checkbox at event time,
			// so one listener serves every item the row later shows.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                        boolean isChecked) {
                                /* Gets the tag on the view.*/
                                Tag checkedTag = (Tag) buttonView.getTag();
                                checkedTag.setSelected(isChecked);

                     }
			});
		}
		
		viewHolder.textView.setText(tmpTag.getName());
		viewHolder.checkBox.setChecked(tmpTag.getSelected());
		
		Log.i("MPNS","ITEM " + tmpTag.getName() + 
						" CHECK: " + tmpTag.getSelected() +
						"FOR POSITION: " + position);
		
		
		convertView.setTag(viewHolder);

		return convertView;
		
	}

	
}
