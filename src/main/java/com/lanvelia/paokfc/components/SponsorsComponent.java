/*
 * Shows the sponsor list grouped under country headers. load runs once: it sends request code 14
 * with this view's Messenger, or on a Section.Sponsors cache hit it posts the cached list to its
 * own handler. The handler caches a non-empty list and rebuilds it, inserting a header Team
 * wherever the text after "(" in a name changes. It then binds a SponsorsAdapter with a
 * SponsorClickListener and hides the progress bar. A null or empty list leaves the list unbound.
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
import com.lanvelia.paokfc.adapters.SponsorsAdapter;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.listeners.SponsorClickListener;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SponsorsComponent extends AbstractComponent
{
	Context context = null;
	List<Team> results = null;
	/**
	 * Set by the first load call even while the reply is pending, so later calls neither
	 * re-request nor repost.
	 */
	private boolean loaded = false;
	
	
	public SponsorsComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public SponsorsComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context = context;
	}

	public SponsorsComponent(Context context, AttributeSet attrs)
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
			mTitle.setText(context.getString(R.string.title_fragment_sponsor));
		}
		
		
		// [GAI]
		EasyTracker.getInstance( ).setContext( context );
		EasyTracker.getTracker( ).sendView( "Sponsors" );
		// [END GAI]
		
	}
	
	@Override
	public void load()
	{	
		if(!loaded)
		{
			if(Paok.getContentByType().get(Section.Sponsors)==null)
			{
				LoaderServiceClient.getInstance().sendMessageWithReplyTo(14, messenger);
			}
			else
			{
				Bundle data = new Bundle();
				data.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.Sponsors));					
				Message msg = handler.obtainMessage(R.id.message_finished);		
				msg.setData(data);			
				handler.sendMessage(msg);
			}
			
			loaded = true;
		}
		
	}

	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg)
		{
			if(isShown())
			{
				switch (msg.what) {
									
					case R.id.message_finished:	
						
						final ListView mListView = (ListView) findViewById(android.R.id.list);
						results = (List<Team>) msg.getData().getSerializable("RESULTS");
						assert results == null || results.isEmpty() || results.get(0) instanceof Team;
						
						if (results != null && results.size() > 0)
						{
							Paok.getContentByType().put(Section.Sponsors, results);
							
							ArrayList<Team> resultsList = new ArrayList<Team>();						
							
							// For a name such as "Club (Greece)" the split gives "Club " and
							// "Greece)", and dropping the last character leaves "Greece" as header
							// text. If the first name has no "(", country stays empty.
							String[] array = results.get(0).getName().split("\\(");
							String country = "";
							// Header rows are Team objects with only the name set, mixed into the
							// same list as the real teams.
							Team team = new Team();
							
							if (array.length > 1)
							{
								country = array[1];
								country = country.substring(0, country.length() - 1);
								
								team.setName(country);
								resultsList.add(team);
							}
							
							// A header is added only where the country changes from the previous
							// team, so teams must arrive grouped. For example, A (Greece), B
							// (Greece), C (Italy) becomes Greece, A, B, Italy, C. While country is
							// empty, contains is true for every name, so no header is ever added.
							for (Team t : results)
							{
								// a new group starts: add a header row for it
								if (!t.getName().contains(country))
								{
									array = t.getName().split("\\(");
									
									if (array.length > 1)
									{
										country = array[1];
										country = country.substring(0, country.length() - 1);
										
										team = new Team();
										team.setName(country);
										resultsList.add(team);
									}
								}
								
								resultsList.add(t);
							}
							
							mListView.setAdapter(new SponsorsAdapter(context, R.layout.row_generic_list, R.id.text, resultsList));
							
							mListView.setOnItemClickListener(new SponsorClickListener(context));
						}
						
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
