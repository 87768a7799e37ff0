/*
 * Shows a splash screen while two loads run through LoaderServiceClient, and opens FragmentTabs
 * once both have reported back. A background thread sends request codes 19 and 29 with messenger
 * as the reply target, then starts LiveService if enable_live is set. messageHandler receives the
 * replies. The competitions reply starts a chain that requests each competition's schedule in turn
 * with code 20 and merges every result into Paok's Schedule cache; the match-program reply is
 * stored directly. Each finished load, and each error, posts one message to finishHandler, which
 * launches the tabs on the second.
 */
package com.lanvelia.paokfc.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Summary;
import com.lanvelia.paokfc.services.LiveService;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {
	List<MatchDetails> scheduleResults;
	List<Summary> competitions;
	Summary currentCompetition;
	
	/**
	 * Index into competitions of the schedule currently requested; it grows by one with each
	 * schedule reply.
	 */
	int competitionIndex;
	
	/**
	 * Number of finished loads seen by finishHandler; the tabs open when it reaches exactly 2.
	 */
	int loadedCount;
	
	Handler finishHandler;
	
	private Handler messageHandler;
	Messenger messenger;
	
	public SplashActivity(){
		scheduleResults = null;
		competitions = null;
		currentCompetition = null;
		
		competitionIndex = 0;
		loadedCount = 0;

		/**
		 * Handler counting the finished loads; opens the tabs after the second one.
		 */
		finishHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				loadedCount++;
				// Because the test is equality, the tabs are launched at most once, even when an
				// error message arrives on top of both completions; finish takes the splash off
				// the back stack.
				if (loadedCount == 2){
					Intent intent = new Intent(SplashActivity.this, FragmentTabs.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		};
		
		/**
		 * Handler to receive messages from the services when data retrieval are
		 * completed.
		 */
		messageHandler = new Handler()
		{
			@Override
			public void handleMessage(Message aMessage)
			{
				switch(aMessage.what)
				{
				case R.id.message_finished_match_schedule:
					 
					Bundle matchBundle= aMessage.getData();
					// Each reply holds one competition's matches. They are cached under
					// RESULTS_EXTRA plus the competition title and also appended to the combined
					// Schedule list.
					scheduleResults = (List<MatchDetails>)(matchBundle.getSerializable("RESULTS"));
					/* Merge the matches of all competitions together */
					assert(scheduleResults.get(0) instanceof MatchDetails);
					
					// save the results per competition title
					Paok.getContentByName().put("RESULTS_EXTRA" + currentCompetition.getTitle(), scheduleResults);
					List<MatchDetails> currentScheduleResults = (List<MatchDetails>) (Paok.getContentByType().get(Section.Schedule));
					List<MatchDetails> groupedList;
					// An existing Schedule list is extended in place, so the cached object itself
					// grows. When none exists yet, the results are copied into a new list, keeping
					// the per-competition list separate from the combined one.
					if (currentScheduleResults != null) {
						groupedList = currentScheduleResults;
						groupedList.addAll(scheduleResults);
					} else {
						groupedList = new ArrayList<MatchDetails>(scheduleResults);
					}
					
					Paok.getContentByType().put(Section.Schedule , groupedList);
					
					// With three competitions, message_finished requests index 0. The first two
					// replies raise the index to 1 and 2 and request those. The third raises it to
					// 3, which is not below 3, so the chain ends with one finishHandler message.
					competitionIndex ++;
					if(competitionIndex < competitions.size()){

						currentCompetition = competitions.get(competitionIndex);
						
						Bundle scheduleMatchBundle = new Bundle();
						scheduleMatchBundle.putString("URL_TO_LOAD", currentCompetition.getUrl());
						// Uses the same request code and reply target as the first request, so
						// every schedule reply comes back into this case.
						LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(20,scheduleMatchBundle, messenger);
					} else {
						finishHandler.sendEmptyMessage(0);
					}
				break;
				case R.id.message_finished_match_program:
					 
					Bundle nextMatchBundle = aMessage.getData();
					// The match program is a single request, so its reply alone counts as one
					// finished load.
					Paok.setMatchProgram((ArrayList)nextMatchBundle.getSerializable("RESULTS"));
					finishHandler.sendEmptyMessage(0);
				break;
				case R.id.message_finished:
					competitions = (List<Summary>)(aMessage.getData().getSerializable("RESULTS"));
					assert(competitions.get(0) instanceof Summary);
					
					// Initiate Paok static caches
					Paok.getContentByType().put(Section.Competitions, competitions);
					
					// Starts the chain at competitionIndex, which is 0 on first use. Each
					// message_finished_match_schedule reply then requests the next competition. With no
					// competitions the chain ends here.
					if (competitionIndex < competitions.size()) {
						currentCompetition = competitions.get(competitionIndex);
						
						Bundle scheduleBundle = new Bundle();
						scheduleBundle.putString("URL_TO_LOAD", currentCompetition.getUrl());
						LoaderServiceClient.getInstance().sendMessageWithDataAndReplyTo(20,scheduleBundle, messenger);
					} else {
						finishHandler.sendEmptyMessage(0);
					}
				break;
				// An error reply counts as a finished load as well, so the splash does not wait
				// forever; if the error comes from the schedule chain, that chain stops there.
				case R.id.message_error:
					finishHandler.sendEmptyMessage(0);
				break;
				}
				super.handleMessage(aMessage);
			}
		};
		
		// Passed as replyTo with every request, so the service's answers arrive at messageHandler.
		messenger = new Messenger(messageHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyLanguage();
		setContentView(R.layout.splash_activity);
		
		System.gc();
        // Called before the loader thread starts; replies are handled on the main thread only
        // after onCreate returns, so none can write to Paok's caches before this runs.
        Paok.clearCaches();
		
		// The requests are sent from a separate thread, and their replies come back on the main
		// thread through messenger.
		Thread t = new Thread(){
			@Override
			public void run() {
				super.run();
				// Request the data needed before leaving the splash screen.
				LoaderServiceClient.getInstance().sendMessageWithReplyTo(19, messenger);

				LoaderServiceClient.getInstance().sendMessageWithReplyTo(29, messenger);
				
				SharedPreferences prefs = AppUtils.getPreferences();
				boolean isLiveEnabled = prefs.getBoolean("enable_live",false);
				if (isLiveEnabled){
					startService(new Intent(Paok.getAppContext(), LiveService.class));
				}
			}
		};
		t.start();
		// Google analytics for notifications click
		Intent intent = getIntent();
		if(intent != null) {
			// Splash launches from a notification carry FROM_NOTIFICATION, and each one is
			// recorded in both Google Analytics and Flurry.
			if(intent.getBooleanExtra("FROM_NOTIFICATION", false)) {
				EasyTracker.getInstance().setContext(Paok.getAppContext());
				EasyTracker.getTracker().sendEvent("notification",     // category
					                    "click",  // action
					                     "simple_notification", // label
					                     0L); // value
				Map<String, String> params = new HashMap<String, String>();
				params.put("Click", "simple_notification");
				FlurryAgent.logEvent("Notification", params);
			}
		}	
	}
    
     @Override
    protected void onStart() {
    	// The Splash view and the Splash event are sent on every start, each after its tracker's
    	// session has been opened.
    	EasyTracker.getInstance().activityStart(this);
    	EasyTracker.getTracker().sendView("Splash");
        // Start an Flurry session.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
        FlurryAgent.logEvent("Splash");
        super.onStart();
    }

    @Override
    protected void onStop() {
    	EasyTracker.getInstance().activityStop(this);
        // Ends the Flurry session.
        FlurryAgent.onEndSession(this);
    	super.onStop();
    }
	
}
