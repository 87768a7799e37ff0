/*
 * Titles itself for news and wires its refresh image to reload the NewsListComponent it contains;
 * unlike the other components it is a plain FrameLayout.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.paokfc.R;

public class RegionPanel extends FrameLayout{

	private Context context = null;
	
	public RegionPanel(Context context)
	{
		super(context);
		this.context = context;
	}

	public RegionPanel(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	public RegionPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();		

		final TextView mTitle = (TextView) findViewById(R.id.title_text);
		if(mTitle!=null)
		{
			mTitle.setText(context.getString(R.string.title_fragment_news));			
		}
		
		((ImageView) findViewById(R.id.image_button_refresh)).setOnClickListener(new OnClickListener() {
		
			// The news list is looked up at click time by R.id.news_list inside this panel. The
			// layout must therefore place a NewsListComponent under that id, or the cast fails.
			@Override
			public void onClick(View v) {
				((NewsListComponent) findViewById(R.id.news_list)).load();
			}
		});
		
	}
}
