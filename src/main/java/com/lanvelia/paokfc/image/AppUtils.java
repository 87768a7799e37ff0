/*
 * Static helpers for the app's screens: a Play Services check that also switches ads on or off,
 * drawable and font utilities, sharing, language, notifications, a rotating banner and two match
 * cards. The match methods sort the caller's list in place and build "dd/MM/yyyy HH:mm" strings
 * from each match's getTime and getVenue. They compare these with the current time to pick one
 * match, fill the views found in the given layout, and return the seconds left to kickoff for a
 * countdown; otherwise they show a shop banner and return 0. findNextMatchInList and resolveGameId
 * pair matches with notes through normalizeDate. The only state kept here is the lazily loaded
 * typefaces; the ads and error-dialog flags live on Paok.
 */
package com.lanvelia.paokfc.image;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.lanvelia.paokfc.Paok;
import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.model.Group;
import com.lanvelia.paokfc.model.MatchDetails;
import com.lanvelia.paokfc.model.Note;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtils {
	
	/**
	 * Loaded on first use by the getters below and then reused for the life of the process, so
	 * each font asset is read once.
	 */
	private static Typeface regularTypeface = null;
	private static Typeface boldTypeface = null;
	private static Typeface fallbackTypeface = null;

	public AppUtils() {

	}
	

	/**
	 * Returns true only when Play Services reports SUCCESS, and turns ads on or off to match. A
	 * recoverable error shows the dialog only while the error-dialog flag is false, then sets it, so
	 * later calls skip the dialog. An unrecoverable error finishes the activity.
	 */
	public static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity.getApplicationContext());
		boolean playServicesAvailable = false;

		if (resultCode != ConnectionResult.SUCCESS) {
			Paok.setAdsEnabled(false);
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				if (!Paok.getErrorDialogShown()) {
					GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
					Paok.setErrorDialogShown(true);
				}

			} else {
				Logger.log("This device is not supported.", LogLevel.INFO);
				activity.finish();
			}
		} else {
			Paok.setAdsEnabled(true);
			playServicesAvailable = true;
		}
		return playServicesAvailable;
	}

	/**
	 * Returns the drawable's own bitmap when it is a BitmapDrawable; otherwise it renders the
	 * drawable once into a new ARGB_8888 bitmap of its intrinsic size. A drawable with no
	 * intrinsic size reports -1, and createBitmap then throws.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		// The bounds must match the canvas before draw, or the drawable paints at whatever bounds
		// it already had.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Replaces every ".shtml" in the address, e.g. "news/item.shtml" becomes
	 * "news/item_msite.xml"; an address without it comes back unchanged.
	 */
	public static String toMobileSiteXml(String webSiteXmlUrl) {
		return webSiteXmlUrl.replace(".shtml", "_msite.xml");
	}

	/**
	 * Returns 0 for every team, so both match cards always take the URL branch and load logos
	 * through UrlImageViewHelper, with row_logo as the placeholder.
	 */
	public static int getTeamLogoResId(String team) {
		return 0;
	}

	/**
	 * Opens a system chooser for plain text from the application context. Both the share intent
	 * and the chooser carry FLAG_ACTIVITY_NEW_TASK, because starting an activity from a
	 * non-activity context requires a new task.
	 */
	public static void shareText(String textToShare, String subject) {
		Context context = Paok.getAppContext();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		share.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(share, "Share with")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

	}
	
	
	/**
	 * The first call needs Paok's application context to be set; after that the typeface is served
	 * from the cache. getBoldFont below works the same way.
	 */
	public static  Typeface getRegularFont() {
		Context context = Paok.getAppContext();
		if (regularTypeface == null) {
			regularTypeface = Typeface.createFromAsset(context.getAssets(), 
					"fonts/NotoSansUI-Regular.ttf");
			}
			return regularTypeface;
	}
	
	
	public static Typeface getBoldFont() {
		Context context = Paok.getAppContext();
		if (boldTypeface == null) {
			boldTypeface = Typeface.createFromAsset(context.getAssets(), 
					"fonts/NotoSansUI-Bold.ttf");
			}
			return boldTypeface;
	}
	
	/**
	 * Shows one event of the banner group in parent's banner image, or hides parent when Paok has
	 * no banner for groupId. It returns the index actually shown, which wraps to 0 once it reaches
	 * the event count; for example, with 3 events, index 3 shows event 0.
	 */
	public static int showBanner(final int groupId, final Handler handler, int bannerIndex, final RelativeLayout parent) {
		final Context context = Paok.getAppContext();
		if (Paok.getInstance().getBanner(groupId, handler) == null) {
			parent.setVisibility(View.GONE);
		} else {
			Group banner = Paok.getInstance().getBanner(groupId, handler);

			if (bannerIndex >= banner.getEvents().size()) {
				bannerIndex = 0;
			}
			ImageView imageView = (ImageView) parent.findViewById(R.id.banner);

			// The event's label is used as the image address, while its value is the click-through
			// and analytics address.
			UrlImageViewHelper.setUrlDrawable(imageView, banner.getEvent(bannerIndex).getLabel());
			// Each call replaces both listeners, so they always refer to the event currently
			// shown.
			imageView.setOnClickListener(new BannerClickListener(context, banner, bannerIndex));

			ImageView close = (ImageView) parent.findViewById(R.id.banner_close);
			
		    close.setOnClickListener(new BannerHideListener(parent, context, banner, bannerIndex));

			// A positive kind is read as the number of seconds this event stays up before the
			// handler receives message_load_next_banner; for example, 8 schedules it 8000 ms
			// later. Zero, or a null handler, leaves the event up with no rotation and no
			// analytics event.
			if (banner.getEvent(bannerIndex).getKind() > 0 && handler != null) {
				// The message is obtained before removeMessages runs. An obtained message is not
				// queued yet, so only earlier pending rotations are dropped and exactly one stays
				// pending.
				Message msg = handler.obtainMessage(R.id.message_load_next_banner);
				handler.removeMessages(R.id.message_load_next_banner);
				handler.sendMessageDelayed(msg, 
						banner.getEvent(bannerIndex).getKind() * 1000);

				EasyTracker.getInstance().setContext(context);
				EasyTracker.getTracker().sendEvent("banner", "next_banner", banner.getEvent(bannerIndex).getValue(), 0L);
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("Banner url", banner.getEvent(bannerIndex).getValue());
				
				FlurryAgent.logEvent("Banner Next", params);
			}
		}
		
		return bannerIndex;
	}
	
				
			
	/**
	 * Fills the next-match card and returns the seconds until its kickoff, which are negative once
	 * it has started; it returns 0 when it shows the banner or hides the card. Clicking the card
	 * opens match details only when openDetailsOnClick is true.
	 */
	public static long showNextMatch(List<MatchDetails> matches,
			RelativeLayout parent, Boolean openDetailsOnClick) {
		 
		 ImageView firstTeamLogo = (ImageView) parent
					.findViewById(R.id.home_logo);
			ImageView secondTeamLogo = (ImageView) parent
					.findViewById(R.id.guest_logo);
			TextView firstTeamName = (TextView) parent
					.findViewById(R.id.text_home_team_name);
			TextView secondTeamName = (TextView) parent
					.findViewById(R.id.text_away_team_name);
			TextView date = (TextView) parent.findViewById(R.id.text_date);
			TextView league = (TextView) parent.findViewById(R.id.text_league);
			TextView time = (TextView) parent.findViewById(R.id.text_time);
			TextView header = (TextView) parent
					.findViewById(R.id.matches_header_title);
			LinearLayout timerLabelsLayout = (LinearLayout) parent
					.findViewById(R.id.layout_timer_labels);
			ImageView nextMatchMegastoreBanner = (ImageView) parent
					.findViewById(R.id.next_match_banner);
			LinearLayout matchTimerLayout = (LinearLayout) parent
					.findViewById(R.id.match_timer_layout);
			LinearLayout scoreTableLayout = (LinearLayout) parent
					.findViewById(R.id.score_table_layout);
			TextView scoreHome = (TextView) parent
					.findViewById(R.id.text_score_home);
			TextView scoreGuest = (TextView) parent
					.findViewById(R.id.text_score_away);

			Boolean showBanner = false;
			// Element 0 is taken before sorting. Its getVenue supplies the time of day for today
			// and for every candidate below.
			MatchDetails matchSchedule = null;
			if (matches != null && matches.size() > 0) {
				matchSchedule = matches.get(0);

				Collections.sort(matches, new MatchDateComparator());

				DateFormat dateTimeFormat = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm");
				Date currentDate = new Date();

				// This is today's date at that time; if the parse fails, currentDate stays at the
				// exact current moment.
				try {
					currentDate = dateTimeFormat.parse(new SimpleDateFormat("dd/MM/yyyy")
							.format(new Date())
							+ " "
							+ matchSchedule.getVenue());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// After the loop, index is 0 when no match was chosen or when the list has one
				// element. A break at a position i below the last leaves index at i + 1.
				int index = matches.size() - 1;
				Date nextMatchDate = new Date();
				MatchDetails mSchedule = null;
				// Walks from the last sorted element towards the first and stops at the first
				// match dated today or later. Both dates carry the same time of day, so the test
				// compares calendar days only, and a match dated today is still chosen at any
				// hour. A date that fails to parse is passed over like a past one.
				for (int i = matches.size() - 1; i >= 0; i--) {
					mSchedule = matches.get(i);
					try {

						nextMatchDate = dateTimeFormat.parse(mSchedule.getTime()
								+ " " + matchSchedule.getVenue());
						
						if (currentDate.equals(nextMatchDate) || currentDate.before(nextMatchDate)) {
							matchSchedule = mSchedule;
							break;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					index = i;
				}

				// When no match was chosen, it falls back to element 0. It switches to the shop
				// banner only when that match is past and the layout has a banner view; without
				// that view the past match is shown.
				if (index == 0) {
					matchSchedule = matches.get(0);
					
					if (currentDate.after(nextMatchDate)) {
						if (nextMatchMegastoreBanner != null) {
							showBanner = true;
						}
					}
				}
				if (!showBanner) {

					int resId = getTeamLogoResId(matchSchedule
							.getHomeTeamName());
					if (resId != 0) {
						firstTeamLogo.setImageResource(resId);
					} else {
						UrlImageViewHelper.setUrlDrawable(firstTeamLogo, matchSchedule
								.getHomeLogoUrl(), R.drawable.row_logo);
					}

					resId = getTeamLogoResId(matchSchedule.getAwayTeamName());
					if (resId != 0) {
						secondTeamLogo.setImageResource(resId);
					} else {
						UrlImageViewHelper.setUrlDrawable(secondTeamLogo, matchSchedule
								.getAwayLogoUrl(), R.drawable.row_logo);
					}

					firstTeamName.setText(matchSchedule.getHomeTeamName());
					secondTeamName.setText(matchSchedule.getAwayTeamName());

					// The date is parsed again with the chosen match's own time; if that fails,
					// nextMatchDate keeps the value left by the loop.
					DateFormat showingFormat = new SimpleDateFormat(
							"d MMM yyyy");
					try {
						nextMatchDate = dateTimeFormat.parse(matchSchedule
								.getTime()
								+ " " + matchSchedule.getVenue());
					} catch (ParseException e) {

						e.printStackTrace();
					}

					// Builds two lines, the "d MMM yyyy" date and the time, with a time of "00:00"
					// shown as TBA.
					date.setText(showingFormat.format(nextMatchDate)
							+ "\n"
							+ (matchSchedule.getVenue().equalsIgnoreCase("00:00") 
									? "TBA" : matchSchedule.getVenue()));
					time.setText(matchSchedule.getCompetition());

					// Strips any literal "null" from the combined text.
					date.setText(date.getText().toString()
							.replace("null", ""));
					// A non-empty score is split around "-"; for example, "2 - 1" puts "2" in the
					// home field and "1" in the guest field.
					if (matchSchedule.getScore() != null && matchSchedule.getScore().length() != 0) {
						String[] scores = matchSchedule.getScore().split("-");
						scoreHome.setText(scores[0].trim());
						scoreGuest.setText(scores[1].trim());
						
					}

					// The competition is followed by getDate's text only when the two differ,
					// ignoring case.
					if (!matchSchedule.getCompetition().equalsIgnoreCase(
							matchSchedule.getDate())) {
						league.setText(matchSchedule.getCompetition() + " - "
								+ matchSchedule.getDate());
					} else {
						league.setText(matchSchedule.getCompetition());
					}
					
					if (openDetailsOnClick) {
						parent.setOnClickListener(new NextMatchClickListener(
								matchSchedule));
					}

					// For example, a kickoff 90 minutes away gives 5400. Only a positive value
					// shows the countdown and hides the score table; otherwise those views keep
					// their current visibility.
					long secondsUntil = (nextMatchDate.getTime() - System
							.currentTimeMillis()) / 1000;
					if (secondsUntil > 0) {
						timerLabelsLayout.setVisibility(View.VISIBLE);
						matchTimerLayout.setVisibility(View.VISIBLE);
						scoreTableLayout.setVisibility(View.INVISIBLE);
					}
					ProgressBar progressBar = (ProgressBar) parent
							.findViewById(R.id.progress_bar_match);
					progressBar.setVisibility(View.GONE);
					
					
					return secondsUntil;
				}

			} else {
				// For a null or empty list, this hides the spinner and the whole card, then falls
				// through to the banner block.
				showBanner = true;
				ProgressBar progressBar = (ProgressBar) parent
						.findViewById(R.id.progress_bar_match);
				progressBar.setVisibility(View.GONE);
				parent.setVisibility(View.GONE);
			}
			// The banner path returns 0. With a banner view, it shows the banner, clears the
			// header and makes a click open the shop page; without one, it sets the header to the
			// next-match title.
			if (showBanner) {
				if (nextMatchMegastoreBanner != null) {
					nextMatchMegastoreBanner.setVisibility(View.VISIBLE);
					if (header != null) {
						header.setText("");
					}
					nextMatchMegastoreBanner
							.setOnClickListener(new NextMatchBannerClickListener());
				} else if (header != null) {
					header.setText(R.string.main_header_next_match);
				}
			}

			return 0;
		}
		
	
	/**
	 * Returns the seconds from now to the match's getTime date at its getVenue time, negative once
	 * kickoff has passed. If that string fails to parse, nextMatchDate stays at now and the result
	 * is about 0.
	 */
	public static long getSecondsUntilMatch(MatchDetails matchSchedule) {

		DateFormat dateTimeFormat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm");
		Date currentDate = new Date();

		try {
			currentDate = dateTimeFormat.parse(dateTimeFormat
					.format(new Date())
					+ " "
					+ matchSchedule.getVenue());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date nextMatchDate = new Date();

		try {
			nextMatchDate = dateTimeFormat.parse(matchSchedule
					.getTime()
					+ " " + matchSchedule.getVenue());
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return (nextMatchDate.getTime() - System
				.currentTimeMillis()) / 1000;

	}
	
	/**
	 * Follows the same flow as showNextMatch, with three differences. Candidates use their own
	 * time, or 00:00 when getVenue has no ':'; a match stays selected until two hours after
	 * kickoff; and the score goes into one text field. Clicks go to MatchScheduleClickListener and
	 * MegastoreBannerClickListener.
	 */
	public static long showScoreMatch(List<MatchDetails> matches,
			RelativeLayout parent, Boolean openDetailsOnClick) {
		 
		 ImageView firstTeamLogo = (ImageView) parent
					.findViewById(R.id.home_logo);
			ImageView secondTeamLogo = (ImageView) parent
					.findViewById(R.id.guest_logo);
			TextView firstTeamName = (TextView) parent
					.findViewById(R.id.text_home_team_name);
			TextView secondTeamName = (TextView) parent
					.findViewById(R.id.text_away_team_name);
			TextView date = (TextView) parent.findViewById(R.id.text_date);
			TextView league = (TextView) parent.findViewById(R.id.text_league);
			TextView score = (TextView) parent.findViewById(R.id.text_score);
			TextView time = (TextView) parent.findViewById(R.id.text_time);
			TextView header = (TextView) parent
					.findViewById(R.id.matches_header_title);
			LinearLayout timerLabelsLayout = (LinearLayout) parent
					.findViewById(R.id.layout_timer_labels);
			ImageView nextMatchMegastoreBanner = (ImageView) parent
					.findViewById(R.id.next_match_banner);
			LinearLayout matchTimerLayout = (LinearLayout) parent
					.findViewById(R.id.match_timer_layout);

			Boolean showBanner = false;
			MatchDetails matchSchedule = null;
			if (matches != null && matches.size() > 0) {
				matchSchedule = matches.get(0);

				Collections.sort(matches, new MatchDateComparator());

				DateFormat dateTimeFormat = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm");
				Date currentDate = new Date();

				// Appending the venue to the fully formatted current time still parses, because
				// DateFormat.parse reads only the leading "dd/MM/yyyy HH:mm" and ignores the rest.
				// currentDate is therefore now, truncated to the minute.
				try {
					currentDate = dateTimeFormat.parse(dateTimeFormat
							.format(new Date())
							+ " "
							+ matchSchedule.getVenue());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				int index = matches.size() - 1;
				Date nextMatchDate = new Date();
				MatchDetails mSchedule = null;
				for (int i = matches.size() - 1; i >= 0; i--) {
					mSchedule = matches.get(i);
					try {

						if (!mSchedule.getVenue().contains(":")) {
							nextMatchDate = dateTimeFormat.parse(mSchedule.getTime()
									+ " " + "00:00");
						} else {
							nextMatchDate = dateTimeFormat.parse(mSchedule.getTime()
									+ " " + mSchedule.getVenue());
						}
						// Adding two hours keeps a match current until two hours after kickoff;
						// for example, a 20:00 kickoff is still chosen at 22:00 and not at 22:01.
						Calendar cal = Calendar.getInstance();
				        cal.setTime(nextMatchDate);                   
				        cal.add(Calendar.HOUR, 2);  
						if (currentDate.equals(cal.getTime()) || currentDate.before(cal.getTime())) {
							matchSchedule = mSchedule;
							break;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					index = i;
				}

				if (index == 0) {
					matchSchedule = matches.get(0);
					
					if (currentDate.after(nextMatchDate)) {
						if (nextMatchMegastoreBanner != null) {
							showBanner = true;
						}
					}
				}
				if (!showBanner) {

					int resId = getTeamLogoResId(matchSchedule
							.getHomeTeamName());
					if (resId != 0) {
						firstTeamLogo.setImageResource(resId);
					} else {
						UrlImageViewHelper.setUrlDrawable(firstTeamLogo, matchSchedule
								.getHomeLogoUrl(), R.drawable.row_logo);
					}

					resId = getTeamLogoResId(matchSchedule.getAwayTeamName());
					if (resId != 0) {
						secondTeamLogo.setImageResource(resId);
					} else {
						UrlImageViewHelper.setUrlDrawable(secondTeamLogo, matchSchedule
								.getAwayLogoUrl(), R.drawable.row_logo);
					}

					firstTeamName.setText(matchSchedule.getHomeTeamName());
					secondTeamName.setText(matchSchedule.getAwayTeamName());

					DateFormat showingFormat = new SimpleDateFormat(
							"d MMM yyyy");
					// If getVenue holds no time, this parse fails and nextMatchDate keeps the
					// loop's value, which for a chosen match is its day at 00:00.
					try {
						nextMatchDate = dateTimeFormat.parse(matchSchedule
								.getTime()
								+ " " + matchSchedule.getVenue());
					} catch (ParseException e) {

						e.printStackTrace();
					}

					date.setText(showingFormat.format(nextMatchDate)
							+ "\n"
							+ (matchSchedule.getVenue().equalsIgnoreCase("00:00") 
									? "TBA" : matchSchedule.getVenue()));
					time.setText(matchSchedule.getCompetition());

					date.setText(date.getText().toString()
							.replace("null", ""));
					// For example, "2-1" is shown as "2 : 1"; an empty or missing score clears the
					// field.
					if (matchSchedule.getScore() == null || matchSchedule.getScore().length() == 0) {
						 score.setText("");
					} else {
						score.setText(matchSchedule.getScore().replace("-", " : "));
						
					}

					if (!matchSchedule.getCompetition().equalsIgnoreCase(
							matchSchedule.getDate())) {
						league.setText(matchSchedule.getCompetition() + " - "
								+ matchSchedule.getDate());
					} else {
						league.setText(matchSchedule.getCompetition());
					}
					
					if (openDetailsOnClick) {
						parent.setOnClickListener(new MatchScheduleClickListener(
								matchSchedule));
					}

					long secondsUntil = (nextMatchDate.getTime() - System
							.currentTimeMillis()) / 1000;
					// Unlike showNextMatch, this hides the countdown views again when the value is
					// not positive.
					if (secondsUntil > 0) {
						timerLabelsLayout.setVisibility(View.VISIBLE);
						matchTimerLayout.setVisibility(View.VISIBLE);
					} else {
						timerLabelsLayout.setVisibility(View.GONE);
						matchTimerLayout.setVisibility(View.GONE);
					}
					ProgressBar progressBar = (ProgressBar) parent
							.findViewById(R.id.progress_bar_match);
					progressBar.setVisibility(View.GONE);
					
					return secondsUntil;
				}

			} else {
				showBanner = true;
				ProgressBar progressBar = (ProgressBar) parent
						.findViewById(R.id.progress_bar_match);
				progressBar.setVisibility(View.GONE);
				parent.setVisibility(View.GONE);
			}
			if (showBanner) {
				if (nextMatchMegastoreBanner != null) {
					nextMatchMegastoreBanner.setVisibility(View.VISIBLE);
					if (header != null) {
						header.setText("");
					}
					nextMatchMegastoreBanner
							.setOnClickListener(new MegastoreBannerClickListener());
				} else if (header != null) {
					header.setText(R.string.main_header_next_match);
				}
			}

			return 0;
		}
	
	/**
	 * Returns the first match, walking from the last sorted element, that is no more than two
	 * hours past kickoff and whose getTime resolves to a note in matchProgram. It returns null
	 * when none qualifies or the list is null or empty. It sorts the caller's list in place.
	 */
	public static MatchDetails findNextMatchInList(List<MatchDetails> matches, ArrayList<Note> matchProgram) {
		if (matches != null && matches.size() > 0) {
			MatchDetails match = matches.get(0);

			Collections.sort(matches, new MatchDateComparator());

			DateFormat dateTimeFormat = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm");
			Date currentDate = new Date();

			// currentDate becomes now, truncated to the minute, because parse ignores the appended
			// venue.
			try {
				currentDate = dateTimeFormat.parse(dateTimeFormat
						.format(new Date())
						+ " "
						+ match.getVenue());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Date nextMatchDate = new Date();
			MatchDetails mSchedule = null;
			for (int i = matches.size() - 1; i >= 0; i--) {
				mSchedule = matches.get(i);
				try {

					nextMatchDate = dateTimeFormat.parse(mSchedule.getTime()
							+ " " + mSchedule.getVenue());
					Calendar cal = Calendar.getInstance();
			        cal.setTime(nextMatchDate);                   
			        cal.add(Calendar.HOUR, 2);  
					if (currentDate.equals(cal.getTime()) || currentDate.before(cal.getTime())) {
						// A current match with no matching note is skipped, and the search
						// continues towards the start of the list.
						String gameId = resolveGameId(matchProgram, mSchedule.getTime());
						if (gameId != null) {
							return mSchedule;
						}
					} 
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}


		return null;
	}
	
	
	/**
	 * Sets the application resources' locale from the "language" preference, defaulting to "el".
	 * It affects resource lookups made after the call; views already inflated are not refreshed
	 * here.
	 */
	public static void applyLanguage() {
		Resources res = Paok.getAppContext().getResources();
		String language = AppUtils.getPreferences().getString("language", "el");

		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();

		conf.locale = new Locale(language);
		res.updateConfiguration(conf, dm);
	}
	
	/**
	 * Every caller shares this one private preferences file, including the "language" key used by
	 * applyLanguage.
	 */
	public static SharedPreferences getPreferences() {
		return Paok.getAppContext().getSharedPreferences("com.lanvelia.paokfc", 
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Turns a date written with '.' or '/' into numbers joined by '.', dropping leading zeros so
	 * that differently padded forms compare equal. For example, "05/03" gives one token on '.', is
	 * split again on '/', and yields "5.3". Non-numeric tokens, including ones with spaces, are
	 * skipped, and an empty string yields "".
	 */
	public static String normalizeDate(String date) {
		String[] tokens = date.split("\\.");
		if (tokens.length == 1) {
			tokens = date.split("/");
		}
		String normalized = "";
		for (int i = 0; i < tokens.length; i++) {
			try { 
				int token = Integer.parseInt(tokens[i]);
				if (normalized.length() != 0) {
					normalized += ".";
				}
				normalized += token;
			} catch (Exception e) {			
				
			}
		}
		return normalized;
	}
	
	/**
	 * Returns the text of the first note whose hint equals the normalized text, ignoring case, or
	 * null. matchProgram must not be null.
	 */
	public static String resolveGameId(ArrayList<Note> matchProgram, String date) {
		String gameId = null;
		// Normalizing lets "05/03" match a hint stored as "5.3"; the hints themselves are compared
		// as stored.
		String normalizedDate = normalizeDate(date);
		int i = 0;
		while (i < matchProgram.size()) {
			Log.e("", "Comapre "+ normalizedDate + " - " + matchProgram.get(i).getHint());
			if (normalizedDate.equalsIgnoreCase(matchProgram.get(i).getHint())) {
			gameId = matchProgram.get(i).getText();
			break;
			}
			i++;
		}
		return gameId;
	}
	
	/**
	 * Posts an auto-cancelling notification titled tickerText that opens notificationIntent on tap
	 * and plays the raw resource soundResId from this package. Lights and vibration use the system
	 * defaults, while sound stays custom because DEFAULT_SOUND is not in defaults. Posting again
	 * with the same id replaces the earlier notification.
	 */
	public static void showNotification(int icon, String tickerText, String message, Intent notificationIntent, int id, int soundResId) {
		PendingIntent startIntent = PendingIntent.getActivity(Paok.getAppContext(),
				0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification noti = new NotificationCompat.Builder(Paok.getAppContext()).setSmallIcon(icon).setTicker(tickerText)
				.setContentTitle(tickerText).setContentText(message).setContentIntent(startIntent).build();
		noti.sound = Uri.parse("android.resource://com.lanvelia.paokfc/"+ soundResId);
		noti.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager mgr = (NotificationManager) Paok.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.notify(id, noti);
	}
	
	
}
