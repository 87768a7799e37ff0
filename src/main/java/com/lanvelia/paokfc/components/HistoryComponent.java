/*
 * Fills the history list once per component. load() either asks the loader service for the feed,
 * with messenger as the reply target, or replays the cached list as a local message to handler, so
 * both paths end in the same handling. While the view is shown, handler caches the list, sets a
 * NewsAdapter and the row click listener, and hides the progress bar. An error also hides the bar
 * and shows a toast. onAttachedToWindow sets the title and reports the screen view to analytics.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.activities.FragmentLoaderActivity;
import com.lanvelia.paokfc.activities.Screen;
import com.lanvelia.paokfc.adapters.NewsAdapter;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.image.ViewHolder;
import com.lanvelia.paokfc.model.Team;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.io.Serializable;
import java.util.List;

/**
 * The club history list of the More menu. The history feed (request 8) is cached under
 * Section.History; a row opens the history details screen.
 */
public class HistoryComponent extends AbstractComponent
{
	/**
	 * Kept from the constructor for strings, toasts, the adapter and starting activities.
	 */
	Context context = null;
	List<Team> results = null;
	/**
	 * Set on the first load(), so later calls neither request nor replay again.
	 */
	private boolean loaded = false;

	public HistoryComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public HistoryComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	public HistoryComponent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		final TextView mTitle = (TextView) findViewById(R.id.title_text);
		if (mTitle != null)
		{
			mTitle.setText(context.getString(R.string.title_fragment_history));
		}

		// [GAI]
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendView("History");
		// [END GAI]
	}

	@Override
	public void load()
	{
		if (!loaded)
		{
			if (Paok.getContentByType().get(Section.History) == null)
			{
				LoaderServiceClient.getInstance().sendMessageWithReplyTo(8, messenger);
			}
			else
			{
				Bundle data = new Bundle();
				data.putSerializable("RESULTS", (Serializable) Paok.getContentByType().get(Section.History));
				Message msg = handler.obtainMessage(R.id.message_finished);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			// loaded is set before any reply arrives, so a failed request is not retried by a
			// later load() on this same component.
			loaded = true;
		}
	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			// A message that arrives while the view is not shown is dropped, not queued; since
			// loaded is already true, nothing asks for it again.
			if (isShown())
			{
				switch (msg.what) {

					case R.id.message_finished:

						final ListView mListView = (ListView) findViewById(android.R.id.list);
						results = (List<Team>) msg.getData().getSerializable("RESULTS");

						// A null list skips the cache and the adapter, but the progress bar is
						// still hidden below.
						if (results != null)
						{
							// On the replay path this stores the same list that was just read from
							// the cache.
							Paok.getContentByType().put(Section.History, results);
							mListView.setAdapter(new NewsAdapter(context, R.layout.row_generic_list, R.id.text, results));
							mListView.setOnItemClickListener(historyClickListener);
						}

						((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
						break;

					case R.id.message_error:
						((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
						Toast.makeText(context, R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
				}
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Declared after handler because field initialisers run in textual order; placed above it,
	 * handler would still be null when wrapped.
	 */
	private Messenger messenger = new Messenger(handler);

	/**
	 * Opens the history details screen with the row's link and item, as NewsClickListener does for
	 * news rows.
	 */
	private AdapterView.OnItemClickListener historyClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId)
		{
			// The clicked row's tag must be a ViewHolder whose own tag is a Team, or these casts
			// throw ClassCastException.
			ViewHolder holder = (ViewHolder) view.getTag();
			Intent intent = new Intent(context, FragmentLoaderActivity.class);
			intent.putExtra("FRAGMENT_TO_LOAD_PARAMETER", Screen.HISTORY_DETAILS);
			intent.putExtra("URL_TO_LOAD", holder.url);
			intent.putExtra("LOADED_DATA", (Team) holder.tag);
			// NEW_TASK lets the activity start from a context that may not be an Activity, which
			// the platform requires in that case.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			EasyTracker.getInstance().setContext(context);
			EasyTracker.getTracker().sendEvent("listener", "show_history", holder.url, 0L);
		}
	};
}
