package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelia.paokfc.R;

/**
 * Inflates fragment_history_details and sets its title; it loads no data.
 */
public class HistoryDetailsFragment extends BaseFragment {

    @Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_history_details, container, false);
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		setTitle(a(R.string.title_fragment_history_details));
	}
	
	
}
