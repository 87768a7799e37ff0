/*
 * Settings screen view whose only behaviour is setting its title when attached to a window.
 */
package com.lanvelia.paokfc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvelia.paokfc.R;

public class SettingsComponent extends AbstractComponent
{
	private Context context = null;
	

	public SettingsComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public SettingsComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context = context;
	}

	public SettingsComponent(Context context, AttributeSet attrs)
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
			// A fixed literal rather than a string resource, so the title reads the same in every
			// locale.
			mTitle.setText("Settings");			
		}
		
	}
}
