/*
 * Shows one match, taken from the fragment arguments: team header, a countdown to kickoff, a list
 * of paired home and away events, and buttons that open related screens. onActivityCreated binds
 * the views and fonts, then populateMatch fills everything from the argument and starts the
 * countdown. The countdown runs on a one-thread scheduled executor that updates shared fields,
 * pushes text to the UI thread each minute, and is shut down in onPause. A main-thread handler
 * reacts to schedule, error and banner messages. When a schedule arrives it caches the list,
 * recomputes the seconds left and restarts the countdown.
 */
package com.lanvelia.paokfc.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.adapters.MatchGoalsAdapter;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Contact;
import com.lanvelia.paokfc.model.MatchDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MatchDetailsFragment extends BaseFragment {

	/* HEADER VIEWS */
	private ImageView homeLogo;
	private ImageView guestLogo;
	private TextView homeTeamNameText;
	private TextView awayTeamNameText;
	private TextView dateText;
	private TextView leagueText;
	private TextView timeText;
	
	private ImageView toggleImage;
	
	/* NEXT MATCH HEADER VIEWS */
	RelativeLayout nextMatchLayout;
	private TextView scoreHomeText;
	private TextView scoreAwayText;
	
	/* DATA VIEWS */
	private ListView listView;
	String matchTitle = null;
    private String homeTeamName = null;
    private String awayTeamName = null;
	
	/**
	 * One Contact per event row, reused as a row holder: city/street carry the home event and
	 * email/phone the away event.
	 */
	private List<Contact> eventRows = null;
	
	/* BANNER */
    private RelativeLayout bannerView;
	
	/**
	 * Holds either the single match from the arguments or a list delivered by a schedule message.
	 */
	List<MatchDetails> scheduleItems = null;
	
	MatchDetails matchItem;
	
	/**
	 * Written by populateMatch or the schedule message, then decremented by 60 on every countdown
	 * tick. days/hours/minutes are written on the executor thread and read by the UI runnable it
	 * posts.
	 */
	long secondsUntilMatch = 0;
	int days = 0;
	long hours = 0;
	long minutes = 0;
	
	private ScheduledThreadPoolExecutor countdownExecutor;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        /* ** Inflate the layout for this fragment */
        return inflater.inflate(R.layout.fragment_match_details, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        this.setTitle(Paok.getAppContext().getResources().getString(R.string.title_fragment_match_details));
        
        /* ** Assign header views */
        homeLogo = (ImageView)getActivity().findViewById(R.id.home_logo);
        guestLogo = (ImageView)getActivity().findViewById(R.id.guest_logo);
        homeTeamNameText = (TextView)getActivity().findViewById(R.id.text_home_team_name);
        awayTeamNameText = (TextView)getActivity().findViewById(R.id.text_away_team_name);
        dateText = (TextView)getActivity().findViewById(R.id.text_date);
        leagueText = (TextView)getActivity().findViewById(R.id.text_league);
        timeText = (TextView)getActivity().findViewById(R.id.text_time);
        
        toggleImage = (ImageView)getActivity().findViewById(R.id.header_image_toggle_next_match);
        nextMatchLayout = (RelativeLayout)getActivity().findViewById(R.id.next_match_layout);
        
        // These two views are found inside nextMatchLayout, so that layout must be looked up
        // first.
        scoreHomeText = (TextView)nextMatchLayout.findViewById(R.id.text_score_home);
        scoreAwayText = (TextView)nextMatchLayout.findViewById(R.id.text_score_away);
        
        listView = (ListView)getActivity().findViewById(android.R.id.list);
        
        scoreHomeText.setTypeface(AppUtils.getBoldFont());
        scoreAwayText.setTypeface(AppUtils.getBoldFont());
        homeTeamNameText.setTypeface(AppUtils.getBoldFont());
        awayTeamNameText.setTypeface(AppUtils.getBoldFont());
        dateText.setTypeface(AppUtils.getRegularFont());
        leagueText.setTypeface(AppUtils.getBoldFont());
        timeText.setTypeface(AppUtils.getRegularFont());
        
        ((TextView)getActivity().findViewById(R.id.news_header_title)).setTypeface(AppUtils.getBoldFont());
        ((TextView)getActivity().findViewById(R.id.matches_header_title)).setTypeface(AppUtils.getBoldFont());
        
        // Called after every view above is bound, because it uses nextMatchLayout, listView and
        // the buttons.
        populateMatch();
        
        /* ** GOOGLE ANALYTICS REPORTING */
	    EasyTracker.getInstance().setContext(Paok.getAppContext());
	    EasyTracker.getTracker().sendView("Match Details Screen");
    }
    
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
       super.onCreateOptionsMenu(menu, inflater);
       inflater.inflate(R.menu.activity_main, menu);
   }
   
   @Override
   public void onPause() {
       // Stopping the executor here ends minute ticks while the fragment is paused. Nulling the
       // field lets startCountdown create a fresh one later.
       if(countdownExecutor != null) {
    	   countdownExecutor.shutdownNow();
    	   countdownExecutor = null;
       }
      super.onPause();
   }
   
   final void startCountdown() {
	   
	   
	   // A zero or negative remaining time starts nothing and leaves any running executor as it
	   // is.
	   if(secondsUntilMatch > 0) {

		   final TextView daysView = ((TextView)getActivity().findViewById(R.id.text_days));
		   final TextView hoursView = ((TextView)getActivity().findViewById(R.id.text_hours));
		   final TextView minutesView = ((TextView)getActivity().findViewById(R.id.text_minutes));
		   
		   daysView.setTypeface(AppUtils.getBoldFont());
		   hoursView.setTypeface(AppUtils.getBoldFont());
		   minutesView.setTypeface(AppUtils.getBoldFont());
		   
		   
		   // Any previous executor is shut down before a new one is made, so only one tick task
		   // ever updates the fields.
		   if(countdownExecutor != null) {
			   countdownExecutor.shutdownNow();
			   countdownExecutor = null;
	       }
		   countdownExecutor = new ScheduledThreadPoolExecutor(1);
		   
		   
			/* Updates the countdown once a minute */
			countdownExecutor.scheduleAtFixedRate(new Runnable() {
			    public void run() {
			        
				    
				    // Splits the remaining seconds into whole days, leftover hours and leftover
				    // minutes. Example: 90061 s gives toDays 1 and toHours 25, so hours is 25 − 24
				    // = 1. toMinutes is 1501, so minutes is 1501 − 25·60 = 1. The display shows 01
				    // 01 01.
				    days = (int)TimeUnit.SECONDS.toDays(secondsUntilMatch);        
					hours = TimeUnit.SECONDS.toHours(secondsUntilMatch) - (days * 24);
					minutes = TimeUnit.SECONDS.toMinutes(secondsUntilMatch) - (TimeUnit.SECONDS.toHours(secondsUntilMatch)*60);
					
					   // Views may only be changed on the main thread, so the formatted values are
					   // posted there from the executor thread.
					   getActivity().runOnUiThread(new Runnable(){

						@Override
						public void run() {
							
							daysView.setText(String.format("%02d", days));
							hoursView.setText(String.format("%02d", hours));
							minutesView.setText(String.format("%02d", minutes));
							
						}
						   
					   });
				    
				    // The decrement comes after the display is posted, so the first tick (initial
				    // delay 0) shows the full starting time, and each later tick shows one minute
				    // less.
				    secondsUntilMatch = secondsUntilMatch - 60;
			    }
			}, 0, 60, TimeUnit.SECONDS);
		   
	   }
	   
   }
   
    @Override
    public void onResume() {
		if(bannerView == null) {
			bannerView = (RelativeLayout)getActivity().findViewById(R.id.banner_view);
		}
		// Unlike the analysis screen, resuming here also reloads the banner right away.
		bannerView.setVisibility(View.VISIBLE); 
		loadBanner();
        super.onResume();
    }
    
	final void loadBanner() {
		if(bannerView == null) {
			bannerView = (RelativeLayout)getActivity().findViewById(R.id.banner_view);
		}
		bannerIndex = AppUtils.showBanner(BannerScreen.BANNER_SCREEN_ID_MATCH_DETAILS.getId(), handler, bannerIndex, bannerView);
	}

	private Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {  
			if(isAdded()) {
			
				
				
				switch (msg.what) {
					case R.id.message_finished:
		        
							((ProgressBar)getActivity().findViewById(R.id.progress_bar)).setVisibility(View.GONE);
							
							break;
					case R.id.message_finished_match_schedule:
						
						// The list is read from the RESULTS key of the reply bundle. It is stored
						// in the shared cache under Section.Schedule so other screens can reuse
						// it.
						scheduleItems = (List<MatchDetails>)msg.getData().getSerializable("RESULTS");
						assert scheduleItems.isEmpty() || scheduleItems.get(0) instanceof MatchDetails;
						
						
						
						Paok.getContentByType().put(Section.Schedule, scheduleItems);
						
						

						// showScoreMatch renders the list into the header and returns the seconds
						// to feed the countdown, which is then restarted with that value.
						secondsUntilMatch = AppUtils.showScoreMatch(scheduleItems, nextMatchLayout, false);
						
						startCountdown();
						
						break;
					case R.id.message_error:
						((ProgressBar)getActivity().findViewById(R.id.progress_bar)).setVisibility(View.GONE);
						((ProgressBar)getActivity().findViewById(R.id.progress_bar_match)).setVisibility(View.GONE);
						Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
						break;
					case R.id.message_banners_loaded:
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
	private Messenger messenger = new Messenger(handler);
	
	private void populateMatch() {


		// The match comes from the fragment arguments. Its time is looked up through
		// Paok.findGameId to get matchTitle, which the buttons pass on.
		matchItem = (MatchDetails)getArguments().getSerializable("MATCH_SCHEDULE_ITEM_TO_LOAD");
        
        matchTitle = Paok.findGameId(matchItem.getTime());
        
        final Context context = Paok.getAppContext();
        
        Log.e("", matchTitle+" , "+matchItem.getTime());
        
        homeTeamName = matchItem.getHomeTeamName();
        
        awayTeamName = matchItem.getAwayTeamName();
        
        

		final Button lineupButton = (Button) getActivity().findViewById(R.id.button_entekada);
		lineupButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i;
				i = new Intent(context, FragmentLoaderActivity.class);
				
				i.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.TEST_LINE_UP);
				i.putExtra("LOADED_DATA", matchTitle);
				i.putExtra("all_detail", matchItem);
				// Starting an activity from the application context rather than an Activity
				// requires FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				
				/* ** GOOGLE ANALYTICS REPORTING EVENT */
		        EasyTracker.getInstance().setContext(Paok.getAppContext());
		        EasyTracker.getTracker().sendEvent("button_click", "match_details", "lineup", 0L);
				
				/* ** FLURRY REPORTING EVENT */
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("Match Details", "Lineup");
				FlurryAgent.logEvent("Button Click", parameters);
			}
        });
 
       
       // Same launch pattern as the lineup button; only the screen constant and the analytics
       // labels differ.
       final Button analysisButton =  (Button)getActivity().findViewById(R.id.button_analisi);
       analysisButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				
				Intent i;
				i = new Intent(context, FragmentLoaderActivity.class);
				
				i.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.TEST_FILM_MATCH);
				i.putExtra("LOADED_DATA", matchTitle);
				i.putExtra("all_detail", matchItem);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				
				/* ** GOOGLE ANALYTICS REPORTING EVENT */
		        EasyTracker.getInstance().setContext(Paok.getAppContext());
		        EasyTracker.getTracker().sendEvent("button_click", "match_details", "Match_Analysis", 0L);
				
				/* ** FLURRY REPORTING EVENT */
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("Match Details", "Match Analysis");
				FlurryAgent.logEvent("Button Click", parameters);
			}
       });
       
       // Same launch pattern again, opening the statistics screen with the same two extras.
       final Button statisticsButton = (Button)getActivity().findViewById(R.id.button_statistika);
       statisticsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
				Intent i;
				i = new Intent(context, FragmentLoaderActivity.class);
				
				i.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.MATCH_STATISTICS);
				i.putExtra("all_detail", matchItem);
				i.putExtra("LOADED_DATA", matchTitle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				
				/* ** GOOGLE ANALYTICS REPORTING EVENT */
		        EasyTracker.getInstance().setContext(Paok.getAppContext());
		        EasyTracker.getTracker().sendEvent("button_click", "match_details", "statistics", 0L);
				
				/* ** FLURRY REPORTING EVENT */
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("Match Details", "Statistics");
				FlurryAgent.logEvent("Button Click", parameters);
			}
       });
       
        
        /* **SCHEDULE */
		if(matchItem != null) {
			
			// The single argument match is wrapped in a list because showNextMatch takes a list.
			// Its return value is the seconds until kickoff.
			if(scheduleItems == null) {
				scheduleItems = new ArrayList<MatchDetails>();
			}
			scheduleItems.add(matchItem);
			
			secondsUntilMatch = AppUtils.showNextMatch(scheduleItems, nextMatchLayout, false);
			startCountdown();
		
		
	        eventRows = new ArrayList<Contact>();
	        
	        /* One row per index, pairing home and away events */
	        for(int i = 0; i < matchItem.getHomeEvents().size() || i < matchItem.getAwayEvents().size(); i++) {
	        	
	        	// Rows run to the longer of the two event lists. Example: 3 home and 1 away events
	        	// give 3 rows; row 0 fills both sides, rows 1–2 fill only the home fields and
	        	// leave the away ones unset.
	        	Contact item = new Contact();
	        	
	        	if(i < matchItem.getHomeEvents().size()) {
		        	item.setCity(matchItem.getHomeEvents().get(i).getText());
		        	item.setStreet(matchItem.getHomeEvents().get(i).getName());
	        	}
	        	
	        	if(i < matchItem.getAwayEvents().size()) {
	        		item.setEmail(matchItem.getAwayEvents().get(i).getText());
	        		item.setPhone(matchItem.getAwayEvents().get(i).getName());
	        	}
	        	
	        	eventRows.add(item);
	        }
	        
	        // The three buttons stay visible only when a game id was found and kickoff is at most
	        // 300 s away. Example: 301 s hides them, 300 s or a started match (≤ 0) shows them.
	        if(matchTitle == null || secondsUntilMatch > 300) {
	        	lineupButton.setVisibility(View.GONE);
	        	analysisButton.setVisibility(View.GONE);
	        	statisticsButton.setVisibility(View.GONE);
	        }
	
	        
			// The adapter is built once from the event rows. The progress bar is hidden only on
			// this path, that is, when a match argument exists.
			MatchGoalsAdapter adapter = new MatchGoalsAdapter(Paok.getAppContext(), R.layout.row_generic_list, R.id.text, eventRows);
			listView.setAdapter(adapter);

			((ProgressBar)getActivity().findViewById(R.id.progress_bar)).setVisibility(View.GONE);
		}
       

   }
	
}
