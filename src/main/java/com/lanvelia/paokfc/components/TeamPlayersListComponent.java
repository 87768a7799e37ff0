/*
 * Shows a swipeable cover-flow of team entries with a bio, statistics or news list for the
 * selected one. load() wires the tab buttons, then requests the players feed or replays the cached
 * list to handler. On message_finished the handler stores the players, builds the pager, selects
 * index 0 and requests the staff feed. message_finished_technical_team appends its list to players
 * and rebuilds the pager. pagerHandler takes the selected index, updates the caption, dims other
 * pictures and clicks the bio tab, so every new selection returns to bio.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.text.Html;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.NewsAdapter;
import com.lanvelia.paokfc.adapters.PlayerBioAdapter;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.listeners.NewsClickListener;
import com.lanvelia.paokfc.model.CellType;
import com.lanvelia.paokfc.model.Feed;
import com.lanvelia.paokfc.model.ListRow;
import com.lanvelia.paokfc.services.LoaderServiceClient;
import com.lanvelia.paokfc.widgets.viewpager.PagerContainer;
import com.lanvelia.paokfc.widgets.viewpager.PlayerPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamPlayersListComponent extends AbstractComponent {

	/**
	 * Kept from the constructor for the handlers, adapters and click listeners that run later.
	 */
	Context context = null;
	TextView coverflowText = null;
	PagerContainer pagerContainer;
	/**
	 * Entries shown in the pager, read at selectedIndex by the tab handlers; it grows when
	 * technical staff entries are appended.
	 */
	List<Feed> players = null;
	ListView playersList;
	/**
	 * Shared by the bio and statistics tabs; created once in load() with no rows and refilled
	 * through replaceRows.
	 */
	PlayerBioAdapter adapter;
	/**
	 * Created on the first news click with that player's items and later updated through setItems.
	 */
	NewsAdapter newsAdapter;
	NewsClickListener newsClickListener;
	Button bioButton, statisticsButton, newsButton;
	ContentSection currentTab;
	LinearLayout menuBar;	
	/**
	 * Set from message.arg1 in pagerHandler; the bio and news clicks read the entry at this index.
	 */
	int selectedIndex;
	/**
	 * load() does its work only while this is false.
	 */
	private boolean loaded = false;

	public TeamPlayersListComponent(Context context) {
		super(context);
		this.context = context;
	}

	public TeamPlayersListComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TeamPlayersListComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * pagerHandler repeats these two lookups whenever either field is still null.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		playersList = (ListView) findViewById(android.R.id.list);
		menuBar = (LinearLayout) findViewById(R.id.menu_bar);
	}
	
	@Override
	public void load() {
		
		if (!loaded) {
			currentTab = ContentSection.BIO_CV;
			
			if (coverflowText == null) {
		       coverflowText = (TextView) findViewById(R.id.text_coverflow);
			}
	       coverflowText.setTypeface(AppUtils.getBoldFont());

	     
	       final TextView title = (TextView) findViewById(R.id.title_text);
	        
	        if (title != null) {
		    title.setText(context.getString(R.string.title_fragment_team));
		    }
		    
	        // Must exist before the bio click below, which calls replaceRows on it.
	        if (adapter == null) {
		       adapter = new PlayerBioAdapter(context, R.layout.row_generic_list, R.id.text, null);  
		    }
	         
	        bioButton = (Button) findViewById(R.id.button_bio);
	        statisticsButton = (Button) findViewById(R.id.button_statistics);
	        newsButton = (Button) findViewById(R.id.button_news);
	        
	        bioButton.setTypeface(AppUtils.getBoldFont());
	        statisticsButton.setTypeface(AppUtils.getBoldFont());
	        newsButton.setTypeface(AppUtils.getBoldFont());
	        
	        
	        // Builds the detail rows for players.get(selectedIndex): a header, then six
	        // label/value rows taken from Feed fields (name from description, position from
	        // author, number from link, birthplace from date, date of birth from category, height
	        // from guid). A CV header and text follow when an enclosure exists, giving 7 or 9
	        // rows. Button backgrounds and currentTab change even when players is empty.
	        bioButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			      bioButton.setBackgroundResource(R.drawable.button_players_left_selected);
			      statisticsButton.setBackgroundResource(R.drawable.button_players_center);
			      newsButton.setBackgroundResource(R.drawable.button_players_right);
			
			      currentTab = ContentSection.BIO_CV;
				  
				  if (players != null && players.size() > 0) {
					  Feed selectedPlayer = players.get(selectedIndex);
					  
					  List<ListRow> items = new ArrayList<ListRow>();
					  items.add(new ListRow(context.getResources().getString(R.string.team_player_info), "", CellType.CELL_TYPE_HEADER));
					  items.add(new ListRow(context.getResources().getString(R.string.team_player_name), selectedPlayer.getDescription(), CellType.CELL_TYPE_DETAILS));
					  items.add(new ListRow(context.getResources().getString(R.string.team_player_position), selectedPlayer.getAuthor(), CellType.CELL_TYPE_DETAILS));
					  items.add(new ListRow(context.getResources().getString(R.string.team_player_number), selectedPlayer.getLink(), CellType.CELL_TYPE_DETAILS));
					  items.add(new ListRow(context.getResources().getString(R.string.team_player_birthplace), selectedPlayer.getDate(), CellType.CELL_TYPE_DETAILS));
					  items.add(new ListRow(context.getResources().getString(R.string.team_player_dateofbirth), selectedPlayer.getCategory(), CellType.CELL_TYPE_DETAILS));
					  items.add(new ListRow(context.getResources().getString(R.string.team_player_height), selectedPlayer.getGuid(), CellType.CELL_TYPE_DETAILS));
					  
					  if (selectedPlayer.getEnclosure() != null) {    
					     items.add(new ListRow(context.getResources().getString(R.string.team_player_cv), "", CellType.CELL_TYPE_HEADER));   
					     // Html.fromHtml(...).toString() keeps only the text of the enclosure and
					     // drops its markup.
					     items.add(new ListRow(Html.fromHtml(selectedPlayer.getEnclosure()).toString(), "", CellType.CELL_TYPE_BIO));
					  }
					    
					  adapter.replaceRows(items);
					  playersList.setAdapter(adapter);
				      // Clearing the listener stops taps on detail rows from reaching the news
				      // listener left by the news tab.
				      playersList.setOnItemClickListener(null);	 
				      
				      EasyTracker.getInstance().setContext(context);
				      EasyTracker.getTracker().sendEvent("button_click", "team", "bio", 0L);
					
			          Map<String, String> params = new HashMap<String, String>();
			          params.put("Team", "Bio");

			          FlurryAgent.logEvent("Button Click", params);
				  }
			}
		});
	        
	        // Shows one fixed text row whatever the selected entry and never reads players, so it
	        // works before any data arrives.
	        statisticsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    bioButton.setBackgroundResource(R.drawable.button_players_left);
			    statisticsButton.setBackgroundResource(R.drawable.button_players_center_selected);
			    newsButton.setBackgroundResource(R.drawable.button_players_right);
				
		        currentTab = ContentSection.STATISTICS;
				    
		        List<ListRow> items = new ArrayList<ListRow>();
				items.add(new ListRow("Δεν υπάρχουν δεδομένα.", "", CellType.CELL_TYPE_BIO));
				    
				adapter.replaceRows(items);
				playersList.setAdapter(adapter);
			    playersList.setOnItemClickListener(null);		  
			    
			    EasyTracker.getInstance().setContext(context);
			    EasyTracker.getTracker().sendEvent("button_click", "team", "statistics", 0L);
				
		        Map<String, String> params = new HashMap<String, String>();
		        params.put("Team", "Statistics");

		        FlurryAgent.logEvent("Button Click", params);
			}
		});
	        
	        // currentTab changes only when players has entries; when the selected entry has no
	        // news items a toast appears and the list keeps its previous adapter, though the news
	        // button is still drawn as selected.
	        newsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    bioButton.setBackgroundResource(R.drawable.button_players_left);
			    statisticsButton.setBackgroundResource(R.drawable.button_players_center);
			    newsButton.setBackgroundResource(R.drawable.button_players_right_selected);
				
				if (players != null && players.size() > 0) {
					 Feed selectedPlayer = players.get(selectedIndex);
					 currentTab = ContentSection.NEWS;
					 
					  if (selectedPlayer.getItems() != null && selectedPlayer.getItems().size() > 0) {
					      
						  if (newsAdapter == null) {
			                 // Built only once, so later clicks change its items through setItems
			                 // instead of creating a new adapter.
			                 newsAdapter = new NewsAdapter(context, R.layout.row_generic_list, R.id.text, selectedPlayer.getItems());        
			              }

					      playersList.setAdapter(newsAdapter);
					      newsAdapter.setItems(selectedPlayer.getItems());
					       
					      if (newsClickListener == null) {					           	
					           	 newsClickListener = new NewsClickListener(context);
					      }
					            
					      playersList.setOnItemClickListener(newsClickListener);	
					    
					      EasyTracker.getInstance().setContext(context);
						  EasyTracker.getTracker().sendEvent("button_click", "team", "news", 0L);
						
				          Map<String, String> params = new HashMap<String, String>();
				          params.put("Team", "News");

				          FlurryAgent.logEvent("Button Click", params);
					  } else {
					      Toast.makeText(context, context.getResources().getString(R.string.team_no_news), Toast.LENGTH_SHORT).show();
					  }
				}

			}
		});
	    
        // Null means the players list is not cached yet, so it is requested. Otherwise the cached
        // list is posted as message_finished_technical_team, which appends it to players and hides
        // the progress bar without requesting the staff feed again.
        if (Paok.getContentByType().get(Section.Players) == null) {
           // 10 is the request code of the players feed
   	       LoaderServiceClient.getInstance().sendMessageWithReplyTo(10, messenger);	
        } else {
       	    Bundle bundle = new Bundle();
       	    bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.Players));
		    	Message message = handler.obtainMessage(R.id.message_finished_technical_team);
		        message.setData(bundle);
		        handler.sendMessage(message); 
        }
        
        // Selects the bio tab at once; on a first load the handler messages are still queued, so
        // players is null and only the buttons and currentTab change until pagerHandler clicks it
        // again.
        bioButton.performClick();
        
        EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendView("Team Screen");
		}
	}

	
	/**
	 * Ignores every message while the view is not shown.
	 */
	private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
		    	
		    	if (isShown()) {
		    	  switch (msg.what) {

		            case R.id.message_finished: {

		                 // Replaces any earlier players list with the fetched one.
		                 players = (List<Feed>) msg.getData().getSerializable("RESULTS");
		            	 assert players.isEmpty() || players.get(0) instanceof Feed;
		                
	
		                 // Cached before staff entries are appended; the technical-team case later
		                 // overwrites this entry with the combined list.
		                 Paok.getContentByType().put(Section.Players, players);
		                 
		                 // PagerContainer reports page changes to pagerHandler.
		                 pagerContainer = (PagerContainer) findViewById(R.id.pager_container);
		                 pagerContainer.setHandler(pagerHandler);
		                 ViewPager pager = pagerContainer.getViewPager();
		                 PagerAdapter adapter = new PlayerPagerAdapter<Feed>(context, players);
		                 pager.setAdapter(adapter);
		                 // An offscreen limit equal to the page count keeps every page built, so
		                 // pagerHandler can reach each picture by child index.
		                 pager.setOffscreenPageLimit(adapter.getCount());
		                 pager.setPageMargin(1);
		                 // Lets neighbouring pages draw outside the pager's bounds.
		                 pager.setClipChildren(false);
		                 
		                 // dispatchMessage runs pagerHandler synchronously, so the first entry is
		                 // selected before the staff request goes out.
		                 Message selectMessage = pagerHandler.obtainMessage(0);
						 selectMessage.arg1 = 0;
						 pagerHandler.dispatchMessage(selectMessage);
								
						 // 11 is the request code of the technical staff feed
						 LoaderServiceClient.getInstance().sendMessageWithReplyTo(11, messenger); 
						 
						 break;
		            }
						 
		            // Appends the received list to players, creating an empty list first if no
		            // players reply came; for example, 25 players plus 6 staff give a 31-page
		            // pager. On the cached path from load() players is null, so the cached list is
		            // copied into a new list.
		            case R.id.message_finished_technical_team: {
		            	
		            	if (players == null) {
		            		players = new ArrayList<Feed>();
		            	}
		            	
		            	List<Feed> technicalTeam = (List<Feed>) msg.getData().getSerializable("RESULTS");
		            	
		            	// A null list leaves players unchanged, but the pager is still rebuilt and
		            	// the progress bar hidden.
		            	if (technicalTeam != null) {
		            		players.addAll(technicalTeam);
		            		assert players.get(0) instanceof Feed;
		            	}
		            	
	
		                 Paok.getContentByType().put(Section.Players, players);
		                 
		                 pagerContainer = (PagerContainer) findViewById(R.id.pager_container);
		                 pagerContainer.setHandler(pagerHandler);
		                 ViewPager pager = pagerContainer.getViewPager();
		                 PagerAdapter adapter = new PlayerPagerAdapter<Feed>(context, players);
		                 pager.setAdapter(adapter);
		                 pager.setOffscreenPageLimit(adapter.getCount());
		                 pager.setPageMargin(1);
		                 pager.setClipChildren(false);
		                 
		                 Message selectMessage = pagerHandler.obtainMessage(0);
						 selectMessage.arg1 = 0;
						 pagerHandler.dispatchMessage(selectMessage);
								
						 // Only this case and the error case hide the progress bar.
						 final ProgressBar progress = (ProgressBar) findViewById(R.id.progress_bar);
		            	 progress.setVisibility(View.GONE);
						 
						 
						 break;
		            }
		            	 
		            case R.id.message_error:
		            	 final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		            	 progressBar.setVisibility(View.GONE);
		            	 Toast.makeText(context, R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
		            	 break;
		            default:
		                break;
		    	  }
			      super.handleMessage(msg);
		    	}
			 }
	 };
	 
	Messenger messenger = new Messenger(handler);
	
	/**
	 * Receives the selected page index in arg1, from PagerContainer or from the handler's own
	 * dispatches, and acts only while the view is shown.
	 */
	Handler pagerHandler = new Handler() {
			        	
        @Override
        public void handleMessage(Message message) {
        	
        	if (isShown()) {
           	
        	if (playersList == null) {
        		playersList = (ListView) findViewById(android.R.id.list);	
        	}
        	if (menuBar == null) {
        		menuBar = (LinearLayout) findViewById(R.id.menu_bar);
        	}
        	
        	selectedIndex = message.arg1;
    		
        	// An index past the end of the list is ignored, leaving the caption and views as they
        	// were.
        	if (players != null && players.size() > selectedIndex) {
        		
        		coverflowText = (TextView) findViewById(R.id.text_coverflow);
    			TextView position = (TextView) findViewById(R.id.text_player_position);
    			
    		    // Entries with a link get the number beside the name, a bio refresh and a visible
    		    // menu and list; entries without one show only name and author and hide both.
    		    if (players.get(selectedIndex).getLink() != null) {
    		    	Feed selectedPlayer = players.get(selectedIndex);
    			    // Five spaces separate the name from the number in the caption.
    			    coverflowText.setText(selectedPlayer.getDescription() + "     " + selectedPlayer.getLink());
    			    position.setText(selectedPlayer.getAuthor());
    			 
    			    // Refreshes the bio rows for the new index, which also sets currentTab to
    			    // BIO_CV.
    			    bioButton.performClick();
    			    
    			    EasyTracker.getInstance().setContext(context);
    				EasyTracker.getTracker().sendEvent("listener", "team_player_selected", selectedPlayer.getDescription(), 0L);
    				
    				//Analytics
    				Map<String, String> params = new HashMap<String, String>();
    		        params.put("Player Selected", selectedPlayer.getDescription());
    		        
    		        FlurryAgent.logEvent("Team", params);
    			    
    				// Every case falls through to default, so the menu bar and list become visible
    				// whatever the tab.
    				switch (currentTab) {
					case BIO_CV:
						
					case NEWS:
					case STATISTICS:
					
					default:
						menuBar.setVisibility(View.VISIBLE);
				        playersList.setVisibility(View.VISIBLE);
						break;
					}
          
    		    } else {
    			    coverflowText.setText(players.get(selectedIndex).getDescription());
			        position.setText(players.get(selectedIndex).getAuthor());
			        menuBar.setVisibility(View.GONE);
				    playersList.setVisibility(View.GONE);
			    }
        	    
    		    // Change transparency of other pictures
        	    ViewPager pager = pagerContainer.getViewPager();
        	    if (pager != null) { 
        		   ImageView image = (ImageView)pager.getChildAt(selectedIndex);
        		   if (image != null) {
                      // The selected picture gets full opacity, 255, and every other child 50 of
                      // 255, fading the neighbours.
                      image.setAlpha(255);

                      // Uses players.size() as the number of pager children, which relies on the
                      // offscreen limit keeping one child per entry.
                      for (int i=0; i<players.size(); i++) {
                          if (i != selectedIndex) {
                              ImageView otherImage = (ImageView)pager.getChildAt(i);
                              otherImage.setAlpha(50);	
                          }
                      }
                   }
              }
        		                                        	  
        	}
          }

        }
	};

}
