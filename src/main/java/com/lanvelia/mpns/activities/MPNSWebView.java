/*
 * Opens the web page named in the "NOTIFICATION_URL" extra in a WebView and records the click with
 * Google Analytics and Flurry. Only http and https URLs are loaded. A missing or other URL goes to
 * finishHandler, which starts the app's launcher activity and finishes this one. onStop does the
 * same when the activity is finishing, so closing the page leads to the app's main screen.
 */
package com.lanvelia.mpns.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.mpns.LayoutIds;
import com.lanvelia.mpns.ViewIds;
import com.lanvelia.mpns.util.PushRegistration;

import java.util.HashMap;
import java.util.Map;

public class MPNSWebView extends Activity
{
	private WebView webView;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PushRegistration.applyLanguage(getApplicationContext());
		setContentView(LayoutIds.notifications_webview);
		Intent intent = getIntent();
		webView = (WebView) findViewById(ViewIds.text);
		// Pages loaded here may run JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		progressBar = (ProgressBar)findViewById(ViewIds.progress_bar);
		webView.setVisibility(View.VISIBLE);
		if(intent != null)
		{
			try
			{
				// getExtras returns null when the intent has no extras. The resulting exception is
				// caught below, which finishes without opening the launcher activity.
				String url = intent.getExtras().getString("NOTIFICATION_URL");
				if(url != null && isWebUrl(url))
				{
					 // The client is set only when a page will load; it hides the progress bar
					 // once that page finishes.
					 webView.setWebViewClient(new WebViewClient() {          
					        public void onPageFinished(WebView view, String url) {
					        	progressBar.setVisibility(View.GONE);
					        }
					}); 
					webView.loadUrl(url);
					
					// Analytics
					EasyTracker.getInstance()
			          .setContext(getApplicationContext());
			        
			        EasyTracker.getTracker()
			          .sendEvent("notification", "click", url, 0L);
			        
					// Flurry event
					Map<String, String> map = new HashMap<String, String>();
					map.put("Click", url);
					FlurryAgent.logEvent("Notification", map);
				}else
				{
					// Posting to the handler delays the launch and finish until after onCreate
					// returns.
					finishHandler.sendEmptyMessage(0);
				}
			}catch(Exception e)
			{
				finish();
			}
		}
	}

	private static boolean isWebUrl(String url)
	{
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	Handler finishHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(launchIntent);
			finish();
		}
	};

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		// Only when the page is left for good, not when Home or the screen turning off stops it
		if (isFinishing())
		{
			// Runs only on a real exit; that message opens the launcher activity as this one ends.
			finishHandler.sendEmptyMessage(0);
		}
		super.onStop();
	}
}
