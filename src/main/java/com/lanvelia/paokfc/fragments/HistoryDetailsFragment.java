/*
 * Inflates a fixed history-details layout and sets the screen title; nothing is loaded or bound.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelia.paokfc.R;

public class HistoryDetailsFragment extends BaseFragment {

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_history_details, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setTitle finds the title view in the hosting activity rather than in this fragment's
		// layout.
		setTitle(getString(R.string.title_fragment_history_details));
	}
	
	
}
