/*
 * Shows a list of extra sections and, when its arguments name one, a matching component inside the
 * activity's ViewFlipper. onActivityCreated reads VIEW_TO_SHOW, adds the chosen component to the
 * flipper, shows it and calls load on whatever child is displayed. It then connects the list to a
 * NavigationClickListener that drives the same flipper. handleBackPressed asks that listener
 * whether a section is showing, so the back key first returns to the list before it leaves the
 * fragment.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.MoreListAdapter;
import com.lanvelia.paokfc.components.AboutComponent;
import com.lanvelia.paokfc.components.AbstractComponent;
import com.lanvelia.paokfc.components.ArenaComponent;
import com.lanvelia.paokfc.components.HistoryComponent;
import com.lanvelia.paokfc.components.LinksComponent;
import com.lanvelia.paokfc.components.SignupComponent;
import com.lanvelia.paokfc.components.SponsorsComponent;
import com.lanvelia.paokfc.components.TeamPlayersListComponent;
import com.lanvelia.paokfc.listeners.NavigationClickListener;

public class MoreFragment extends BaseFragment {

	/**
	 * Created in onActivityCreated, and handleBackPressed reads it, so handleBackPressed needs
	 * onActivityCreated to have run first.
	 */
	private NavigationClickListener listClickListener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set up the ViewFlipper
		final ViewFlipper flipper = (ViewFlipper) getActivity().findViewById(R.id.main_flipper);



		// Determine the view to show and add it to the ViewFlipper
		final Bundle args = getArguments();
		if (args != null) {
			// A missing key gives 0, which falls to the default case and keeps the first child on
			// screen.
			final int showPosition = args.getInt("VIEW_TO_SHOW");
			switch (showPosition) {
			// Each case inflates one component, appends it to the flipper and shows index 1. That
			// index is the new view only while the flipper holds exactly one child beforehand. For
			// example, VIEW_TO_SHOW 3 adds an ArenaComponent and displays it.
			case 4:
				final HistoryComponent historyView = (HistoryComponent) View.inflate(Paok.getAppContext(), R.layout.component_history, null);
				flipper.addView(historyView);
				flipper.setDisplayedChild(1);
				break;
			case 3:
				final ArenaComponent arenaView = (ArenaComponent) View.inflate(Paok.getAppContext(), R.layout.component_arena, null);
				flipper.addView(arenaView);
				flipper.setDisplayedChild(1);
				break;
			case 2:
				final TeamPlayersListComponent teamPlayersListView = (TeamPlayersListComponent) View.inflate(Paok.getAppContext(),
						R.layout.component_team_players, null);
				flipper.addView(teamPlayersListView);
				flipper.setDisplayedChild(1);
				break;
			case 5:
				final SponsorsComponent sponsorsListView = (SponsorsComponent) View.inflate(Paok.getAppContext(),
						R.layout.component_sponsors_list, null);
				flipper.addView(sponsorsListView);
				flipper.setDisplayedChild(1);
				break;
			case 8:
				final LinksComponent linksView = (LinksComponent) View.inflate(Paok.getAppContext(), R.layout.component_links, null);
				flipper.addView(linksView);
				flipper.setDisplayedChild(1);
				break;
			case 9:
				final AboutComponent aboutView = (AboutComponent) View.inflate(getActivity(), R.layout.component_about, null);
				flipper.addView(aboutView);
				flipper.setDisplayedChild(1);
				break;
			case 11:
				final SignupComponent signupView = (SignupComponent) View.inflate(getActivity(), R.layout.component_signup, null);
				flipper.addView(signupView);
				flipper.setDisplayedChild(1);
				break;
			default:
				flipper.setDisplayedChild(0);
				break;
			}

			// Load the data into the right component
			final AbstractComponent viewWithData = (AbstractComponent) flipper.getChildAt(flipper.getDisplayedChild());
			viewWithData.load();
		}

		// Set up the list adapter and click listener
		final ListView listView = (ListView) getActivity().findViewById(android.R.id.list);
		listView.setAdapter(new MoreListAdapter(Paok.getAppContext(), R.layout.row_more, R.id.text));

		// The listener holds the flipper so list taps can swap sections in, and it is kept in a
		// field for handleBackPressed.
		listClickListener = new NavigationClickListener(Paok.getAppContext(), flipper);
		listView.setOnItemClickListener(listClickListener);
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("More Fragment");
	}

	/**
	 * Returns true when the caller may leave. If a section is showing, it resets the listener and
	 * returns false, so back only closes that section.
	 */
	public boolean handleBackPressed() {
		boolean exit = true;
		if (listClickListener.isFlipped()) {
			listClickListener.reset();
			exit = false;
		}
		return exit;
	}

}
