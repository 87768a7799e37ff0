/*
 * Shows rotating banners on the season screen. load finds and reveals the banner container, shows
 * a banner through AppUtils.showBanner, then runs the inherited load. showBanner is handed this
 * view's handler: banners_loaded restarts at the first banner, and load_next_banner moves one
 * forward. index is not declared here, so it is the field inherited from AbstractComponent.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.image.BannerScreen;

public class SeasonComponent extends AbstractComponent {
	Context context = null;
	private RelativeLayout bannerView;
	
	/**
	 * Declared above messenger so that messenger's initializer receives a non-null handler.
	 * Messages arriving while the view is not shown are ignored.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			if(isShown())
			{	
				switch (msg.what) {
					case R.id.message_banners_loaded:	
						index = 0;
						loadBanner();
						break;					
					
					case R.id.message_error:
						((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.GONE);
						Toast.makeText(context, R.string.error_feed_parsing, Toast.LENGTH_SHORT).show();
						break;										
					
					case R.id.message_load_next_banner:	
						index++;
						loadBanner();
						break;					
												
					default:
						break;
				}				
				super.handleMessage(msg);				
			}			
		}		
	};	
	
	private Messenger messenger = new Messenger(handler);
	
	public SeasonComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public SeasonComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context = context;
	}

	public SeasonComponent(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();		

		final TextView mTitle = (TextView) findViewById(R.id.title_text);
		if(mTitle!=null)
		{
			mTitle.setText(context.getString(R.string.title_fragment_season));			
		}
		
		// [GAI]
		EasyTracker.getInstance( ).setContext( context );
		EasyTracker.getTracker( ).sendView( "Season" );
		// [END GAI]
	}
	
	@Override
	public void load()
	{	
		if(bannerView == null){
			bannerView = (RelativeLayout)findViewById(R.id.banner_view);			
		}
		bannerView.setVisibility(View.VISIBLE);
		loadBanner();
		
		super.load();
	}

	final void loadBanner() {
		// The container lookup is repeated here because the handler calls loadBanner directly, not
		// only through load.
		if(bannerView == null){
			bannerView = (RelativeLayout)findViewById(R.id.banner_view);			
		}
		// The returned index replaces the field, so the next load_next_banner increments from
		// wherever showBanner settled.
		index = AppUtils.showBanner(BannerScreen.BANNER_SCREEN_ID_SEASON.getId(), handler, index, bannerView);
	}
}
