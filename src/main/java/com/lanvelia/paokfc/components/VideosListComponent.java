/*
 * Shows a list of videos inside a view component. When it is attached, it sets the title, makes a
 * logo tap open a fixed web page and reports a screen view to both analytics libraries. load()
 * sends request 9 to the shared loader service client, with messenger as the reply target. The
 * reply arrives at handler, which fills the list on success, or hides the progress bar and shows a
 * toast on error, but only while the component is shown.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.LinksAdapter;
import com.lanvelia.paokfc.listeners.VideoClickListener;
import com.lanvelia.paokfc.model.Lineup;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.util.List;

public class VideosListComponent extends AbstractComponent {
	/**
	 * Kept so that the click listeners and the handler can start activities, read strings and
	 * build toasts after construction.
	 */
	Context context = null;

	public VideosListComponent(final Context context) {
		super(context);
		this.context = context;
	}

	public VideosListComponent(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public VideosListComponent(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Runs on every attachment, so one screen view is sent per attachment; the title is set only
	 * if the layout has a title_text view.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final TextView textView = (TextView) findViewById(R.id.title_text);
		if (textView != null) {
			textView.setText(context
					.getString(R.string.title_fragment_multimedia));
		}
		final ImageView imageView = (ImageView) findViewById(R.id.youtube_logo);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent go = new Intent(Intent.ACTION_VIEW);
				go.setData(Uri.parse("http://www.youtube.com/user/exampleclub"));
				context.startActivity(go);
				
				EasyTracker.getInstance().setContext(context);
				EasyTracker.getTracker().sendEvent("button_click", "multimedia", "videos_youtube_button", 0l);
				FlurryAgent.logEvent("Video Youtube button clicked");
			}
		});

		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendView("Multimedia Video");
	}

	List<Lineup> videos = null;

	@Override
	public void load() {
		// Returns at once; the result comes back later as a message to handler through messenger.
		LoaderServiceClient.getInstance().sendMessageWithReplyTo(9, messenger);
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the view,
	 * so replies run on that thread and may touch the views. Messages that arrive while the
	 * component is not shown are dropped, and the progress bar stays visible.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg) {
			if (isShown()) {
				switch (msg.what) {
				case R.id.message_finished:
					ListView listView = (ListView) VideosListComponent.this.findViewById(android.R.id.list);
					// Unchecked cast: the bundle must hold the list under "RESULTS", and only the
					// assertion below checks an element's type.
					videos = (List<Lineup>) msg.getData().getSerializable("RESULTS");
					assert videos.isEmpty() || videos.get(0) instanceof Lineup;
					// Rows are built from row_generic_list with the text in R.id.text; tapping a
					// row hands it to VideoClickListener.
					listView.setAdapter(new LinksAdapter(context, R.layout.row_generic_list, R.id.text, videos));
					listView.setOnItemClickListener(new VideoClickListener(context));
					
					ProgressBar progress = (ProgressBar) VideosListComponent.this.findViewById(R.id.progress_bar);
					progress.setVisibility(View.GONE);
					break;
				case R.id.message_error:
					ProgressBar bar = (ProgressBar) VideosListComponent.this.findViewById(R.id.progress_bar);
					bar.setVisibility(View.GONE);
					Toast.makeText(context, R.string.error_feed_parsing,
							Toast.LENGTH_SHORT).show();
					break;
				}
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Field initialisers run in declaration order, so handler already exists when this Messenger
	 * wraps it.
	 */
	private Messenger messenger = new Messenger(handler);

}
