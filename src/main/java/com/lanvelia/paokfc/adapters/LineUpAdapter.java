/*
 * Builds a match line-up list from mixed IntConfig rows whose code picks the row kind. Code 2 is a
 * PlayerRow with a home and an away player side by side, code 3 is a Tag2 section title, and any
 * other code is a RefereeRow with name and city. getItemViewType maps these codes to types, so the
 * list hands back only recycled views of the same kind, and getView relies on this when it reuses
 * a row's LineUpHolder tag.
 */
package com.lanvelia.paokfc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.config.IntConfig;
import com.lanvelia.paokfc.model.Player;
import com.lanvelia.paokfc.model.PlayerRow;
import com.lanvelia.paokfc.model.RefereeRow;
import com.lanvelia.paokfc.model.Tag2;

import java.util.ArrayList;

public class LineUpAdapter extends ArrayAdapter<IntConfig> {
  
    private Context context; 
    private LayoutInflater inflater;
    private ArrayList<IntConfig> items;
    /**
     * A value of 0 greys the home shirt image and any other value greys the away one. It is
     * applied only when a player row is first inflated.
     */
    private int side;
    
    public LineUpAdapter(Context context, ArrayList<IntConfig> anItemList,int side) {
        super(context, 0, anItemList);
        this.context = context;
        this.items = anItemList;
        this.side = side;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		IntConfig row = items.get(position);
		// Types must fall in the range 0 to 2 that getViewTypeCount allows, so referee rows must
		// carry code 4, even though getView treats any code other than 2 or 3 as a referee row.
		return  row.getCode()-2;
	}

	public View getView(int position, View aConvertedView, ViewGroup aParent) {

		IntConfig item = items.get(position);
		LineUpHolder holder = null;
		View view = null;

		// Reusing the tag works only because views are recycled by type. The grey shirt set at
		// inflation stays with the recycled view.
		if (aConvertedView != null) {
			holder = (LineUpHolder) aConvertedView.getTag();
			view = aConvertedView;
		} else {

			if (item.getCode() == 2) {
				holder = new LineUpHolder();
				view = View.inflate(context, R.layout.row_line_up_players, null);
				holder.imageOne = (ImageView) view.findViewById(R.id.home_shirt);
				holder.imageTwo = (ImageView) view.findViewById(R.id.away_shirt);
				holder.textOne = (TextView) view.findViewById(R.id.home_number);
				holder.textThree = (TextView) view.findViewById(R.id.home_name);
				holder.textTwo = (TextView) view.findViewById(R.id.away_number);
				holder.textFour = (TextView) view.findViewById(R.id.away_name);
				
				if(side==0){
					holder.imageOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shirt_grey));
				}else{
					holder.imageTwo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shirt_grey));
				}
			} else if (item.getCode() == 3) {
				holder = new LineUpHolder();
				view = View.inflate(context, R.layout.row_line_up_title, null);
				holder.textOne = (TextView) view.findViewById(R.id.txt_Title);
			} else {
				holder = new LineUpHolder();
				view = View.inflate(context, R.layout.row_line_up_referee, null);
				holder.textOne = (TextView) view.findViewById(R.id.txt_referee_name);
				holder.textThree = (TextView) view.findViewById(R.id.txt_referee_city);
			}
		}

		if (item.getCode() == 2) {
			PlayerRow r = (PlayerRow) item;
			Player homePlayer = r.getHomePlayer();
			Player awayPlayer = r.getAwayPlayer();
			// A player counts as present only when it has a photo URL. Otherwise its shirt is
			// hidden and its texts are cleared, so a recycled row shows nothing stale.
			if (homePlayer.getPhotoUrl() != null) {
				String fName = ""; 
				// The prefix is the first initial plus a dot. For example, first name "Ab" and
				// last name "Cd" give "A.Cd". A first name starting with a space gives no prefix.
				if(homePlayer.getFirstName() !=null && homePlayer.getFirstName().length() > 0){
					String ltr = homePlayer.getFirstName().substring(0,1);
					if(ltr.equalsIgnoreCase(" ")){
						ltr = "";
					}else{
						ltr = ltr+".";
					}
					fName = ltr;
				}
				holder.textOne.setText(homePlayer.getNumber());
				holder.textThree.setText(fName+homePlayer.getLastName());
				holder.imageOne.setVisibility(View.VISIBLE);

			} else {
				holder.imageOne.setVisibility(View.GONE);
				holder.textOne.setText(null);
				holder.textThree.setText(null);

			}
			
			// Same rules for the away player, using the second image and the second pair of texts.
			if (awayPlayer.getPhotoUrl() != null) {
				String fName = ""; 
				if(awayPlayer.getFirstName() !=null && awayPlayer.getFirstName().length() > 0){
					String ltr = awayPlayer.getFirstName().substring(0,1);
					if(ltr.equalsIgnoreCase(" ")){
						ltr = "";
					}else{
						ltr = ltr+".";
					}
					fName = ltr;
				}
				holder.textTwo.setText(awayPlayer.getNumber());
				holder.textFour.setText(fName+awayPlayer.getLastName());
				holder.imageTwo.setVisibility(View.VISIBLE);
			} else {
				holder.imageTwo.setVisibility(View.GONE);
				holder.textTwo.setText(null);
				holder.textFour.setText(null);
			}
		} else if (item.getCode() == 3) {
			Tag2 r = (Tag2) item;
			holder.textOne.setText(r.getLabel());
		} else {
			// Any code other than 2 or 3 must belong to a RefereeRow, or this cast throws.
			RefereeRow r = (RefereeRow) item;
			holder.textOne.setText(r.getName());
			holder.textThree.setText(r.getCity());
		}

		view.setTag(holder);
		return view;

	}
}
