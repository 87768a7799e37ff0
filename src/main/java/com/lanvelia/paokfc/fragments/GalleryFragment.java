/*
 * Shows a swipeable ViewFlow backed by ViewFlowAdapter, lets the screen rotate with the device
 * sensor, sets the title and records a "Gallery" analytics view.
 */
package com.lanvelia.paokfc.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.ViewFlowAdapter;

import org.taptwo.android.widget.ViewFlow;

public class GalleryFragment extends BaseFragment {

	private ViewFlow viewFlow;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_gallery, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Orientation is requested through the hosting activity, so it applies to the whole
		// activity, not just this fragment.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setTitle(getString(R.string.title_fragment_gallery));
		
		viewFlow = (ViewFlow) getActivity().findViewById(R.id.viewflow);
		ViewFlowAdapter adapter = new ViewFlowAdapter(Paok.getAppContext());
		viewFlow.setAdapter(adapter);
		
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Gallery");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The reference is dropped on every pause and reassigned only by onActivityCreated.
		viewFlow = null;
	}
}
