/*
 * Standings screen whose attach step only sets the title and records the screen view. The first
 * load blanks the WebView with id text, then fetches the standings. It sends request code 16 with
 * this view's Messenger, or on a Section.Standings cache hit it posts the cached list to its own
 * handler. On a finished message the handler sets a StandingsAdapter on the list and hides the
 * progress bar. On an error it hides the bar and shows a toast.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.StandingsAdapter;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Player2;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StandingsComponent extends AbstractComponent
{
	Context context = null;
	private List<Team> results = null;	
	/**
	 * Set by the first load call, so the WebView is blanked and the data requested at most once
	 * per view instance.
	 */
	private boolean loaded = false;
	
	
	public StandingsComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public StandingsComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context = context;
	}

	public StandingsComponent(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		final TextView mTitle = (TextView) findViewById(R.id.title_text);
		if(mTitle!=null)
		{
			mTitle.setText(context.getString(R.string.title_fragment_standings));			
		}
		
		// [GAI]
		EasyTracker.getInstance( ).setContext( context );
		EasyTracker.getTracker( ).sendView( "Standings" );
		// [END GAI]
		
	}
	
	@Override
	public void load()
	{	
		if(!loaded)
		{
			WebView webview = (WebView) findViewById(R.id.text);
        
			// A minimal HTML document with a black body and a few line breaks; loading it replaces
			// whatever the WebView showed before.
			String empty = "<!DOCTYPE html><html><title></title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><body bgcolor=\"#000000\"><br /><br /><br /><br /><br /></body><div><font color=\"#AAAAAA\"></font></div></html>";	        
			// The markup is passed with an explicit UTF-8 encoding, matching the charset its meta
			// tag declares.
			webview.loadDataWithBaseURL(null, empty, "text/html", "UTF-8", null);
			
			if(Paok.getContentByType().get(Section.Standings)==null)
			{
				LoaderServiceClient.getInstance().sendMessageWithReplyTo(16, messenger);				
			}		
			else
			{						
				Bundle data = new Bundle();
				data.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.Standings));					
				// The cached list travels under the RESULTS key, so the cached and service paths
				// end in the same handler case.
				Message msg = handler.obtainMessage(R.id.message_finished);		
				msg.setData(data);			
				handler.sendMessage(msg);				
			}
			
			loaded = true;
		}
		
	}

	/**
	 * No Looper is passed, so the handler is bound to the thread that creates the view. Messages
	 * that arrive while the view is not shown are dropped.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg)
		{
			if(isShown())
			{
				switch (msg.what) {
									
					case R.id.message_finished:	
						
						final ListView mListView = (ListView) findViewById(android.R.id.list);
						
						ArrayList<Player2> results = new ArrayList<Player2>();	
						
						mListView.setAdapter(new StandingsAdapter(context, R.layout.row_generic_list, R.id.text, results));
						
						((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);		
						
						break;					
					
					case R.id.message_error:
						((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
						Toast.makeText(context, R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
						break;						
												
					default:
						break;
				}				
				super.handleMessage(msg);				
			}			
		}		
	};	
	
	private Messenger messenger = new Messenger(handler);
}
