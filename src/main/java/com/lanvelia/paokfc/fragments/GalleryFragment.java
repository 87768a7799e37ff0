package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.n;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.ViewFlowAdapter;

import org.taptwo.android.widget.ViewFlow;

public class GalleryFragment extends BaseFragment {

	private ViewFlow viewFlow;
	
    @Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_gallery, container, false);
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		
		// 4 equals ActivityInfo.SCREEN_ORIENTATION_SENSOR, so the sensor chooses the orientation
		// on this screen.
		h().setRequestedOrientation(4);
		setTitle(a(R.string.title_fragment_gallery));
		
		viewFlow = (ViewFlow) h().findViewById(R.id.viewflow);
		ViewFlowAdapter adapter = new ViewFlowAdapter(Paok.getAppContext());
		viewFlow.setAdapter(adapter);
		
		n.a().a(Paok.getAppContext());
		n.b().c("Gallery");
	}
	
	@Override
	public void q() {
		super.q();
		// Cleared after the superclass call, so viewFlow is null from then on.
		viewFlow = null;
	}
}
