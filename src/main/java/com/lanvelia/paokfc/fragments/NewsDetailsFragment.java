/*
 * Renders one news article passed in the arguments under LOADED_DATA as a Team object. getName is
 * the title, getShortName the HTML body, getCaptain an optional video link, getReserves the image
 * URLs and getSquadEntry(true) the header image. onActivityCreated builds a complete HTML page
 * from these parts, loads it into a WebView, fetches the header image and sets up the share button
 * with analytics events. Banners rotate through loadBanner and the handler, which also accepts
 * finished and error messages for a list of Category results.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;
import com.lanvelia.paokfc.model.Category;
import com.lanvelia.paokfc.model.Link;
import com.lanvelia.paokfc.model.Team;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailsFragment extends BaseFragment {
	ImageView imageView;
	TextView titleView;
	private WebView contentView;
	ProgressBar progressBar;
	private RelativeLayout bannerView;
	List<Category> results = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_details, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Get the components from the layout
		final TextView titleView = (TextView) getActivity().findViewById(R.id.title);
		contentView = (WebView) getActivity().findViewById(R.id.text);
		final ImageView imageView = (ImageView) getActivity().findViewById(R.id.image);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.progress_bar);

		setTitle(getString(R.string.title_fragment_news_details));

		// Load the data into the components
		final Bundle args = getArguments();
		// Retrieve the article data from the Bundle arguments
		final Team newsEntry = (Team) args.getSerializable("LOADED_DATA");

		// Turns on plugins and JavaScript for whatever the article HTML embeds.
		contentView.getSettings().setPluginState(WebSettings.PluginState.ON);
		contentView.getSettings().setJavaScriptEnabled(true);

		titleView.setTypeface(AppUtils.getBoldFont());

		titleView.setText(newsEntry.getName());
		// The page starts with a style block that limits images and paragraphs to the view width,
		// then wraps the body text in a black verdana font tag.
		String styleSheet = "<!DOCTYPE html><html><style type=\"text/css\">" +
				"body { background-color:#ffffff; font-family:TrebuchetMS;}" +
				"p { max-width:100%; }" +
				"img {height:auto;  max-width:100%}" +
				"div {height:auto;     width:100%; margin:auto;}" +
				"#resize {max-width:100%}</style><body><div><font color=\"#000000\" face=\"verdana\">" 
				+newsEntry.getShortName()+"</font></div>";

		// A non-null video URL adds a centred link to it below the body.
		if (newsEntry.getCaptain() != null) {
			Log.e("", "exist /" + newsEntry.getCaptain() + "/");
			styleSheet=styleSheet.concat("<center><a style='font-style:20px;text-decoration:none;' href='"+newsEntry.getCaptain()+"'>"+"[ Video ]"+"</a></center>");
		}
		final List<String> imageUrls = newsEntry.getReserves();
		// Each image URL becomes its own img tag followed by a line break and a non-breaking
		// space, so two URLs give two stacked images.
		if (imageUrls.size() != 0) {
			for (int i = 0; i < imageUrls.size(); i++) {
				styleSheet = styleSheet.concat(String.format("<img src=\"%s\" /><br>&nbsp;", imageUrls.get(i)));
			}
		}
		// The closing tags go last, after all the optional parts.
		styleSheet = styleSheet.concat("</body></html>");

		// Only API levels 11 to 15 get a fixed WebView height of 6000 pixels and a 30 pixel top
		// margin; other versions keep the layout's parameters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.height = 6000;
			params.topMargin = 30;
			contentView.setLayoutParams(params);
		}

		// The page is loaded as a UTF-8 string with no base URL, so relative links in the body
		// have nothing to resolve against.
		contentView.loadDataWithBaseURL(null, styleSheet, "text/html", "UTF-8", null);
		contentView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		contentView.setVisibility(View.VISIBLE);

		contentView.setWebChromeClient(new WebChromeClient());

		// Load the image into the ImageView
		UrlImageViewHelper.setUrlDrawable(imageView,
							newsEntry.getSquadEntry(true),
							R.drawable.news_details_preload);
		// Set up the share button in the header
		final ImageView shareImageButton = (ImageView) getActivity().findViewById(R.id.share_header_button);
		shareImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares a message built around newsEntry.getUrl(), with the article name passed
				// as the second argument.
				AppUtils.shareText("Δες περισσότερα στο : "+ newsEntry.getUrl()+" \n" + "Στάλθηκε μέσω της επίσημης εφαρμογής τής Example FC.(https://play.google.com/store/apps/details?id=com.example.app) ", newsEntry.getName());

				
				// Analytics Tracker Event
				EasyTracker.getTracker().sendEvent("ui", "share_button_click", newsEntry.getName(), Long.valueOf(0));

				// Flurry Event
				Map<String, String> results = new HashMap<String, String>();
				results.put("News Share", newsEntry.getName());
				FlurryAgent.logEvent("Shared Content", results);
			}
		});

		shareImageButton.setVisibility(View.VISIBLE);
		
		// The content is built synchronously above, so the progress bar is hidden as soon as setup
		// ends.
		progressBar.setVisibility(View.GONE);

		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("News Details");

	}
	

	@Override
	public void onResume() {
		// Falls back to a lookup when the field is still empty, then shows the banner area before
		// loading.
		if (bannerView == null) {
			bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
		}
		bannerView.setVisibility(View.VISIBLE);
		loadBanner();
		super.onResume();
	}

	final void loadBanner() {
		if (bannerView == null) {
			bannerView = (RelativeLayout) getActivity().findViewById(R.id.banner_view);
		}
		// The returned value replaces bannerIndex, so the next handler message steps on from it.
		bannerIndex = AppUtils.showBanner(BannerScreen.BANNER_SCREEN_ID_NEWS_DETAILS.getId(), handler, bannerIndex, bannerView);
	}

	// Message handler for loaded results and banners
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only handle messages while the fragment is active
				if (!isVisible()) {
					return;
				}

				switch (msg.what) {
				case R.id.message_finished:
					// Add the data loaded from the web to the local variable

					final Bundle resultsBundle = msg.getData();
					// message_finished expects a serializable List of Category under RESULTS. Only
					// its first entry supplies the title and image, and an empty list shows the
					// no-data text instead.
					results = (List<com.lanvelia.paokfc.model.Category>) resultsBundle.getSerializable("RESULTS");
					assert results.isEmpty() || results.get(0) instanceof Category;

					// Add data to the views
					if (results.size() > 0) {
						final Category result = results.get(0);
						titleView.setText(result.getName());

						// Add all of the links to a String...
						final List<Link> links = result.getLinks();
						final StringBuilder sb = new StringBuilder();

						for (Link link : links) {
							sb.append(link.getUrl() + "\n");
						}

						// Load the image into the ImageView
						UrlImageViewHelper.setUrlDrawable(imageView, result.getBoundaryValue(true), R.drawable.row_logo);

					} else {
						titleView.setText(R.string.error_no_data_available);
					}

					progressBar.setVisibility(View.GONE);

					break;
				case R.id.message_error:
					// Something went wrong
					progressBar.setVisibility(View.GONE);
					Toast.makeText(Paok.getAppContext(), R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
					break;
				case R.id.message_load_next_banner:
					// Load-next steps to the following banner index; banners-loaded restarts
					// rotation from 0.
					bannerIndex++;
					loadBanner();
					break;
				case R.id.message_banners_loaded:
					bannerIndex = 0;
					loadBanner();
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
		private Messenger messenger = new Messenger(handler);
}
