/*
 * Shows one person's details from a serialized Feed passed in the fragment arguments under
 * "LOADED_DATA". The layout is inflated in onCreateView. onActivityCreated then finds the views
 * and fills each text view whose Feed value is non-null, with a fixed label in front. It also
 * renders the biography into a WebView as a small HTML page on a black background, loads the
 * picture by URL and reports a screen view to analytics.
 */
package com.lanvelia.paokfc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.Feed;

public class PlayerFragment extends BaseFragment {

	private TextView nameView = null;
	private TextView teamView;
	private TextView birthdateView = null;
	private TextView nationalityView = null;
	private TextView positionView = null;
	private TextView heightView = null;
	/**
	 * A WebView rather than a TextView, so the biography is rendered as an HTML page instead of
	 * plain text.
	 */
	private WebView achievementsView;
	private ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_player, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		nameView = (TextView) getView().findViewById(R.id.player_name);
		teamView = (TextView) getView().findViewById(R.id.player_team);
		birthdateView = (TextView) getView().findViewById(R.id.player_birthdate);
		nationalityView = (TextView) getView().findViewById(R.id.player_nationality);
		positionView = (TextView) getView().findViewById(R.id.player_position);
		heightView = (TextView) getView().findViewById(R.id.player_height);
		imageView = (ImageView) getView().findViewById(R.id.img_player);
		achievementsView = (WebView) getView().findViewById(R.id.player_achievements);

		setTitle(getString(R.string.title_fragment_player));
		achievementsView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// A Feed must be stored under this key; if there is no argument Bundle or no item, the
		// calls below throw a NullPointerException.
		Feed item = (Feed) getArguments().getSerializable(
				"LOADED_DATA");

		// The description takes priority as the name. The title is used only when the description
		// is null, and when both are null the view keeps its layout text.
		if(item.getDescription()!=null)
			nameView.setText(item.getDescription());
		else if(item.getTitle()!=null)
			nameView.setText(item.getTitle());

		// Each Feed field holds one player attribute and is shown only when non-null, so an absent
		// value leaves the layout's default text. For example, a link of "7" is shown as "No: 7".
		if(item.getLink()!=null)
			teamView.setText("No: "+item.getLink());
		if(item.getCategory()!=null)
			birthdateView.setText("Ημ. Γέννησης: " + item.getCategory());
		if(item.getDate()!=null)
			nationalityView.setText("Εθνικότητα: " + item.getDate());
		if(item.getAuthor()!=null)
			positionView.setText("Θέση: " + item.getAuthor());
		// A null guid also replaces the title set above with the title_technical_stuff string, so
		// the screen title depends on whether this value is present.
		if(item.getGuid()!=null)
			heightView.setText("Ύψος: " + item.getGuid());
		else
			setTitle(getString(R.string.title_technical_stuff));
		if(item.getEnclosure()!=null){
			// The enclosure is inserted straight into the font element, so any markup it contains
			// is rendered by the WebView rather than shown as text.
			String content = "<!DOCTYPE html>" + 
					"<html>" + 
					"<title></title>" +  
					"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" + 
					"<body bgcolor=\"#000000\">" +
					"</body>" +
					"<div>" +
					"<font color=\"#AAAAAA\">Βιογραφικό:</br>" + item.getEnclosure() + "</font>" + 
					"</div>" +  
					"</html>";	    
			// With a null base URL the page has no origin; the string is passed as HTML with UTF-8
			// encoding so the Greek text displays correctly.
			achievementsView.loadDataWithBaseURL( null, content, "text/html", "UTF-8", null);			
		}
		else{		
			// Without an enclosure, the same page is loaded with an empty block, so the WebView
			// still gets the black background instead of staying blank.
			String content = "<!DOCTYPE html>" + 
					"<html>" + 
					"<title></title>" +  
					"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" + 
					"<body bgcolor=\"#000000\">" +
					"</body>" +
					"<div>" +
					"<font color=\"#AAAAAA\"></font>" + 
					"</div>" +  
					"</html>";
			achievementsView.loadDataWithBaseURL(null, content, "text/html",
					"UTF-8", null);
		}

		// row_logo is the drawable shown while the URL loads and when it cannot be loaded; with a
		// null image URL the layout's own image stays.
		if(item.getImage(true)!=null)
			UrlImageViewHelper.setUrlDrawable(imageView, item.getImage(true),R.drawable.row_logo);
		
		// report the screen view to analytics
		EasyTracker.getInstance().setContext(Paok.getAppContext());
		EasyTracker.getTracker().sendView("Player Details");
		
	}
}
