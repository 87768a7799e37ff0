/*
 * setTitle finds the activity's title view on each call and sets it; bannerIndex holds a
 * subclass's banner position.
 */
package com.lanvelia.paokfc.fragments;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanvelia.paokfc.R;

public class BaseFragment extends Fragment {
	
	protected int bannerIndex = 0;
	
	public TextView titleText;
	
	public void setTitle(String text){
		titleText = (TextView) getActivity().findViewById(R.id.title_text);
		titleText.setText(text);
	}

}
