/*
 * Builds the member signup form when attached. It sets the title, fills the gender and country
 * spinners from string-array resources, and makes the submit button record a click with Google
 * Analytics and Flurry. It then records the screen view. The title and analytics use Paok's
 * application context, while the spinner adapters use the view's own context.
 */
package com.lanvelia.paokfc.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;

import java.util.HashMap;
import java.util.Map;

public class SignupComponent extends AbstractComponent{

	private Activity parentActivity = null;	
	private Context context = null;
	
	public SignupComponent(Context context)
	{
		super(context);
		this.context = context;
	}

	public SignupComponent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		this.context = context;
	}

	public SignupComponent(Context context, AttributeSet attrs)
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
			mTitle.setText(Paok.getAppContext().getString(R.string.title_fragment_members_signup));			
		}
		
		// Unlike the title, the spinners and submit button are not null-checked, so the inflated
		// layout must contain these ids before the view is attached.
		Spinner spinner = (Spinner) findViewById(R.id.spinner_gender);		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.genders, android.R.layout.simple_spinner_item);		
		// Closed spinners show simple_spinner_item rows and the open list uses the dropdown
		// layout, the usual Spinner pairing.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(adapter);
		
		// The local variables are reused for the second spinner; each spinner keeps the adapter it
		// was given.
		spinner = (Spinner) findViewById(R.id.spinner_country);
		adapter = ArrayAdapter.createFromResource(context, R.array.countries, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(adapter);
		
		((Button) findViewById(R.id.button_submit)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// [GAI]
				EasyTracker.getInstance( ).setContext( Paok.getAppContext() );
              // @param category required. Category of the event.
              // @param action required. Action associated with the event.
              // @param label optional/null. Label associated with the event
              // @param value optional/null. Value associated with the event
				EasyTracker.getTracker( ).sendEvent( "button_click" , "register" , "register_button" , 0L );		
				
				// Flurry
				Map<String, String> flurryParams = new HashMap<String, String>();
				// The same click is also logged to Flurry with a one-entry parameter map.
				flurryParams.put("Click", "Register button");
				FlurryAgent.logEvent("User register button click", flurryParams);
				// [END Flurry]
			}
		});
		
		// [GAI]
		EasyTracker.getInstance( ).setContext( Paok.getAppContext() );
		EasyTracker.getTracker( ).sendView( "Register" );
		// [END GAI]
	}

	public void setParentActivity(Activity activity)
	{
		parentActivity = activity;		
	}

}
