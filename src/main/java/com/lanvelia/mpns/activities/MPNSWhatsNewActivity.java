/*
 * Shows the what's-new layout and puts the string resource StringIds.version into its version text
 * view. The Holo theme is chosen on newer platforms before the content is set.
 */
package com.lanvelia.mpns.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanvelia.mpns.LayoutIds;
import com.lanvelia.mpns.StringIds;
import com.lanvelia.mpns.ViewIds;

public class MPNSWhatsNewActivity extends Activity
{

    /**
     * Holds this activity and is cleared in onDestroy.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        context = this;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            setTheme(android.R.style.Theme_Holo);
        }
        setContentView(LayoutIds.whatsnew);
        try
        {
            // The text is set only if this lookup of the app's own package succeeds; otherwise the
            // view keeps its layout text.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            String versionName = pinfo.versionName;

            ((TextView) findViewById(ViewIds.version)).setText(getString(StringIds.version));
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // super.onCreate comes after setContentView here; the theme was already set before either.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        context = null;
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
        // Only the first Back press goes to the default handling; other keys and repeats are
        // reported as not handled.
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
