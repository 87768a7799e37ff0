/*
 * Shows stadium information in a WebView with two tab buttons. load() wires the title, a map image
 * and both buttons, then clicks the first. Each button shows the progress bar and does one of two
 * things. Either it asks LoaderServiceClient for its section (code 13 for Section.Arena, 12 for
 * Section.ArenaAddress) with the messenger as reply target, or it re-posts the cached list from
 * Paok.getContentByType() to the same handler. Cached and fresh data therefore take one path. The
 * handler caches the list, renders the first item's short name as HTML and hides the progress bar.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.activities.ArenaMapActivity;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArenaComponent extends AbstractComponent {

	/**
	 * This field hides the one inherited from AbstractComponent; the constructors set both to the
	 * same Context.
	 */
	Context context = null;
	WebView webView;
	/**
	 * These hold the most recently delivered lists; only their first element is ever displayed.
	 */
	List<Team> arenaResults = null;
	List<Team> addressResults = null;

	public ArenaComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ArenaComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ArenaComponent(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// The scroll resets to the top on every visibility change, so returning to this screen
		// always starts at the top.
		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.scrollTo(0, 0);
		super.onVisibilityChanged(changedView, visibility);
	}
	
	/**
	 * A handler for messages from the LoaderService.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message message) {
			// Messages that arrive while the view or an ancestor is not shown are dropped whole:
			// nothing is cached or displayed and the progress bar stays up. The next button press
			// then requests again.
			if (isShown()) {
				switch (message.what) {
				case R.id.message_finished:
					arenaResults = (List<Team>) message.getData().getSerializable("RESULTS");
					// sanity check
					assert arenaResults == null || arenaResults.isEmpty() || arenaResults.get(0) instanceof Team;
					// The cache is written before the size check. A null list leaves the entry
					// null, so the next press asks the service again. An empty list is cached, so
					// it is never re-requested and the WebView keeps its previous page.
					Paok.getContentByType().put(Section.Arena, arenaResults);
					if (arenaResults != null && arenaResults.size() > 0) {
						String htmlText = "<!DOCTYPE html><html><title></title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><body bgcolor=\"#FFFFFF\">"
								+ "</body><div>"
								+ "<font color=\"#000000\" face=\"verdana\">"
								+ arenaResults.get(0).getShortName()
								+ "</font></div></html>";

						// A null base URL and history URL are passed, and the encoding matches the
						// meta charset in the page.
						webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
					}
					webView.setVisibility(View.VISIBLE);
					ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
					progressBar.setVisibility(View.GONE);
					break;
				// The address result mirrors the arena case but is cached under
				// Section.ArenaAddress.
				case R.id.message_finished_arena_details:
					addressResults = (List<Team>) message.getData().getSerializable("RESULTS");

					// sanity check
					assert addressResults == null || addressResults.isEmpty() || addressResults.get(0) instanceof Team;

					Paok.getContentByType().put(Section.ArenaAddress, addressResults);
					if (addressResults != null && addressResults.size() > 0) {
						String htmlText = "<!DOCTYPE html><html><title></title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><body bgcolor=\"#FFFFFF\">"
								+ "</body><div>"
								+ "<font color=\"#000000\" face=\"verdana\">"
								+ addressResults.get(0).getShortName()
								+ "</font></div></html>";

						webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
					}
					webView.setVisibility(View.VISIBLE);
					ProgressBar progressBar2 = (ProgressBar) findViewById(R.id.progress_bar);
					progressBar2.setVisibility(View.GONE);
					break;
				// Error while loading the content.
				case R.id.message_error:
					// On error the WebView's visibility and content are left unchanged; only the
					// progress bar is hidden and a toast is shown.
					ProgressBar progressBar3 = (ProgressBar) findViewById(R.id.progress_bar);
					progressBar3.setVisibility(View.GONE);
					Toast.makeText(context, R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				super.handleMessage(message);
			}
		}
	};

	/**
	 * Messenger for communicating with the service.
	 */
	Messenger messenger = new Messenger(handler);
	/**
	 * This guard makes listeners and the initial click happen once; it is set only after all setup
	 * succeeds, so an exception part way through leaves load() to run again next time.
	 */
	private boolean loaded = false;

	@Override
	public void load() {
		if (!loaded) {
			TextView textTitle = (TextView) findViewById(R.id.title_text);
			if (textTitle != null) {
				textTitle.setText(context.getString(R.string.title_fragment_arena));
			}
			webView = (WebView) findViewById(R.id.text);

			ImageView img = (ImageView) findViewById(R.id.image);
			// When Paok.getAdsEnabled() is false, the image shows a toast and logs a different
			// event instead of opening ArenaMapActivity.
			if (Paok.getAdsEnabled()) {
				img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ArenaMapActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

						// Analytics
						EasyTracker.getInstance().setContext(context);
						EasyTracker.getTracker().sendEvent("button_click", "stadium", "map", Long.valueOf(0));

						// Flurry
						Map<String, String> parameters = new HashMap<String, String>();
						parameters.put("Stadium", "Map");
						FlurryAgent.logEvent("Button Click", parameters);
					}
				});
			} else {
				img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(context, "Please install Google Play Services and try again.",
								Toast.LENGTH_LONG).show();
						EasyTracker.getInstance().setContext(context);
						EasyTracker.getTracker().sendEvent("button_click", "stadium", "map_google_services_not_available", Long.valueOf(0));

						// Flurry
						Map<String, String> parameters = new HashMap<String, String>();
						parameters.put("Stadium", "Map, Google services not available");
						FlurryAgent.logEvent("Button Click", parameters);
					}
				});
			}
			// The buttons are final so each listener can reset the other's background, keeping
			// exactly one shown as selected.
			final Button button = (Button) findViewById(R.id.button_photos);
			final Button button2 = (Button) findViewById(R.id.button_videos);

			button.setTypeface(AppUtils.getBoldFont());
			button2.setTypeface(AppUtils.getBoldFont());
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					button.setBackgroundResource(R.drawable.button_players_left_selected);
					button2.setBackgroundResource(R.drawable.button_players_right);

					ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
					progressBar.setVisibility(View.VISIBLE);
					// Get the Arena from the LoaderService.
					if (Paok.getContentByType().get(Section.Arena) == null) {
						// The reply arrives later on the handler; the progress bar stays visible
						// until then.
						LoaderServiceClient.getInstance().sendMessageWithReplyTo(13, messenger);
					}
					// Arena already in cache.
					else {
						Bundle bundle = new Bundle();
						// The cast assumes the cached value is a Serializable list, as the handler
						// stores it.
						bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.Arena));
						Message message = handler.obtainMessage(R.id.message_finished);
						message.setData(bundle);
						// The message is queued, not handled inline, so the page updates after
						// onClick returns.
						handler.sendMessage(message);
					}
					// Analytics
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendEvent("button_click", "stadium", "stadium_history", Long.valueOf(0));

					// Flurry
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("Stadium", "Stadium history");
					FlurryAgent.logEvent("Button Click", parameters);
				}
			});

			button2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					button.setBackgroundResource(R.drawable.button_players_left);
					button2.setBackgroundResource(R.drawable.button_players_right_selected);

					ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
					progressBar.setVisibility(View.VISIBLE);
					// Get the ArenaAddress from the LoaderService.
					if (Paok.getContentByType().get(Section.ArenaAddress) == null) {
						LoaderServiceClient.getInstance().sendMessageWithReplyTo(12, messenger);
					}
					// Arena address already in cache.
					else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(
								Section.ArenaAddress));
						Message message = handler.obtainMessage(R.id.message_finished_arena_details);
						message.setData(bundle);
						handler.sendMessage(message);
					}
					// Analytics
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendEvent("button_click", "stadium", "address", Long.valueOf(0));

					// Flurry
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("Stadium", "Address");
					FlurryAgent.logEvent("Button Click", parameters);
				}
			});

			// The first tab is opened programmatically so the screen has content, which also logs
			// its analytics events as if tapped.
			button.performClick();

			// Google Analytics
			EasyTracker.getInstance().setContext(context);
			EasyTracker.getTracker().sendView("Stadium");
			loaded = true;
		}
	}
}
