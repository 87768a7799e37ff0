/*
 * Builds a grid from the Team passed as "LOADED_DATA". Each index pairs a starter string with a
 * substitute string in one Entry under a fixed key. GalleryAdapter renders the entries and
 * GalleryClickListener handles taps. The progress bar is hidden at once because no loading takes
 * place.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.GalleryAdapter;
import com.lanvelia.paokfc.listeners.CompetitionClickListener;
import com.lanvelia.paokfc.listeners.GalleryClickListener;
import com.lanvelia.paokfc.model.Entry;
import com.lanvelia.paokfc.model.Team;

import java.util.ArrayList;
import java.util.List;

public class GalleryNewFragment extends BaseFragment {

	private List<Entry> items = null;
	private CompetitionClickListener gridClickListener = null;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_season_new, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// If the "LOADED_DATA" Team is missing, the loop's getStarters call throws.
		final Team team = (Team) getArguments().getSerializable("LOADED_DATA");
		
		// add team list items
		items = new ArrayList<Entry>();
		// Stops at the shorter of the two lists, e.g. 11 starters and 7 substitutes give 7
		// entries; unmatched starters are dropped.
		for (int index = 0; index < team.getStarters().size() && index < team.getSubstitutes().size(); index++) {
			// Elements are cast to String, so any other element type throws ClassCastException.
			String starter = (String) team.getStarters().get(index);
			String substitute = (String) team.getSubstitutes().get(index);
			Entry entry = new Entry();
			entry.setNote(starter);
			entry.setKey("Εικόνα");
			entry.setValue(substitute);
			items.add(entry);
		}
		
		GridView gridview = (GridView) getActivity().findViewById(R.id.gridViewMain);
		
		// Adapter and listener get the application context rather than the activity.
		GalleryAdapter adapter = new GalleryAdapter(Paok.getAppContext(), R.layout.row_more, R.id.text, items);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new GalleryClickListener(Paok.getAppContext()));
		
		ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Simple Gallery");
	}
	
}
