/*
 * Loads this device's push tags from a server, shows them as a list, and sends the selected set
 * back. onStart builds the load URL and runs a FeedLoaderTask on the executor, and the result
 * reaches the handler through the messenger as code 100 with the list under "RESULTS". tags holds
 * the list given to the adapter, and originalTags holds copies of the last loaded or saved state.
 * Back compares the two by selection flag and offers to save. Saves go through sendRequest, whose
 * callback runs on the UI thread only after a status below 300.
 */
package com.lanvelia.mpns.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lanvelia.mpns.LayoutIds;
import com.lanvelia.mpns.StringIds;
import com.lanvelia.mpns.ViewIds;
import com.lanvelia.mpns.util.Logger;
import com.lanvelia.mpns.util.LogLevel;
import com.lanvelia.mpns.util.PushRegistration;
import com.lanvelia.mpns.feed.BundleFeedProcessor;
import com.lanvelia.mpns.feed.FeedFormat;
import com.lanvelia.mpns.feed.FeedLoader;
import com.lanvelia.mpns.feed.FeedLoaderTask;
import com.lanvelia.mpns.feed.HttpClient2;
import com.lanvelia.mpns.feed.ItemClickListener;
import com.lanvelia.mpns.feed.JsonTagParser;
import com.lanvelia.mpns.feed.Tag;
import com.lanvelia.mpns.feed.TagAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public class MPNSTagActivity extends Activity
{
    private Handler handler;
    private Executor executor;
    private Messenger messenger;
    /**
     * The list handed to the adapter; null until the first load result arrives.
     */
    List<Tag> tags = null;
    /**
     * Independent copies in the same order and of the same length as tags, used by onBackPressed
     * to detect unsaved selection changes.
     */
    List<Tag> originalTags = null;
    private Button saveButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            setTheme(android.R.style.Theme_Holo);
        }
        // The tag load and any saves run on this pool, off the UI thread, and may overlap.
        executor = Executors.newCachedThreadPool();
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // 100 matches the result code set on the loader in onStart.
                    case 100:
                        ListView list = (ListView) findViewById(android.R.id.list);
                        tags = ((ArrayList<Tag>) msg.getData().getSerializable("RESULTS"));
                        // Each tag is copied so that later selection changes on tags do not reach
                        // the snapshot.
                        originalTags = new ArrayList<Tag>();
                        for(Tag tag: tags)
                        {
                        	originalTags.add(tag.copy());
                        }
                        assert tags.get(0) instanceof Tag;
                        list.setAdapter(new TagAdapter(getApplicationContext(), LayoutIds.row_tag, ViewIds.text, tags));
                        list.setOnItemClickListener(new ItemClickListener<Tag>(getApplicationContext()));
                        ((ProgressBar) findViewById(ViewIds.progress_bar)).setVisibility(View.GONE);
                        break;
                    // This code only hides the progress bar; tags and the list keep whatever they
                    // held before.
                    case -1:
                        ((ProgressBar) findViewById(ViewIds.progress_bar)).setVisibility(View.GONE);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        // The messenger wraps the handler so the background task can deliver its result to the UI
        // thread.
        messenger = new Messenger(handler);
        setContentView(LayoutIds.tags);
        saveButton = (Button)findViewById(ViewIds.ok);
        saveButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// With nothing loaded, nothing is sent.
				if((tags == null) || (tags.size() == 0)){ return;}
				// The snapshot is taken at click time, not when the response arrives. Toggles made
				// while the request is pending therefore still count as unsaved.
				final List<Tag> saved = new ArrayList<Tag>();
				for (Tag tag : tags) 
				{
					saved.add(tag.copy());
				}
				sendRequest(buildSaveUrl(tags), new Runnable()
				{
					@Override
					public void run()
					{
						originalTags = saved;
					}
				});
				
			}
		});
		// super.onCreate runs after the content view and listeners are set; the theme was applied
		// before either.
		super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * Builds "<push_tags_url>set/tags/<udid>/<appName>?tags=" followed by the UTF-8 URL-encoded
     * names of the selected tags. A comma follows a selected name whenever it is not the last list
     * entry. Example: A selected, B not, C selected gives "?tags=A,C". If the package lookup
     * fails, the result is null.
     */
    private String buildSaveUrl(List<Tag> tags)
    {
        String serverUrl = null;
        try
        {
            // appName is the app label with the app_name_prefix string appended; it is used both
            // to look up the udid and as the last path segment.
            String appName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).loadLabel(getPackageManager()).toString().concat(getString(StringIds.app_name_prefix));
            serverUrl = getString(StringIds.push_tags_url) + "set/tags/" + PushRegistration.getUdid(getApplicationContext(), appName) + "/" + appName + "?tags=";
            for (int i = 0; i < tags.size(); i++)
            {
                Tag tag = tags.get(i);
                if (tag.getSelected())
                {
                    try
                    {
                        serverUrl += URLEncoder.encode(tag.getName(), "UTF-8");
                        if (i + 1 < tags.size())
                        {
                            serverUrl += ",";
                        }

                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            Log.d("MPNSTagActivity", "SERVER URL: " + serverUrl);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return serverUrl;
    }

    /**
     * Builds "<push_tags_url>get/tags/<udid>/<appName>" from the same appName as buildSaveUrl,
     * with no query. The result is null if the package lookup fails.
     */
    private String buildLoadUrl()
    {
        String serverUrl = null;
        try
        {
            String appName = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).loadLabel(getPackageManager()).toString().concat(getString(StringIds.app_name_prefix));
            serverUrl = getString(StringIds.push_tags_url) + "get/tags/" + PushRegistration.getUdid(getApplicationContext(), appName) + "/" + appName;
            Log.d("MPNSTagActivity", "SERVER URL: " + serverUrl);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return serverUrl;

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onStart()
    {

        // The load runs on every onStart, so coming back to the screen refetches the tags. That
        // result then replaces both tags and originalTags, discarding unsaved toggles.
        FeedLoader<Tag, JsonTagParser> loader = new FeedLoader<Tag, JsonTagParser>(new JsonTagParser(), buildLoadUrl(), FeedFormat.JSON,
                PushRegistration.getAuthToken(getApplicationContext()));
        loader.setResultCode(100);
        executor.execute(new FeedLoaderTask(loader, new BundleFeedProcessor(getApplicationContext()), messenger));
        super.onStart();

    }

    // Sends off the UI thread; onSaved runs on the UI thread once the server has taken the tags.
    private void sendRequest(final String url, final Runnable onSaved)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The auth token is read at send time on the worker thread.
                    HttpResponse response = HttpClient2.request(url, null, PushRegistration.getAuthToken(getApplicationContext()));
                    if (response.getEntity() != null)
                    {
                        // The response body is read only to log it.
                        Log.d("MPNSTagActivity", "JSON RESPNSE TAGS: " + EntityUtils.toString(response.getEntity(), "UTF-8"));
                    }
                    // Any status below 300 counts as saved. Other statuses and I/O exceptions
                    // never run onSaved, so originalTags keeps its old value and nothing finishes.
                    if (response.getStatusLine().getStatusCode() < 300)
                    {
                        runOnUiThread(onSaved);
                    }
                } catch (ClientProtocolException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        messenger = null;
        handler = null;
        executor = null;
        super.onDestroy();
    }
    AlertDialog dialog;
    @Override
    public void onBackPressed()
    {	
    	// Selection flags are compared at the same index, which relies on originalTags being
    	// filled together with tags in the handler. The first difference ends the loop.
    	boolean changes = false;
    	if(tags != null)
    	{
    		for(int i=0;i<tags.size();i++)
    		{
    			Logger.log(tags.get(i).getName() + " " +tags.get(i).getSelected() + " " +originalTags.get(i).getName() + " " +originalTags.get(i).getSelected(), LogLevel.ERROR);
    			if( tags.get(i).getSelected() != originalTags.get(i).getSelected())
    			{
    				changes = true;
    				break;
    			}
    		}
    	}
    	
    	Logger.log(""+changes,LogLevel.ERROR);
    	if(changes)
    	{
	    	// The dialog cannot be cancelled by Back or by touching outside, so it closes only
	    	// through one of its two buttons.
	    	dialog  = new AlertDialog.Builder(this).create();
	        dialog.setTitle(PushRegistration.getAppName(this));
	        dialog.setCancelable(false);
	        dialog.setMessage("Do you want to save changes before exit?");
	        dialog.setCanceledOnTouchOutside(false);
	        
	        dialog.setButton("NO", new DialogInterface.OnClickListener() 
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // Choosing NO drops the unsaved changes and closes the screen without
	                // contacting the server.
	                dialog.dismiss();
	                finish();
	            }
	        });
	
	        dialog.setButton2("YES", new DialogInterface.OnClickListener() 
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// Choosing YES closes the activity only after the server accepts the save; if
	            	// the request fails, the activity stays open.
	            	if(tags.size() != 0)
	            	{
	            		sendRequest(buildSaveUrl(tags), new Runnable()
	            		{
	            			@Override
	            			public void run()
	            			{
	            				finish();
	            			}
	            		});
	            	}
	            }
	        });
	
	        dialog.show();
    	}else
    	{
    		// With no changes, or nothing loaded yet, Back behaves as usual.
    		super.onBackPressed();
    	}
    }
}
