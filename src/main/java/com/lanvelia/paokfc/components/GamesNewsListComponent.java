/*
 * Shows the GameNews list. Each time the view is attached, it sets the title and then either
 * requests section code 5 from LoaderServiceClient with its messenger as reply target, or re-posts
 * the cached list to its own handler. The handler caches the list, binds a NewsAdapter with a
 * click listener and hides the progress bar; on error it hides the bar and shows a toast.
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
import com.lanvelia.paokfc.adapters.NewsAdapter;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.listeners.NewsClickListener;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.List;

public class GamesNewsListComponent extends AbstractComponent {

	Context context = null;
	List<Team> newsItems = null;

	public GamesNewsListComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public GamesNewsListComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GamesNewsListComponent(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();

		TextView textTitle = (TextView) findViewById(R.id.title_text);
		if (textTitle != null) {
			textTitle.setText(context.getString(R.string.title_fragment_history));
		}
		// This runs on every attach, so reattaching with a cached list rebuilds the adapter
		// without a new request.
		if (Paok.getContentByType().get(Section.GameNews) == null) {
			LoaderServiceClient.getInstance().sendMessageWithReplyTo(5, messenger);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.GameNews));
			Message message = handler.obtainMessage(R.id.message_finished);
			message.setData(bundle);
			// The message is queued, so it is handled after onAttachedToWindow returns, when
			// isShown() can be true.
			handler.sendMessage(message);
		}
		// Google Analytics
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendView("Game News");
	}

	/**
	 * A handler for messages from the LoaderService.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message message) {
			// Messages that arrive while the view is not shown are dropped; the list stays unbound
			// and the progress bar visible until the next attach.
			if (isShown()) {
				switch (message.what) {
				case R.id.message_finished:

					ListView listView = (ListView) findViewById(android.R.id.list);

					newsItems = (List<Team>) message.getData().getSerializable("RESULTS");

					// sanity check
					assert newsItems.isEmpty() || newsItems.get(0) instanceof Team;
					// The cache is overwritten with each delivered list, including the cached one
					// re-posted on attach.
					Paok.getContentByType().put(Section.GameNews, newsItems);
					listView.setAdapter(new NewsAdapter(context, R.layout.row_generic_list, R.id.text, newsItems));
					listView.setOnItemClickListener(new NewsClickListener(getContext()));
					ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
					progressBar.setVisibility(View.GONE);
					break;
				case R.id.message_error:
					ProgressBar errorBar = (ProgressBar) findViewById(R.id.progress_bar);
					errorBar.setVisibility(View.GONE);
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
	private Messenger messenger = new Messenger(handler);

}
