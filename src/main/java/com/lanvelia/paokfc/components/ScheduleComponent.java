/*
 * Shows the match schedule and scrolls it to the nearest upcoming match. Attaching only sets the
 * title and records the screen view; data arrives only after load is called. load fetches once: it
 * sends request code 15 with this view's Messenger, or on a Section.Schedule cache hit it posts
 * the cached list to its own handler. The handler caches the list and binds a
 * MatchScheduleAdapter. It then selects the first row dated today or later and hides the progress
 * bar.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.MatchScheduleAdapter;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleComponent extends AbstractComponent
{

	Context context = null;
	List<MatchDetails> results = null;

	/**
	 * Set by the first load call, whether the data came from the cache or a request is still
	 * pending, so any later call does nothing.
	 */
	private boolean loaded = false;
	
	public ScheduleComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public ScheduleComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context = context;
	}

	public ScheduleComponent(Context context, AttributeSet attrs)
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
			mTitle.setText(context.getString(R.string.title_fragment_match_schedule));
		}
		
		// [GAI]
		EasyTracker.getInstance( ).setContext( context );
		EasyTracker.getTracker( ).sendView( "Match Schedule" );
		// [END GAI]
		
	}
	
	@Override
	public void load()
	{	
		if(!loaded)
		{
			if(Paok.getContentByType().get(Section.Schedule)==null)
			{
				LoaderServiceClient.getInstance().sendMessageWithReplyTo(15, messenger);
			}
			else
			{
				Bundle data = new Bundle();
				data.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.Schedule));					
				Message msg = handler.obtainMessage(R.id.message_finished_match_schedule);		
				msg.setData(data);			
				handler.sendMessage(msg);
			}
			
			loaded = true;
		}		
	}

	/**
	 * Messages that arrive while the view is not shown are dropped, so in that case nothing is
	 * cached or bound.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg)
		{
			if(isShown())
			{
				switch (msg.what) {
									
					case R.id.message_finished_match_schedule:	
						
						final ListView mListView = (ListView) findViewById(android.R.id.list);
						results = (List<MatchDetails>) msg.getData().getSerializable("RESULTS");
						assert results.isEmpty() || results.get(0) instanceof MatchDetails;
						
						Paok.getContentByType().put(Section.Schedule, results);
						
						mListView.setAdapter(new MatchScheduleAdapter(context, R.layout.row_generic_list, R.id.text, results));						
						
						// Formatting now and parsing it back with a day-only pattern drops the
						// time of day. today therefore becomes midnight and compares equal to any
						// match on the same date.
						DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						Date today = new Date();
						try
						{
							today = dateFormat.parse(dateFormat.format(new Date()));
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}
						
						// no upcoming match: scroll past the last row
						int index = results.size();
						// Scans in list order, so it relies on rows sorted by date. For example,
						// rows dated two days ago, yesterday and tomorrow stop the scan at index
						// 2. A row whose time fails to parse is skipped.
						for (int i = 0; i < results.size(); i++)
						{
							try
							{
								// DateFormat.parse(String) reads from the start and need not
								// consume the whole string, so only a leading dd/MM/yyyy part of
								// getTime is used.
								Date resultDate = dateFormat.parse(results.get(i).getTime());
								
								if(today.equals(resultDate))
								{
									index = i;
									break;
								}
								else if(today.before(resultDate))
								{									
									index = i;
									break;
								}							
							}
							catch (ParseException e)
							{
								e.printStackTrace();
							}
						}
						
						// this is done so as to scroll to the closest match 
						mListView.setSelection(index>=0?index:0);
						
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
