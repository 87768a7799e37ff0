/*
 * Sets up the news screen as a swipeable ViewFlow of three tabs, whose views and titles come from
 * NewsTabsAdapter, with a TitleFlowIndicator showing the titles. Swiping reports the tab shown to
 * Flurry and Google Analytics. Tapping the left or right title moves one tab in that direction
 * within positions 0 to 2. viewFlow is cleared in onDestroyView, so the click handlers look it up
 * again if they run after that.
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
import com.lanvelia.paokfc.adapters.NewsTabsAdapter;

import java.util.HashMap;
import java.util.Map;

import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.ViewFlow.ViewSwitchListener;

public class NewsFragment extends BaseFragment {
	ViewFlow viewFlow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(getString(R.string.title_fragment_news));

		// Set the GA tracker current screen
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("News Fragment");

		viewFlow = (ViewFlow) getActivity().findViewById(R.id.viewflow);
		// The same adapter feeds the pages and, through setTitleProvider, the indicator titles.
		NewsTabsAdapter tabsAdapter = new NewsTabsAdapter(Paok.getAppContext());
		viewFlow.setAdapter(tabsAdapter);

		TitleFlowIndicator indicator = (TitleFlowIndicator) getActivity().findViewById(R.id.viewflowindic);
		indicator.setTitleProvider(tabsAdapter);
		viewFlow.setFlowIndicator(indicator);

		viewFlow.setOnViewSwitchListener(new ViewSwitchListener() {

			public void onSwitched(View view, int position) {
				// Register Flurry and GA events for the selected tab
				switch (position) {
				// Positions 0 to 2 map to news, interviews and game news; any other position logs
				// nothing.
				case 0:
					FlurryAgent.logEvent("News list");
					EasyTracker.getTracker().sendView("News Fragment");
					break;
				case 1:
					FlurryAgent.logEvent("Interviews list");
					EasyTracker.getTracker().sendView("Interviews Fragment");
					break;
				case 2:
					FlurryAgent.logEvent("Game news list");
					EasyTracker.getTracker().sendView("Game news Fragment");
					break;

				default:
					break;
				}

			}

		});

		final TextView titleLeft = (TextView) getActivity().findViewById(R.id.text_flow_title_left);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (viewFlow == null) {
						viewFlow = (ViewFlow) getActivity().findViewById(R.id.viewflow);
					}
					int currentPos = viewFlow.getSelectedItemPosition();
					// Moving left stops at the first tab, position 0.
					if (currentPos > 0) {
						viewFlow.moveBy(-1);
					}
					Map<String, String> results = new HashMap<String, String>();
					results.put("Position Clicked", "News Left");
					FlurryAgent.logEvent("Viewflow title clicked", results);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		final TextView titleRight = (TextView) getActivity().findViewById(R.id.text_flow_title_right);
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (viewFlow == null) {
						viewFlow = (ViewFlow) getActivity().findViewById(R.id.viewflow);
					}
					int currentPos = viewFlow.getSelectedItemPosition();
					// 2 is the last tab index, so a tap while on the third tab only logs the
					// event.
					if (currentPos < 2) {
						viewFlow.moveBy(1);
					}
					Map<String, String> results = new HashMap<String, String>();
					results.put("Position Clicked", "News Right");
					FlurryAgent.logEvent("Viewflow title clicked", results);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Records the first tab's event once at creation, matching the News Fragment view sent
		// above.
		FlurryAgent.logEvent("News list");
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the view reference; the click handlers look it up again when it is null.
		viewFlow = null;
	}

}
