/*
 * Holds process-wide state: the singleton instance, screen metrics, two flags, the match program
 * list and two lazily created static caches keyed by Section and by name. onCreate sets the
 * instance and matchProgram, so it has to run before getInstance, getAppContext or findGameId are
 * used. Banners travel in a loop. getBanner serves them from the Section.Banners cache or sends a
 * request through LoaderServiceClient with a messenger that wraps BannerHandler. The reply fills
 * the cache and notifies the handler from the last getBanner call. clearCaches drops both caches,
 * so the next getBanner call makes a new request.
 */
package com.lanvelia.paokfc;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanvelia.paokfc.image.ImageLoader;
import com.lanvelia.paokfc.image.Section;
import com.lanvelia.paokfc.model.Group;
import com.lanvelia.paokfc.model.Note;
import com.lanvelia.paokfc.services.LoaderServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Paok extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static Paok instance = null;

	private ImageLoader imageLoader = null;

    public static int screenLongSide = 0;
    public static int screenShortSide = 0;
    public static DisplayMetrics displayMetrics = null;

    private static boolean adsEnabled = false;
    private static boolean errorDialogShown = false;
    private static ArrayList<Note> matchProgram = null;
    /**
     * Package-private so that BannerHandler can write it.
     */
    List<Group> banners;

	public static Paok getInstance() {
		return instance;
	}

    @Override
    public void onCreate() {
	    super.onCreate();
	    instance = this;
	    // getImageLoader also creates one lazily if this field is ever null.
	    imageLoader = new ImageLoader();
	    // Must come before getBanner below, which calls LoaderServiceClient.getInstance.
	    LoaderServiceClient.initialize(getApplicationContext());

        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // For example, 1080 wide by 1920 high gives a long side of 1920 and a short side of 1080.
        // A square screen gives the same value for both.
        screenLongSide = displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        screenShortSide = displayMetrics.heightPixels < displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;

        matchProgram = new ArrayList<Note>();
        // The first request has no handler, so a miss only fills the cache.
        getBanner(0, null);

    }

	@Override
	public void onTerminate() {
		super.onTerminate();

		LoaderServiceClient.getInstance().unbind();
	}

    public ImageLoader getImageLoader() {
	    if(imageLoader == null)
		    imageLoader = new ImageLoader();

	    return imageLoader;
    }

	/* Caches for the loaded data */
    static private Map<Section, List> contentByType;

	public static Map<Section, List> getContentByType() {

		// Created on first use and again after clearCaches has set it to null.
		if (contentByType == null) {
            contentByType = new HashMap<Section, List>();
		}

		return contentByType;
	}

    static private Map<String, List> contentByName;

	public static Map<String, List> getContentByName() {

		if (contentByName == null) {
            contentByName = new HashMap<String, List>();
		}

		return contentByName;
	}

    public static void clearCaches() {
        if (contentByType != null) {
            // The map is cleared before the field is nulled, so callers still holding the old map
            // see it empty.
            contentByType.clear();
            contentByType = null;
        }
        if (contentByName != null) {
            contentByName.clear();
            contentByName = null;
        }
    }

    Handler bannerHandler = null;

    /**
     * Returns the cached Group whose type equals bannerType, or null. The handler argument replaces
     * any earlier one even on a cache hit. On a cache miss a request goes out, and the handler
     * later gets message_banners_loaded.
     */
    public Group getBanner(final int bannerType, Handler handler) {
        // The handler is replaced before the lookup, so it is replaced even on a cache hit.
        bannerHandler = handler;
        // If the list is cached but no Group has bannerType, the method returns null and sends no
        // request, so the handler never gets a message.
        if (Paok.getContentByType().get(Section.Banners) != null) {
            List banners = Paok.getContentByType().get(Section.Banners);
            assert banners.get(0) instanceof Group;
            for (Iterator iterator = banners.iterator(); iterator.hasNext();) {
                Group currentBanner = (Group) iterator.next();
                if (currentBanner.getType() == bannerType) {
                    return currentBanner;
                }
            }

        } else {

            // The reply goes to the messenger, which reaches BannerHandler. Every miss sends
            // another request, so two misses before a reply arrives send two.
            LoaderServiceClient.getInstance().sendMessageWithReplyTo(18, this.messenger);
        }

        return null;
    }

	public static Context getAppContext() {
		return Paok.getInstance().getApplicationContext();
	}

    public static boolean getAdsEnabled() { return adsEnabled; }
    public static void setAdsEnabled(boolean adsEnabled) { Paok.adsEnabled = adsEnabled; }

    public static boolean getErrorDialogShown() { return errorDialogShown; }
    public static void setErrorDialogShown(boolean errorDialogShown) { Paok.errorDialogShown = errorDialogShown; }

    public static void setMatchProgram(ArrayList<Note> matchProgram) {
        Paok.matchProgram = matchProgram;
     }

    /**
     * Joins the numeric segments with dots and returns the text of the first entry whose hint
     * matches, ignoring case. "1/2/3" gives "1.2.3", and "1/2/x" gives "1.2.". matchProgram must
     * not be null.
     */
    public static String findGameId(String date){
        String result = null;
        String normalizedDate = "";

        String[] strSegments = date.split("/");
        for (int i = 0; i < strSegments.length; i++) {

            try {
                // Parsing drops leading zeros and skips bad segments. For example, "01/x/3" gives
                // "1." from the first segment, nothing from "x" and "3" from the last, ending as
                // "1.3".
                int segment = Integer.parseInt(strSegments[i]);

                normalizedDate += segment;
                if (i + 1 != strSegments.length)
                    normalizedDate += ".";
            } catch (Exception e) {

            }

        }
        // A linear scan where the first match wins. If nothing matches, the result stays null.
        for(int i = 0; i < matchProgram.size(); i++){
            if(normalizedDate.equalsIgnoreCase(matchProgram.get(i).getHint())){
                result =  matchProgram.get(i).getText();
                break;
            }
        }
        return result;
    }

	/**
	 * Field initializers run while the object is constructed, so handler and messenger already
	 * exist when onCreate calls getBanner.
	 */
	private Handler handler = new BannerHandler(this);
	private Messenger messenger = new Messenger(handler);

}
