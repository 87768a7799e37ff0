/*
 * Shows the tweet list for the TwitterPaok section. onAttachedToWindow only sets the title and
 * reports a screen view. The fetch waits for load(), which either asks LoaderServiceClient for the
 * feed with a Messenger around the handler or posts the cached list from Paok.getContentByType()
 * to that handler. The handler binds the list to a TweetAdapter, caches it back into the shared
 * map and hides the progress bar, or on error hides the bar and shows a toast.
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
import com.lanvelia.paokfc.adapters.TweetAdapter;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.listeners.TweetClickListener;
import com.lanvelia.paokfc.model.Staff;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.List;

public class TwitterListComponent extends AbstractComponent {
	
	/**
	 * Kept from the constructor for the handler, the adapter and the click listener created later.
	 */
	Context context = null;
	List<Staff> tweets = null;
	/**
	 * load() does its work only while this is false.
	 */
	private boolean loaded = false;
	
	public TwitterListComponent(Context context) {
        super(context);
        this.context = context;
    }

    public TwitterListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TwitterListComponent(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
	
	 @Override
	    protected void onAttachedToWindow() {
	        super.onAttachedToWindow();
	        
	        final TextView title = (TextView) findViewById(R.id.title_text);
	        
	        if (title != null) {
		    	 title.setText(context.getString(R.string.title_fragment_twitter));
		     }
	     
	     EasyTracker.getInstance().setContext(context);
		 EasyTracker.getTracker().sendView("Twitter Paok Tweets");
	 }
	 
	 @Override
	 public void load() {
		 
		 if (!loaded) {
		 
	      // Null means no tweets have been cached for this section yet.
	      if (Paok.getContentByType().get(Section.TwitterPaok) == null) {
	         // 17 is the request code of the tweets feed
	   	     LoaderServiceClient.getInstance().sendMessageWithReplyTo(17, messenger);	
	      } else {
	     	Bundle bundle = new Bundle();
	     	bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.TwitterPaok));
	        // Reusing message_finished sends the cached list through the same handler code as a
	        // fresh reply; the message is queued, so binding happens after load() returns.
	        Message message = handler.obtainMessage(R.id.message_finished);
	        message.setData(bundle);
	        handler.sendMessage(message); 
	      }
	 
		 }
	}
	
	private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
		    	
		    	// Messages that arrive while the view is not shown are ignored entirely, including
		    	// errors.
		    	if (isShown()) {
		    	  switch (msg.what) {

		            case R.id.message_finished:
		            
		                 final ListView listView = (ListView) findViewById(android.R.id.list);
		                 
		                 // Expected to be a List of Staff; the assertion below runs only with Java
		                 // assertions enabled and lets an empty list through.
		                 tweets = (List<Staff>) msg.getData().getSerializable("RESULTS");
		                 assert tweets.isEmpty() || tweets.get(0) instanceof Staff;
		                 Paok.getContentByType().put(Section.TwitterPaok, tweets);
			             listView.setAdapter(new TweetAdapter(context, R.layout.row_generic_list, R.id.text, tweets));
		            	 // A new listener is attached on each finished message, replacing the
		            	 // previous one.
		            	 listView.setOnItemClickListener(new TweetClickListener(context));
		            	 
		            	 final ProgressBar progress = (ProgressBar) findViewById(R.id.progress_bar);
		            	 progress.setVisibility(View.GONE);
		                 
		            	 break;
		            	 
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
	 
	 private Messenger messenger = new Messenger(handler);

}
