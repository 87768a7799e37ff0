/*
 * Shows the web page whose address arrives in the launching intent's NOTIFICATION_URL extra, hides
 * the progress bar once the page finishes, and logs the click to both analytics services. When
 * that extra is missing, onCreate posts a message to redirectHandler, which opens SplashActivity
 * and closes this screen. onStop posts the same message when a screen that showed a page is
 * finishing, so leaving the page lands on the splash screen.
 */
package com.lanvelia.paokfc.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityWebView extends Activity {

	private WebView webView;
	ProgressBar progressBar;
	/**
	 * Posting to this handler, rather than starting the splash screen directly, defers the switch
	 * until onCreate or onStop has returned. The message contents are ignored.
	 */
	Handler redirectHandler = new Handler() {

		public void handleMessage(Message message) {
			Intent splashIntent = new Intent(ActivityWebView.this,
					SplashActivity.class);
			startActivity(splashIntent);

			finish();

		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AppUtils.applyLanguage();
        setContentView(R.layout.notifications_webview);

        Intent intent = getIntent();

        webView = (WebView) findViewById(R.id.text);
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        webView.setVisibility(View.VISIBLE);
        if (intent != null) {
            // This needs the intent to carry extras. Only a missing NOTIFICATION_URL key leads to
            // the redirect branch.
            String aUrl = intent.getExtras().getString("NOTIFICATION_URL");
            if(aUrl!=null){

                // The client is set before loadUrl so that onPageFinished is seen for this load.
                // Setting a client also keeps link navigation inside this WebView.
                webView.setWebViewClient(new WebViewClient(){
                    public void onPageFinished(WebView view, String url){
                        progressBar.setVisibility(View.GONE);
                    }
                });

                webView.loadUrl(aUrl);

                EasyTracker.getInstance().setContext(Paok.getAppContext());
                EasyTracker.getTracker().sendEvent("notification", "click", aUrl, 0L);

                Map<String, String> params=new HashMap<String, String>();
                params.put("Click", aUrl);
                FlurryAgent.logEvent("Notification", params);

            }else{
            	redirectHandler.sendEmptyMessage(0);
            }

        }
    }

	@Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
		EasyTracker.getTracker().sendView("Notification View");
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));		
		FlurryAgent.logEvent("Notification View");
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		FlurryAgent.onEndSession(this);		
		// Only leaving the page opens the app: not a rotation or a switch to another app, and not
		// a page without a URL, which onCreate has already sent there.
		if (isFinishing() && getIntent().getExtras().getString("NOTIFICATION_URL") != null) {
			redirectHandler.sendEmptyMessage(0);
		}
		super.onStop();
	}
}
