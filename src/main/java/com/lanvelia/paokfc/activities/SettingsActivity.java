/*
 * Shows the live-update settings from the preference resource and copies two of them into the
 * app's own preferences from AppUtils.getPreferences. Toggling the live_service checkbox stores
 * enable_live and starts or stops LiveService to match. Choosing a setperiod entry stores
 * interval_live as an integer and sends message code 28 through LoaderServiceClient. On creation,
 * the service is also started when enable_live is already true.
 */
package com.lanvelia.paokfc.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.TextView;

import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.services.LiveService;
import com.lanvelia.paokfc.services.LoaderServiceClient;

public class SettingsActivity extends PreferenceActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyLanguage();
				
		// Load the preferences from an XML resource
	    addPreferencesFromResource(R.layout.preference);
		
		setContentView(R.layout.settings_activity);		
		
		SharedPreferences prefs = AppUtils.getPreferences();
		boolean isLiveEnabled = prefs.getBoolean("enable_live",false);
		if (isLiveEnabled){
			startService(new Intent(Paok.getAppContext(), LiveService.class));
		}
		TextView title = (TextView) findViewById(R.id.title_text);	
		title.setText(getResources().getString(R.string.live_settings));
		
		// The checkbox has already toggled when onPreferenceClick runs, so isChecked gives the new
		// state, which is both stored and acted on.
		final CheckBoxPreference cb_pref = (CheckBoxPreference)findPreference("live_service");
		cb_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences prefs = AppUtils.getPreferences();
				prefs.edit().putBoolean("enable_live", cb_pref.isChecked()).commit();
				Intent intent = new Intent(Paok.getAppContext(), LiveService.class);
				if(cb_pref.isChecked())
					startService(intent);
				else 
					stopService(intent);
				// Returning false marks the click as not consumed, so the preference framework
				// carries on with its usual click handling.
				return false;
			}
		});
		
        ListPreference prefSetPeriod = (ListPreference) findPreference("setperiod");
        prefSetPeriod.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.e("", "" + newValue);
                // newValue is the chosen entry value as a string; each entry value must be integer
                // text, or parseInt throws NumberFormatException.
                AppUtils.getPreferences().edit()
                        .putInt("interval_live", Integer.parseInt("" + newValue)).commit();
                LoaderServiceClient.getInstance().sendMessageWithData(28, new Bundle());
                // Returning true lets the ListPreference also save the new value under its own
                // setperiod key.
                return true;
            }
        });
        
	}

}
