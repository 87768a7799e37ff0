/*
 * Builds an about screen each time the view is attached to a window: it sets the title and the
 * version label, then wires a logo link, three language buttons and a terms link, and finally
 * records a screen view. Each language button stores its code under the "language" preference and
 * applies it. It then sends message 27 with an empty bundle through LoaderServiceClient, restarts
 * at SplashActivity, clears the Paok caches and finishes the hosting activity. Every click is also
 * logged to Google Analytics and Flurry.
 */
package com.lanvelia.paokfc.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.activities.SplashActivity;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.services.LoaderServiceClient;

public class AboutComponent extends AbstractComponent {

	/**
	 * This field hides the protected one inherited from AbstractComponent; every constructor sets
	 * both to the same Context, and this class reads only this one.
	 */
	Context context = null;

	public AboutComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public AboutComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AboutComponent(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();

		// All listener wiring depends on this title view being found; if it is missing, nothing
		// below is wired and only the screen-view event is sent.
		TextView textTitle = (TextView) findViewById(R.id.title_text);
		if (textTitle != null) {
			textTitle.setText(context.getString(R.string.title_fragment_about));
			// App version
			try {
				// The package name is fixed rather than read from the context, so if the installed
				// package differs, NameNotFoundException is caught and the version label keeps its
				// layout text.
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						"com.lanvelia.paokfc",
						PackageManager.GET_META_DATA);
				final String versionName = pi.versionName;
				TextView tv = (TextView) findViewById(R.id.app_version);
				// The label and the version name are joined with two spaces, e.g. label "L" and
				// versionName "V" give "L  V".
				tv.setText(context.getResources().getString(
						R.string.about_version)
						+ "  " + versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ImageView logo = (ImageView) this.findViewById(R.id.lanvelia_logo_under);
			logo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example"));
					// Starting an activity from a context that is not an Activity requires
					// FLAG_ACTIVITY_NEW_TASK, so the flag lets the browser open whatever context
					// the view was built with.
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(browserIntent);

					// Analytics
					EasyTracker.getInstance().setContext(context);
					// The tracker is given the context just before each event, as in every other
					// handler here.
					EasyTracker.getTracker().sendEvent("ui", "button_click", "company logo clicked (about)", Long.valueOf(0));

					// Flurry
					FlurryAgent.logEvent("Company about logo clicked");
				}
			});
			// About en sub-button
			ImageView about_en = (ImageView) this.findViewById(R.id.language_en);
			ImageView about_el = (ImageView) this.findViewById(R.id.language_el);
			ImageView about_ru = (ImageView) this.findViewById(R.id.language_ru);
			about_en.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Analytics
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendEvent("ui", "button_click", "language_change_to_en", Long.valueOf(0));
					// Flurry
					FlurryAgent.logEvent("language_change_to_en");

					SharedPreferences setting = AppUtils.getPreferences();
					// commit() writes synchronously, so the new language is stored before
					// applyLanguage runs and before the app restarts.
					setting.edit().putString("language", "en").commit();
					AppUtils.applyLanguage();

					Bundle bundle = new Bundle();
					// The message code is 27 and the bundle carries no data.
					LoaderServiceClient.getInstance().sendMessageWithData(27, bundle);

					Intent intent = new Intent(context, SplashActivity.class);
					// With CLEAR_TOP, an existing SplashActivity in the task has the activities
					// above it finished; otherwise a new one is started.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);

					Paok.clearCaches();

					// The cast throws ClassCastException if the view was inflated with a context
					// that is not an Activity.
					Activity activity = (Activity) context;
					activity.finish();

				}
			});
			// About el sub-button
			about_el.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Analytics
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendEvent("ui", "button_click", "language_change_to_el", Long.valueOf(0));
					// Flurry
					FlurryAgent.logEvent("language_change_to_el");

					SharedPreferences setting = AppUtils.getPreferences();
					// This handler and the ru handler repeat the en sequence with only the
					// language code changed, so a change to one must be made in all three.
					setting.edit().putString("language", "el").commit();
					AppUtils.applyLanguage();

					Bundle bundle = new Bundle();
					LoaderServiceClient.getInstance().sendMessageWithData(27, bundle);

					Intent intent = new Intent(context, SplashActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);

					Paok.clearCaches();

					Activity activity = (Activity) context;
					activity.finish();
				}
			});
			// About ru sub-button
			about_ru.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Analytics
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendEvent("ui", "button_click", "language_change_to_ru", Long.valueOf(0));
					// Flurry
					FlurryAgent.logEvent("language_change_to_ru");

					SharedPreferences setting = AppUtils.getPreferences();
					setting.edit().putString("language", "ru").commit();
					AppUtils.applyLanguage();

					Bundle bundle = new Bundle();
					LoaderServiceClient.getInstance().sendMessageWithData(27, bundle);

					Intent intent = new Intent(context, SplashActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);

					Paok.clearCaches();

					Activity activity = (Activity) context;
					activity.finish();
				}
			});
			// Oroi xrisis click listener
			TextView oroi = (TextView) this.findViewById(R.id.label_oroi_pae);
			oroi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(context.getResources().getString(R.string.url_terms_of_use)));
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(browserIntent);

					// Analytics
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendEvent("ui", "button_click", "oroi xrisis clicked (about)", Long.valueOf(0));

					// Flurry
					FlurryAgent.logEvent("Button oroi xrisis clicked");
				}
			});
		}
		// Google Analytics
		EasyTracker.getInstance().setContext(context);
		// This view event is sent on every attach, even when the title view is absent.
		EasyTracker.getTracker().sendView("About");

	}
}
