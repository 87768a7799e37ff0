/*
 * Renders a player biography as a list of mixed rows; each ListRow's cell type picks the layout,
 * the text views used and their fonts. getView makes three passes keyed on the same cell type.
 * First it inflates a layout when no recycled row is given. Next it looks up and styles the text
 * views when the row has no ViewHolder tag yet. Last it copies up to four texts from the ListRow
 * into those views. Because the view type comes from the cell type, the list hands back only
 * recycled rows of the same type, so a stored holder fits the row's layout. Rows can be swapped at
 * any time through replaceRows.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.ListRow;

import java.util.ArrayList;
import java.util.List;

public class PlayerBioAdapter extends ArrayAdapter<ListRow> {

	private Context context = null;
	private List<ListRow> rows;

	public PlayerBioAdapter(Context context, int layoutResourceId,
			int textViewId, List<ListRow> rows) {
		// The same list goes to the base adapter and to the rows field, which getCount and getView
		// read. A null list becomes empty here, so the count is 0.
		super(context, layoutResourceId, textViewId, rows);

		this.context = context;
		this.rows = rows;

		if (this.rows == null) {
			this.rows = new ArrayList<ListRow>();
		}
	}

	@Override
	public int getViewTypeCount() {
		// This matches the eight cell types handled in getView. Each cell type's value must lie
		// from 0 to 7, because the list uses it as a view type index.
		return 8;
	}

	@Override
	public int getItemViewType(int position) {

		return rows.get(position).getCellType().getValue();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	/**
	 * Replaces only the rows field, then tells the list to rebuild so the visible rows are redrawn
	 * from the new list.
	 */
	public void replaceRows(List<ListRow> rowList) {

		rows = rowList;
		notifyDataSetChanged();

	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		ListRow item = rows.get(position);

		View row = null;

		if (convertView != null){
			row = convertView;
		}
		else {
			// The layout is chosen only for new rows. A recycled row already has the layout of its
			// matching view type.
			switch (item.getCellType()) {
			case CELL_TYPE_HEADER:
				row = View.inflate(context, R.layout.row_more_list_style_header, null);
				break;
			case CELL_TYPE_BIO:
				row = View.inflate(context, R.layout.row_single_text, null);
				break;
			case CELL_TYPE_DETAILS:
				row = View.inflate(context, R.layout.row_two_columns_one_line, null);
				break;
			case CELL_TYPE_FIRST_INFO:
				row = View.inflate(context, R.layout.row_single_text, null);
				break;
			case CELL_TYPE_FIRST_INFO_HEADER:
				row = View.inflate(context, R.layout.row_single_text, null);
				break;
			case CELL_TYPE_CAREER_HEADER:
				row = View.inflate(context, R.layout.row_four_columns_one_row, null);
				break;
			case CELL_TYPE_CAREER:
				row = View.inflate(context, R.layout.row_four_columns_one_row, null);
				break;
			case CELL_TYPE_NATIONAL_TEAMS:
				row = View.inflate(context, R.layout.row_three_columns_one_line, null);
				break;
			default:
				Log.w("PAOKFC", "Unknown case for player bio.");
				break;
			}
		}		
		// A row with no tag was just inflated, so its child views are looked up once here and
		// cached in the holder stored at the end.
		if (row.getTag() == null) {
			switch (item.getCellType()) {
			case CELL_TYPE_HEADER:
				holder.nameView = (TextView) row.findViewById(R.id.title);
				holder.nameView.setTypeface(AppUtils.getBoldFont());
				break;

			case CELL_TYPE_BIO:
				holder.nameView = (TextView) row.findViewById(R.id.text);
				holder.nameView.setTypeface(AppUtils.getRegularFont());
				break;

			case CELL_TYPE_DETAILS:
				holder.nameView = (TextView) row.findViewById(R.id.text_left);
				holder.dateView = (TextView) row.findViewById(R.id.text_right);
				holder.nameView.setTypeface(AppUtils.getRegularFont());
				holder.dateView.setTypeface(AppUtils.getRegularFont());
				break;

			case CELL_TYPE_FIRST_INFO:
				holder.nameView = (TextView) row.findViewById(R.id.text);
				holder.nameView.setTypeface(AppUtils.getRegularFont());
				break;
			case CELL_TYPE_FIRST_INFO_HEADER:
				holder.nameView = (TextView) row.findViewById(R.id.text);
				holder.nameView.setTypeface(AppUtils.getBoldFont());
				break;
			case CELL_TYPE_CAREER_HEADER:
				holder.nameView = (TextView) row.findViewById(R.id.text_one);
				holder.dateView = (TextView) row.findViewById(R.id.text_two);
				holder.timeView = (TextView) row.findViewById(R.id.text_three);
				holder.venueView = (TextView) row.findViewById(R.id.text_four);
				holder.nameView.setTypeface(AppUtils.getBoldFont());
				holder.dateView.setTypeface(AppUtils.getBoldFont());
				holder.timeView.setTypeface(AppUtils.getBoldFont());
				holder.venueView.setTypeface(AppUtils.getBoldFont());
				break;
			case CELL_TYPE_CAREER:
				holder.nameView = (TextView) row.findViewById(R.id.text_one);
				holder.dateView = (TextView) row.findViewById(R.id.text_two);
				holder.timeView = (TextView) row.findViewById(R.id.text_three);
				holder.venueView = (TextView) row.findViewById(R.id.text_four);
				// Career rows use the bold font only for the second column, while the career
				// header uses bold for all four columns.
				holder.nameView.setTypeface(AppUtils.getRegularFont());
				holder.dateView.setTypeface(AppUtils.getBoldFont());
				holder.timeView.setTypeface(AppUtils.getRegularFont());
				holder.venueView.setTypeface(AppUtils.getRegularFont());
				break;
			case CELL_TYPE_NATIONAL_TEAMS:
				holder.nameView = (TextView) row.findViewById(R.id.text_one);
				holder.dateView = (TextView) row.findViewById(R.id.text_two);
				holder.timeView = (TextView) row.findViewById(R.id.text_three);
				holder.nameView.setTypeface(AppUtils.getBoldFont());
				holder.dateView.setTypeface(AppUtils.getRegularFont());
				holder.timeView.setTypeface(AppUtils.getRegularFont());
				break;
			default:
				Log.w("PAOKFC", "Unknown case for player bio.");
				break;
			}
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Text is bound on every call, recycled rows included, so a reused view always shows the
		// current row's texts. The three- and four-column types also fill getTextThree and
		// getTextFour.
		switch (item.getCellType()) {
		case CELL_TYPE_HEADER:
			holder.nameView.setText(item.getTextOne());
			break;

		case CELL_TYPE_BIO:
			holder.nameView.setText(item.getTextOne());
			break;

		case CELL_TYPE_DETAILS:
			holder.nameView.setText(item.getTextOne());
			holder.dateView.setText(item.getTextTwo());
			break;

		case CELL_TYPE_FIRST_INFO:
			holder.nameView.setText(item.getTextOne());
			break;
		case CELL_TYPE_FIRST_INFO_HEADER:
			holder.nameView.setText(item.getTextOne());
			break;
		case CELL_TYPE_CAREER_HEADER:
			holder.nameView.setText(item.getTextOne());
			holder.dateView.setText(item.getTextTwo());
			holder.timeView.setText(item.getTextThree());
			holder.venueView.setText(item.getTextFour());
			break;
		case CELL_TYPE_CAREER:
			holder.nameView.setText(item.getTextOne());
			holder.dateView.setText(item.getTextTwo());
			holder.timeView.setText(item.getTextThree());
			holder.venueView.setText(item.getTextFour());
			break;
		case CELL_TYPE_NATIONAL_TEAMS:
			holder.nameView.setText(item.getTextOne());
			holder.dateView.setText(item.getTextTwo());
			holder.timeView.setText(item.getTextThree());
			break;

		default:
			Log.w("PAOKFC", "Unknown case for player bio.");
			break;
		}

		// Storing the holder again on a recycled row is harmless, since it is the same holder that
		// was read from the tag.
		row.setTag(holder);

		return row;
	}

}
