/*
 * Shows the photo gallery list. On each attach to a window it sets the title, then fills the list
 * in one of two ways. If Paok's per-section cache has no gallery yet, it sends request code 7 to
 * LoaderServiceClient with this view's Messenger for the reply. Otherwise it posts the cached list
 * to its own handler. Either way the handler caches the list, binds a PictureAdapter with a
 * GalleryClickListener, and hides the progress bar.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.PictureAdapter;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.listeners.GalleryClickListener;
import com.lanvelia.paokfc.model.Label;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.List;

public class PhotosListComponent extends AbstractComponent{

	Context context = null;
	List<Label> results = null;	

	
	
	public PhotosListComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public PhotosListComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context = context;
	}

	public PhotosListComponent(Context context, AttributeSet attrs)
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
			mTitle.setText(context.getString(R.string.title_fragment_multimedia));			
		}
		
		
		if(Paok.getContentByType().get(Section.PhotoGallery)==null)
		{
			LoaderServiceClient.getInstance().sendMessageWithReplyTo(7, messenger);
		}
		else
		{
			Bundle data = new Bundle();
			// The cached list goes under the same RESULTS key the handler reads, so a cache hit is
			// handled exactly like a service reply.
			data.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.PhotoGallery));					
			Message msg = handler.obtainMessage(R.id.message_finished);		
			msg.setData(data);			
			// sendMessage only queues the message, so binding runs on a later pass of the
			// handler's looper, after this method has returned.
			handler.sendMessage(msg);
		}	
		// [GAI]
		EasyTracker.getInstance( ).setContext( context );
		EasyTracker.getTracker( ).sendView( "Multimedia Photos" );
		// [END GAI]
	}	
	
	/**
	 * No Looper is passed, so the handler is bound to the thread that constructs the view.
	 * Messages that arrive while the view is not shown are dropped without caching or binding
	 * anything.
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
						results = (List<Label>) msg.getData().getSerializable("RESULTS");
						assert results.isEmpty() || results.get(0) instanceof Label;
						
						Log.e("", "photos "+results.size());						
						// Writing back here is what fills the cache the first time the service
						// replies, so later attaches skip the request.
						Paok.getContentByType().put(Section.PhotoGallery, results);
						mListView.setAdapter(new PictureAdapter(context, R.layout.row_gallery_new, R.id.text, results));
						mListView.setOnItemClickListener(new GalleryClickListener(context));
						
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
	
	/**
	 * Declared after handler because field initializers run in textual order; placed above it,
	 * this would receive a handler that is still null.
	 */
	private Messenger messenger = new Messenger(handler);
}
