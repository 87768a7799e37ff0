/*
 * Shows a grid of competitions, taking the list either from the in-memory cache in
 * Paok.getContentByType() or from a loader service. Both paths end in the same handler message,
 * message_finished, with the list under "RESULTS", so the grid is built in one place. A fresh load
 * also stores the list in the cache, so later visits read it from memory. The handler ignores
 * every message once the fragment is no longer added, and the messenger wrapping it is passed to
 * the service as the reply target.
 */
package com.lanvelia.paokfc.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.SeasonMenuAdapter;
import com.lanvelia.paokfc.components.AbstractComponent;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.listeners.CompetitionClickListener;
import com.lanvelia.paokfc.model.Summary;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.List;

public class SeasonFragment extends BaseFragment {
	
	/**
	 * Stays null until the first results arrive, when handleMessage creates it with the activity
	 * and the ViewFlipper.
	 */
	CompetitionClickListener gridClickListener = null;
	/**
	 * Set from the "RESULTS" list in handleMessage; it is the same list object that gets stored in
	 * the cache.
	 */
	List<Summary> competitions = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_season, container, false);
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // A null cache entry sends message 19 to the loader service with messenger as the reply
        // target, and the answer arrives in handleMessage. Otherwise the cached list is wrapped
        // the same way the service reply would be.
        if (Paok.getContentByType().get(Section.Competitions) == null) {
			// ask for load
			LoaderServiceClient.getInstance().sendMessageWithReplyTo(
					19, messenger);

		} else {
			// load from memory
			Bundle messageExtras = new Bundle();
			messageExtras.putSerializable("RESULTS",
					(Serializable) Paok.getContentByType()
							.get(Section.Competitions));
			// The message is queued rather than handled directly, so the grid is built on a later
			// pass of the main loop, after onActivityCreated has returned.
			Message message = handler.obtainMessage(R.id.message_finished);
			message.setData(messageExtras);
			handler.sendMessage(message);
		}

		// The grid's component shows its banners as soon as the grid is shown.
		ViewFlipper viewFlipper = (ViewFlipper) getView().findViewById(R.id.main_flipper);
		((AbstractComponent) viewFlipper.getChildAt(viewFlipper.getDisplayedChild())).load();
        
		// report the screen view to analytics
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Competitions Screen");
    }

	/* Handles perform actions coming from the service */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isAdded()) {
				switch (msg.what) {
				case R.id.message_finished:
					// Unchecked cast from the Serializable in the Bundle. The assert only runs
					// when assertions are enabled, and even then it checks just the first element.
					competitions = (List<Summary>) msg.getData().getSerializable("RESULTS");
					assert competitions.isEmpty() || competitions.get(0) instanceof Summary;
					
					ViewFlipper viewFlipper = (ViewFlipper) getView().findViewById(R.id.main_flipper);

					// Writing the list into the cache makes later visits take the in-memory
					// branch; on that branch the call stores the same list again.
					Paok.getContentByType().put(Section.Competitions,competitions);

					GridView mainGridView = (GridView) getView().findViewById(R.id.gridViewMain);
			        // Each Summary becomes one grid cell using the row_more layout and its text
			        // view.
			        mainGridView.setAdapter(new SeasonMenuAdapter(Paok.getAppContext(), R.layout.row_more, R.id.text, competitions));
			        gridClickListener = new CompetitionClickListener(getActivity(),viewFlipper); 
			        mainGridView.setOnItemClickListener(gridClickListener);    
			        
			        ((ProgressBar) getView().findViewById(R.id.progress_bar)).setVisibility(View.GONE);

					break;
				case R.id.message_error:
					((ProgressBar) getView().findViewById(R.id.progress_bar)).setVisibility(View.GONE);
					Toast.makeText(Paok.getAppContext(),
							R.string.error_feed_parsing, Toast.LENGTH_SHORT)
							.show();

					break;
				}
				// The default Handler handling also runs only while the fragment is added, for
				// both handled and unknown message codes.
				super.handleMessage(msg);
			}
		};
	};
    
    /**
     * Must be declared after the handler field, because field initializers run in textual order
     * and Messenger needs a non-null Handler.
     */
    private Messenger messenger = new Messenger(handler);
	
	@Override
	public void onDestroyView() {
		// The view is still available here because super.onDestroyView() is called last.
		// getChildAt returns null for an index out of range, which the check below covers.
		ViewFlipper viewFlipper = (ViewFlipper) getView().findViewById(R.id.main_flipper);		
		AbstractComponent component = (AbstractComponent) viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
		if(component!=null){
			component.load();
		}
		
		super.onDestroyView();
	}
}
