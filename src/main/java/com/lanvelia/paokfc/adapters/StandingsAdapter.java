/*
 * Binds each Player2 entry to a single row layout of eight text cells, all set in the bold font.
 * The cells are looked up once when a row is inflated and kept in the shared ViewHolder. The
 * holder's field names are shared with the other adapters and do not describe what the fields hold
 * here.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Player2;

import java.util.List;

public class StandingsAdapter extends ArrayAdapter<Player2> {

    private Context context = null;

    private List<Player2> items;

    public StandingsAdapter(Context context, int resource, int textViewResourceId,
                            List<Player2> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public int getViewTypeCount() {
        // One layout serves every row, so any recycled view can be reused for any position.
        return 1;
    }

    @Override
    public int getItemViewType(int pos) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        View view = null;

        Player2 entry = items.get(position);

        if (convertView != null) {
            view = convertView;
        } else {
            view = View.inflate(context, R.layout.row_standings_new, null);
        }

        // Holder fields are reused by position: nameView through roundView map to text_one through
        // text_eight, in the order written below.
        if (convertView == null) {

            holder.nameView = (TextView) view.findViewById(R.id.text_one);
            holder.dateView = (TextView) view.findViewById(R.id.text_two);
            holder.timeView = (TextView) view.findViewById(R.id.text_three);
            holder.venueView = (TextView) view.findViewById(R.id.text_four);
            holder.scoreView = (TextView) view.findViewById(R.id.text_five);
            holder.resultView = (TextView) view.findViewById(R.id.text_six);
            holder.competitionView = (TextView) view.findViewById(R.id.text_seven);
            holder.roundView = (TextView) view.findViewById(R.id.text_eight);

            holder.nameView.setTypeface(AppUtils.getBoldFont());
            holder.dateView.setTypeface(AppUtils.getBoldFont());
            holder.timeView.setTypeface(AppUtils.getBoldFont());
            holder.venueView.setTypeface(AppUtils.getBoldFont());
            holder.scoreView.setTypeface(AppUtils.getBoldFont());
            holder.resultView.setTypeface(AppUtils.getBoldFont());
            holder.competitionView.setTypeface(AppUtils.getBoldFont());
            holder.roundView.setTypeface(AppUtils.getBoldFont());


        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each cell gets one Player2 getter in a fixed order: name, position, nationality, birth
        // date, height, weight, photo and birthplace. Adding a column means adding a layout id, a
        // holder field and a getter here.
        holder.nameView.setText(entry.getName());
        holder.dateView.setText(entry.getPosition());

        holder.timeView.setText(entry.getNationality());
        holder.venueView.setText(entry.getBirthDate());
        holder.scoreView.setText(entry.getHeight());
        holder.resultView.setText(entry.getWeight());
        holder.competitionView.setText(entry.getPhoto());
        holder.roundView.setText(entry.getBirthplace());
        view.setTag(holder);
        return view;
    }
}
