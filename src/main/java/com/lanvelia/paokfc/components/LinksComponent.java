/*
 * Requests the links feed once per component, with messenger as the reply target, and shows the
 * result when handler receives it. Unlike the history list nothing is cached, so each new
 * component requests again. handler acts only while the view is shown. A finished reply sets a
 * LinksAdapter and a LinkClickListener and hides the progress bar; an error hides the bar and
 * shows a toast.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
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
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.adapters.LinksAdapter;
import com.lanvelia.paokfc.listeners.LinkClickListener;
import com.lanvelia.paokfc.model.Lineup;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.util.List;

/**
 * The links list of the More menu. The entries of the links feed (request 6) are shown with
 * LinksAdapter, and a row opens its link in the browser.
 */
public class LinksComponent extends AbstractComponent {
	Context context = null;
	List<Lineup> links = null;
	/**
	 * Set on the first load(), so later calls do not request again.
	 */
	private boolean loaded = false;

	public LinksComponent(final Context context) {
		super(context);
		this.context = context;
	}

	public LinksComponent(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LinksComponent(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final TextView textView = (TextView) findViewById(R.id.title_text);
		if (textView != null) {
			textView.setText(context.getString(R.string.more_links));
		}

		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendView("Links");
	}

	@Override
	public void load() {
		// loaded is set right after sending, so a failed or dropped reply is not retried by a
		// later load().
		if (!loaded) {
			LoaderServiceClient.getInstance().sendMessageWithReplyTo(6, messenger);
			loaded = true;
		}
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg) {
			// A reply that arrives while the view is hidden is dropped, and no new request
			// follows.
			if (isShown()) {
				switch (msg.what) {
				case R.id.message_finished:
					ListView listView = (ListView) LinksComponent.this.findViewById(android.R.id.list);
					links = (List<Lineup>) msg.getData().getSerializable("RESULTS");
					// A null list still hides the progress bar below, leaving the list empty.
					if (links != null) {
						listView.setAdapter(new LinksAdapter(context, R.layout.row_generic_list, R.id.text, links));
						listView.setOnItemClickListener(new LinkClickListener(context));
					}

					ProgressBar progress = (ProgressBar) LinksComponent.this.findViewById(R.id.progress_bar);
					progress.setVisibility(View.GONE);
					break;
				case R.id.message_error:
					ProgressBar bar = (ProgressBar) LinksComponent.this.findViewById(R.id.progress_bar);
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
	 * Must stay after handler: field initialisers run in order, so handler already exists when it
	 * is wrapped here.
	 */
	private Messenger messenger = new Messenger(handler);

}
