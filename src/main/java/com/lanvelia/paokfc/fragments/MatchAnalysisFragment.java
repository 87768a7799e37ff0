/*
 * Shows a list of match-analysis rows plus a rotating banner. onActivityCreated either asks the
 * loader service for data or replays cached results to its own handler after a 500 ms delay.
 * Either path reaches the handler's message_finished case, which builds the list, hides the
 * progress bar and starts the banner. Banner messages move the inherited bannerIndex and call
 * loadBanner again, so the handler and loadBanner together drive the banner rotation. Every UI
 * step runs on the main thread through that single handler.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.MatchAnalysisAdapter;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.MatchAnalysisItem;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchAnalysisFragment extends BaseFragment {

	
	/**
	 * Rebuilt on each message_finished and handed to the adapter; null until then.
	 */
	List<MatchAnalysisItem> items = null;
	
    ListView listView;
    private RelativeLayout bannerView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        /* ** Inflate the layout for this fragment */
        return inflater.inflate(R.layout.fragment_match_analysis, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        this.setTitle(Paok.getAppContext().getResources().getString(R.string.title_fragment_match_analysis));
        
        // Looked up through the activity, so the fragment's layout must already be attached, which
        // holds by onActivityCreated.
        listView = (ListView)getActivity().findViewById(android.R.id.list);
        
        // Branches on whether the shared per-section cache has an entry. When there is none, the
        // service is asked to reply through the messenger wrapping this fragment's handler.
        if(Paok.getContentByType().get(Section.GeneralNewsHome) == null) {
        	
        	LoaderServiceClient.getInstance().sendMessageWithReplyTo(2, messenger);
        	
        }else {
        	
        	Bundle bundle = new Bundle();
        	// The cached value is wrapped under the same RESULTS key a service reply would use, so
        	// the handler sees one message shape for both paths.
        	bundle.putSerializable("RESULTS", (Serializable)Paok.getContentByType().get(Section.GeneralNewsHome));
    		
    		Message message = handler.obtainMessage(R.id.message_finished);
    		message.setData(bundle);
    		// The 500 ms delay sends the cached path through the handler as well, rather than
    		// filling the list synchronously during onActivityCreated.
    		handler.sendMessageDelayed(message, 500);

        }
        
        
        
        /* ** GOOGLE ANALYTICS REPORTING */
	    EasyTracker.getInstance().setContext(Paok.getAppContext());
	    EasyTracker.getTracker().sendView("Match Analysis");
    }
	
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
       super.onCreateOptionsMenu(menu, inflater);
       inflater.inflate(R.menu.activity_main, menu);
   }
   
    @Override
    public void onResume() {
		// The banner view is looked up lazily and cached, so onResume and loadBanner share a
		// single reference whichever runs first.
		if(bannerView == null) {
			bannerView = (RelativeLayout)getActivity().findViewById(R.id.banner_view);
		}
		bannerView.setVisibility(View.VISIBLE);
        super.onResume();
    }
    
	final void loadBanner() {
		if(bannerView == null) {
			bannerView = (RelativeLayout)getActivity().findViewById(R.id.banner_view);
		}
		// showBanner gets this screen's id, this handler and the current index, and its return
		// value becomes the new bannerIndex.
		bannerIndex = AppUtils.showBanner(BannerScreen.BANNER_SCREEN_ID_MATCH_ANALYSIS.getId(), handler, bannerIndex, bannerView);
	}

	private Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {  
			// Messages that arrive after the fragment has left its activity are dropped, since the
			// cases below call getActivity() and touch its views.
			if(isAdded()) {
			
				
				
				switch (msg.what) {
					case R.id.message_finished:
						
						/* Placeholder data; the loaded results are not used */
						items = new ArrayList<MatchAnalysisItem>();
						items.add(new MatchAnalysisItem("Αθανασιάδης", "33", "Camara", "58", "90'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem("Lawrence", "20", null, null, "85'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem(null, null, "Κατσουράνης", "58", "29'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem("Αθανασιάδης", "33", "Camara", "58", "90'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem("Lawrence", "20", null, null, "85'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem(null, null, "Κατσουράνης", "58", "29'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem("Αθανασιάδης", "33", "Camara", "58", "90'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem("Lawrence", "20", null, null, "85'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem(null, null, "Κατσουράνης", "58", "29'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem("Αθανασιάδης", "33", "Camara", "58", "90'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem("Lawrence", "20", null, null, "85'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						items.add(new MatchAnalysisItem(null, null, "Κατσουράνης", "58", "29'", R.drawable.karta_kitrini_icon, R.drawable.karta_kitrini_icon));
						
							// The adapter reads items directly, so a fresh list and adapter are
							// built per message instead of mutating one in place.
							MatchAnalysisAdapter adapter = new MatchAnalysisAdapter(Paok.getAppContext(), R.layout.row_generic_list, R.id.text, items);
							listView.setAdapter(adapter);
		        
		        
							((ProgressBar)getActivity().findViewById(R.id.progress_bar)).setVisibility(View.GONE);
							
							loadBanner();
							
							break;
					// On failure both progress bars are hidden so no spinner is left running, and
					// the banner still loads.
					case R.id.message_error:
						((ProgressBar)getActivity().findViewById(R.id.progress_bar)).setVisibility(View.GONE);
						((ProgressBar)getActivity().findViewById(R.id.progress_bar_match)).setVisibility(View.GONE);
						Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
						loadBanner();
						break;
					case R.id.message_banners_loaded:
						// Restarts rotation from the first banner; the next-banner case advances
						// by one, and showBanner decides what the new index shows.
						bannerIndex = 0;
						loadBanner();
						break;
					case R.id.message_load_next_banner:
						bannerIndex++;
						loadBanner();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		}
	};
	/**
	 * Field initializers run in declaration order, so handler must stay declared above this line
	 * for the Messenger to wrap a non-null handler.
	 */
	private Messenger messenger = new Messenger(handler);
	
}
