/*
 * Shows a list of technical staff feed entries, fetching them once and reusing the cached copy
 * afterwards. On attach it either asks LoaderServiceClient for the feed, passing a Messenger
 * around its handler for the reply, or, if Paok.getContentByType() already holds the section,
 * posts that cached list to the same handler. The handler fills the list, stores it back into the
 * shared map and hides the progress bar. An error message only hides the bar and shows a toast.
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
import com.lanvelia.paokfc.adapters.GenericListAdapter;
import com.lanvelia.paokfc.listeners.PlayerClickListener;
import com.lanvelia.paokfc.model.Feed;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.List;

public class TeamAdministrationListComponent extends AbstractComponent {
	
	/**
	 * Kept from the constructor because the handler and the adapter need it after construction.
	 */
	Context context = null;
	/**
	 * Last list received by the handler, also written into the shared section map.
	 */
	List<Feed> staffMembers = null;
	
	public TeamAdministrationListComponent(Context context) {
        super(context);
        this.context = context;
    }

    public TeamAdministrationListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TeamAdministrationListComponent(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
	
	 @Override
	    protected void onAttachedToWindow() {
	        super.onAttachedToWindow();
	        
	        final TextView title = (TextView) findViewById(R.id.title_text);
	        
	        if (title != null) {
		    	 title.setText(context.getString(R.string.title_fragment_history));
		     }
            // A null entry means nothing has been loaded for this section yet, so a request goes
            // out; otherwise the cached list is replayed through the handler so both paths share
            // one code path.
            if (Paok.getContentByType().get(Section.TechnicalStaff) == null) {
            	  // 11 is the request code of the technical staff feed
            	  LoaderServiceClient.getInstance().sendMessageWithReplyTo(11, messenger);	
            
            } else {
            	Bundle bundle = new Bundle();
            	bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.TechnicalStaff));
		    	// sendMessage queues the message, so the list is filled after this method returns,
		    	// not inside it.
		    	Message message = handler.obtainMessage(R.id.message_finished);
		        message.setData(bundle);
		        handler.sendMessage(message); 
            }
	        
	        EasyTracker.getInstance().setContext(context);
			EasyTracker.getTracker().sendView("Team Administration");
	    }
	 
	
	/**
	 * Runs on the thread that built the view; messages arriving while the view is not shown are
	 * dropped without touching any state, including the progress bar.
	 */
	private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
		    	
		    	if (isShown()) {
		    	  switch (msg.what) {

		            case R.id.message_finished_technical_team:
		            case R.id.message_finished:
		            	 
		                 final ListView listView = (ListView) findViewById(android.R.id.list);
		                 
		                 // RESULTS holds a List of Feed, either from the service reply or from the
		                 // cached copy put into the bundle on attach.
		                 staffMembers = (List<Feed>) msg.getData().getSerializable("RESULTS");
		                 // Checked only when Java assertions are enabled; an empty list passes.
		                 assert staffMembers.isEmpty() || staffMembers.get(0) instanceof Feed;
		                 Paok.getContentByType().put(Section.TechnicalStaff, staffMembers);
		             	 // A new adapter and listener replace the previous ones on each finished
		             	 // message.
		             	 listView.setAdapter(new GenericListAdapter(context, R.layout.row_generic_list, R.id.text, staffMembers));
		            	 listView.setOnItemClickListener(new PlayerClickListener(context));
		            	 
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
