/*
 * Shows the app's settings screen from a preference resource, with three entries that open the
 * info, what's-new and tag screens, and keeps push registration in step with the notifications
 * switch. onCreate wires the click handlers and registers a change listener on the default shared
 * preferences, and onDestroy unregisters that same listener. The listener therefore lives exactly
 * as long as the activity. Turning "pref_enable_notifications" off calls unregisterFromGcm, and
 * turning it on calls registerWithGcm.
 */
package com.lanvelia.mpns.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.lanvelia.mpns.PrefIds;
import com.lanvelia.mpns.util.PushRegistration;

public class MPNSPreferencesActivity extends PreferenceActivity
{

    /**
     * Kept so that onDestroy unregisters from the same preferences object the listener was added
     * to.
     */
    private SharedPreferences preferences = null;
    /**
     * Held in a field so the same object can be unregistered later; SharedPreferences keeps its
     * listeners weakly, so an anonymous listener held nowhere else could be collected and stop
     * firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so that it is in place before any view is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            setTheme(android.R.style.Theme_Holo);
        }
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        addPreferencesFromResource(PrefIds.preferences);

        // findPreference returns null for a key that is not in the resource, so each key used here
        // must exist in PrefIds.preferences or onCreate fails.
        findPreference("about") //
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {

                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        Intent i = new Intent(getApplicationContext(), MPNSInfoActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        return true;
                    }
                });
        findPreference("new") //
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {

                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        Intent i = new Intent(getApplicationContext(), MPNSWhatsNewActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        return true;
                    }
                });

        findPreference("tags").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {

            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                Intent i = new Intent(getApplicationContext(), MPNSTagActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;
            }
        });

        changeListener = new SharedPreferences.OnSharedPreferenceChangeListener()
        {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
            {
                if (key.equals("pref_enable_notifications"))
                {
                    // A missing value defaults to true, so only an explicit false unregisters; any
                    // other change to this key re-registers.
                    if (!preferences.getBoolean("pref_enable_notifications", true))
                    {
                        PushRegistration.unregisterFromGcm(getApplicationContext());
                    } else
                    {
                        PushRegistration.registerWithGcm(getApplicationContext());
                    }
                }
            }
        };
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering comes before the fields are nulled, since it needs both the preferences
        // and the listener.
        preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
        preferences = null;
        changeListener = null;
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first Back press goes to the default handling. Back repeats from a held key,
        // and every other key, return false and are reported as not handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
