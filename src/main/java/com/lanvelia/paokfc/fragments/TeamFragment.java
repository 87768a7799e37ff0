/*
 * Shows the team screen as a swipeable ViewFlow whose pages and titles come from TeamTabsAdapter,
 * with a TitleFlowIndicator above it. onActivityCreated connects the adapter and the indicator,
 * loads the selected page's component, and logs Flurry and analytics events on each page switch.
 * The left and right titles move the flow by one page, limited to positions 0 and 1, and each
 * click is logged.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.TeamTabsAdapter;
import com.lanvelia.paokfc.components.AbstractComponent;

import java.util.HashMap;
import java.util.Map;

import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.ViewFlow.ViewSwitchListener;

public class TeamFragment extends BaseFragment {
	
	ViewFlow viewFlow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_team, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(getString(R.string.title_fragment_team));
		// report the screen view to analytics
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Team Fragment");
			
		viewFlow = (ViewFlow) getView().findViewById(R.id.viewflow);
        TeamTabsAdapter adapter = new TeamTabsAdapter(Paok.getAppContext());
        // The adapter acts both as the page source and as the indicator's title provider, so page
        // titles and pages come from one object.
        viewFlow.setAdapter(adapter);
        TitleFlowIndicator indicator = (TitleFlowIndicator) getView().findViewById(R.id.viewflowindic);
        indicator.setTitleProvider(adapter);
        viewFlow.setFlowIndicator(indicator);
        ((AbstractComponent) viewFlow.getSelectedView()).load();
        viewFlow.setOnViewSwitchListener(new ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				// Position 0 logs the players events and position 1 the technical staff events;
				// any other position logs nothing.
				switch (position) {
				case 0:
					FlurryAgent.logEvent("Players list");
					EasyTracker.getTracker().sendView("Team Fragment");
					break;

				case 1:
					FlurryAgent.logEvent("Technicall staff list");
					EasyTracker.getTracker().sendView("Technical Team Fragment");
					break;
				}
			}
        	
        });
        
        /* Send the user to the previous side of the ViewFlow if the left title is clicked*/
		((TextView)getView().findViewById(R.id.text_flow_title_left)).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {

	        	try{
	        	// The field is looked up again if it is null. Any exception here, for example from
	        	// getView() returning null after the view is gone, is printed and the click is
	        	// ignored.
	        	if(viewFlow == null){
	        		viewFlow = (ViewFlow) getView().findViewById(R.id.viewflow);
	        	}

	        	int currentSide = viewFlow.getSelectedItemPosition();
					// Moves back only when not already on the first page; a click at position 0
					// does not move the flow but is still logged.
					if(currentSide>0){
						currentSide--;
						viewFlow.moveBy(-1);				
					}
					
					 Map <String, String> flurryParams = new HashMap<String, String>();
					 flurryParams.put("Position Clicked", "Team Left");
					 FlurryAgent.logEvent("Viewflow title clicked", flurryParams);
	        	
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }
	    });
		
        /* Send the user to the next side of the ViewFlow if the right title is clicked*/
		((TextView)getView().findViewById(R.id.text_flow_title_right)).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	
	        	try{
	        	if(viewFlow == null){
	        		viewFlow = (ViewFlow) getView().findViewById(R.id.viewflow);
	        	}

	        	int currentSide = viewFlow.getSelectedItemPosition();
		 	    // Moves forward only from position 0, so the right title can never go past page 1,
		 	    // the last position handled in onSwitched.
		 	    if(currentSide<1){
					currentSide++;
					viewFlow.moveBy(1);
		 	    }	

				Map <String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("Position Clicked", "Team Right");
				FlurryAgent.logEvent("Viewflow title clicked", flurryParams);
	        	
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }
	    });
				
		// Logs the same event as position 0 in onSwitched, once for each setup of the view.
		FlurryAgent.logEvent("Players list");
	}
}
