/*
 * Plays a video full screen from the URL passed in the launching intent's "url" extra. onCreate
 * hands that URL to VideoUrlTask, whose result reaches urlHandler. startPlayback then probes the
 * returned URL on a background thread and reports the outcome to playerHandler. On the main
 * thread, playerHandler either shows a toast or sets up the VideoView with a MediaController. A
 * progress dialog stays up from the start until the player is prepared or a failure is reported,
 * playback completion or Back finishes the activity, and analytics sessions are opened in onStart
 * and closed in onStop.
 */
package com.lanvelia.paokfc.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.VideoQuality;
import com.lanvelia.paokfc.VideoUrlTask;
import com.lanvelia.paokfc.image.AppUtils;

import java.io.Closeable;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
    boolean backPressed = false;
	/**
	 * At most one dialog at a time: showProgress creates it only while this is null, and
	 * dismissProgress sets it back to null.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Set by startPlayback and read later on the main thread by playerHandler when it builds the
	 * player.
	 */
	Uri videoUri = null;
	VideoView videoView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppUtils.applyLanguage();
        setContentView(R.layout.videoplayer);
    
        // Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        String urlFromExtras = extras.getString("url");
        
        // The task resolves this value at medium quality, and what it returns, not this value, is
        // what gets played.
        fetchVideoUrl(urlFromExtras);
    }
    
     private void fetchVideoUrl(String url) {
	    // The dialog shown here stays up through startPlayback, whose own showProgress call does
	    // nothing while the dialog exists.
	    this.showProgress();
    	
    	// Get the video URL
    	VideoUrlTask task = new VideoUrlTask(this, VideoQuality.MEDIUM);
    	// Results come back through urlHandler, so the handler is set before execute starts the
    	// task.
    	task.setHandler(urlHandler);
    	task.execute(new String[] { url });
    }
     
	/**
	 * This is created with the activity, so messages are handled on the main thread. Only what ==
	 * 0 starts playback, and the URL is read from "PARAMETER_VIDEO_URL_RESULT"; any other code is
	 * reported as an unavailable video.
	 */
	Handler urlHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Check if there were no errors
			if(message.what == 0) {
				startPlayback(message.getData().getString("PARAMETER_VIDEO_URL_RESULT"));
			} else {
				playerHandler.sendEmptyMessage(-1);
			}
		}
	};  
    
   /**
    * Runs on the main thread from urlHandler. The check runs on a new thread because fetchContent
    * blocks on the network, and its outcome goes back through playerHandler: what 0 means content
    * was found, -1 means it was not.
    */
   final void startPlayback(String url)
    {
	    videoUri = Uri.parse(url);
				
		showProgress();
				
		new Thread() {
			public void run() {
				Object result = null;
		        try
		        {
		            // Only checks that the URL yields some content; the content itself is then
		            // discarded.
		            result = fetchContent(videoUri.toString());
		        }
		        catch (MalformedURLException e) {
		        	playerHandler.sendEmptyMessage(-1);
			        e.printStackTrace();
			        return;
		        }
		        catch (IOException e) {
		        	playerHandler.sendEmptyMessage(-1);
		            e.printStackTrace();
		            return;
		        }
		
		        // Check the result
		        if (result != null) {
		        	playerHandler.sendEmptyMessage(0);
		        } else {
		        	playerHandler.sendEmptyMessage(-1);
		        }
			}
		}.start();
    }
    
	/**
	 * Messages sent from the worker thread run here on the main thread, where views can be
	 * touched. Any negative what means failure, and 0 or above sets up playback.
	 */
	Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if(message.what < 0) {
				showUnavailable(VideoPlayerActivity.this);
				dismissProgress();
			} else {
		        // Set up a player
		    	videoView = (VideoView)VideoPlayerActivity.this.findViewById(R.id.VideoView);
		    	videoView.setOnPreparedListener(VideoPlayerActivity.this);
		    	videoView.setOnCompletionListener(VideoPlayerActivity.this);
		    	
		    	MediaController videoController = new MediaController(VideoPlayerActivity.this);
		    	videoController.setAnchorView(videoView);
		    	videoView.setMediaController(videoController);
		    	videoView.setVideoURI(videoUri);
		    	// The progress dialog stays up until onPrepared fires for this stream.
		    	videoView.start();
			}
		}
	};    
    
    protected void dismissProgress()
    {
    	try {
	        if (progressDialog != null) {
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
    	} catch (Exception e) {
    		e.getStackTrace();
    	}
    }
       
    protected void showProgress()
    {
    	try {
	        if (progressDialog == null) {
	            // The two true arguments make the dialog indeterminate and cancelable with Back; a
	            // dialog cancelled that way stays in the field until dismissProgress runs.
	            progressDialog = ProgressDialog.show(this, "", "Loading video, please wait...", true, true);
	        }
    	} catch (Exception e) {
    		e.getStackTrace();
    	}
    }
    
    /**
     * Called by the VideoView when the stream is ready, which is the point where the loading
     * dialog goes away.
     */
    public void onPrepared(MediaPlayer player) {
        this.dismissProgress();
        Log.d("onPrepared", "onPrepared");
    }

    public void onCompletion(MediaPlayer mp) {
        Log.d("onCompletion", "onCompletion");
        // Reaching the end of the video finishes the activity.
        finish();
    }
    
    public void showUnavailable(Activity context)
    {
    	Toast toast = Toast.makeText(this, "Video is not available.", Toast.LENGTH_LONG);
		toast.show();
    }
    
    @Override
    public void onBackPressed() {
        this.backPressed = true;
        finish();
    }
    
    /**
     * A malformed URL throws MalformedURLException and network failures throw IOException. Callers
     * only test the result for null, so a stream it opened is closed before it is returned.
     */
    static public Object fetchContent(String url) throws IOException {
        // A null result is not Closeable, so it passes straight through to the caller's null
        // check.
        Object content = new URL(url).getContent();
        if (content instanceof Closeable) {
            ((Closeable) content).close();
        }
        return content;
    }
    
    
    @Override
    protected void onStart(){
        // Each start call here is paired with a matching stop call in onStop.
        EasyTracker.getInstance().activityStart(this);
        EasyTracker.getTracker().sendView("Video Player");
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
        FlurryAgent.logEvent("Video Player");

        super.onStart();
       }
    
   @Override
    protected void onStop()
    {
        EasyTracker.getInstance().activityStop(this);
        FlurryAgent.onEndSession(this);
         super.onStop();
    }

    
}
