/*
 * Bound Android service that takes numbered request messages through a Messenger and answers each
 * by loading and parsing a remote feed off the main thread. For most codes the handler builds a
 * DataLoader from a parser, a source URL and a format (XML or JSON), and tags it with a status id.
 * It then wraps it in a FeedLoader with a result loader and the caller's replyTo messenger, and
 * runs it on a cached thread pool. Codes 19, 20 and 30 can store the sender's messenger in
 * replyMessenger when LOADED_DATA is "LiveService". Codes 23 and 26 to 28 forward to that stored
 * messenger, so they reach it only after such a registration.
 */
package com.lanvelia.paokfc.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lanvelia.paokfc.R;
import com.lanvelia.paokfc.loader2.DataLoader;
import com.lanvelia.paokfc.loader2.SourceType;
import com.lanvelia.paokfc.image.AppUtils;
import com.lanvelia.paokfc.loader.FeedLoader;
import com.lanvelia.paokfc.parsers.BannerHandler;
import com.lanvelia.paokfc.parsers.CompetitionHandler;
import com.lanvelia.paokfc.parsers.EntryHandler;
import com.lanvelia.paokfc.parsers.FeedJsonParser;
import com.lanvelia.paokfc.parsers.FeedParser;
import com.lanvelia.paokfc.parsers.GameParser;
import com.lanvelia.paokfc.parsers.JsonRequest;
import com.lanvelia.paokfc.parsers.MatchEventsParser;
import com.lanvelia.paokfc.parsers.MatchHandler;
import com.lanvelia.paokfc.parsers.MatchLineupParser;
import com.lanvelia.paokfc.parsers.MsiteInfoHandler;
import com.lanvelia.paokfc.parsers.NewsHandler;
import com.lanvelia.paokfc.parsers.PlayerParser;
import com.lanvelia.paokfc.parsers.StandingsParser;
import com.lanvelia.paokfc.parsers.StaffParser;
import com.lanvelia.paokfc.parsers.StatsParser;
import com.lanvelia.paokfc.parsers.UrlListParser;
import com.lanvelia.paokfc.loaders.GroupResultLoader;
import com.lanvelia.paokfc.loaders.SummaryResultLoader;
import com.lanvelia.paokfc.loaders.DefaultResultLoader;
import com.lanvelia.paokfc.loaders.MatchDetailsResultLoader;
import com.lanvelia.paokfc.loaders.Player2ResultLoader;
import com.lanvelia.paokfc.loaders.FeedResultLoader;
import com.lanvelia.paokfc.loaders.StaffResultLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LoaderService extends Service {

	/**
	 * Built at the end of the constructor around handler; onBind hands out its binder, so every
	 * bound client talks to this one messenger and its handler.
	 */
	private Messenger messenger;
	/**
	 * Created with the no-argument Handler constructor inside the service constructor, so it uses
	 * the Looper of the thread that constructs the service; all message dispatch and the
	 * replyMessenger updates happen on that thread.
	 */
	private Handler handler;

	// Messenger of the live service, saved when it requests data
	Messenger replyMessenger;

	// A map holding the icon drawable resource ids for each match event code
	HashMap<String, String> iconResourceIds = new HashMap<String, String>();
	/**
	 * A cached pool starts or reuses a thread per submitted FeedLoader with no upper bound, so
	 * concurrent requests never wait for each other.
	 */
	Executor executor;

	@Override
	public IBinder onBind(Intent intent) {
		// Messages sent to LoaderService are handled by messengers handler
		return messenger.getBinder();
	}

	/**
	 * Only in-memory state is built here; resource lookups such as getString and getResources run
	 * later inside handleMessage, when a message arrives and the service already has its context.
	 */
	public LoaderService() {
		Log.e("CLUBAPP", "Service constructor");

		// Initialize the icon resource ids hash map
		iconResourceIds.put("1", "2130837776");
		// The map is passed unchanged to MatchEventsParser in case 23; values are kept as strings
		// of resource ids, and keys mix plain codes with A- and H-suffixed variants of 4 and 5.
		iconResourceIds.put("2", "2130837745");
		iconResourceIds.put("3", "2130837758");
		iconResourceIds.put("4A", "2130837695");
		iconResourceIds.put("5A", "2130837734");
		iconResourceIds.put("6", "2130837648");
		iconResourceIds.put("7", "2130837762");
		iconResourceIds.put("8", "2130837662");
		iconResourceIds.put("9", "2130837759");

		// Codes 10, 11 and 12 map to the same value, and later 16 and 17 repeat the values of 1
		// and 2, so several codes share one icon.
		iconResourceIds.put("10", "2130837654");
		iconResourceIds.put("11", "2130837654");
		iconResourceIds.put("12", "2130837654");
		iconResourceIds.put("13", "2130837659");

		iconResourceIds.put("14", "2130837735");
		iconResourceIds.put("15", "2130837746");
		iconResourceIds.put("16", "2130837776");
		iconResourceIds.put("17", "2130837745");
		iconResourceIds.put("18", "2130837694");
		iconResourceIds.put("19", "2130837760");
		iconResourceIds.put("20", "2130837775");
		iconResourceIds.put("4H", "2130837696");
		iconResourceIds.put("5H", "2130837733");

		// Executor is created as a cached thread pool.
		executor = Executors.newCachedThreadPool();

		// Every numbered case below returns as soon as its loader is queued or its forward is
		// sent, so this handler never blocks on network or parsing.
		handler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				// Handled codes are 1 to 23 and 26 to 31; 24, 25 and anything else fall to the
				// default branch and are ignored.
				switch (msg.what) {
				case 1: {
                    // Case 1 reads the demo feed with EntryHandler; cases 2, 3, 5, 8, 12, 13, 14
                    // and 16 follow the same shape with NewsHandler and a different string
                    // resource.
                    DataLoader feedDataLoader2 = new DataLoader<>(
                            new EntryHandler(), getString(R.string.feed_url_demo), SourceType.XML );

                    // The status id is handed to the loader with the parsed result; most cases use
                    // message_finished, while cases 11, 12, 15, 20, 21, 23, 29, 30 and 31 pick
                    // their own id.
                    feedDataLoader2.setStatus( R.id.message_finished );
					FeedLoader feedLoader2 = new FeedLoader(feedDataLoader2, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					// Queued on the pool rather than run inline, so the reply reaches msg.replyTo
					// later from a worker thread.
					executor.execute(feedLoader2);
					break;
				}
				case 2: {
                    // Create the data loader
                    DataLoader feedDataLoader2 = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_news), SourceType.XML );

                    feedDataLoader2.setStatus( R.id.message_finished );
                    // Create the feed loader
					FeedLoader feedLoader2 = new FeedLoader(feedDataLoader2, new DefaultResultLoader(LoaderService.this), msg.replyTo);
					// Run the feed loader on the thread pool
					executor.execute(feedLoader2);
					break;
				}

				case 3: {
                    // Create the data loader
                    DataLoader feedDataLoader2 = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_interviews), SourceType.XML);

                    feedDataLoader2.setStatus( R.id.message_finished );

                    // Create the feed loader
                    FeedLoader feedLoader2 = new FeedLoader(feedDataLoader2, new DefaultResultLoader(LoaderService.this), msg.replyTo);
                    executor.execute(feedLoader2);

                    break;
				}

                case 4: {

                    // The page to load comes from the URL_TO_LOAD bundle entry and is passed
                    // through AppUtils.toMobileSiteXml before loading, so the caller must supply
                    // that entry.
                    DataLoader infoLoader = new DataLoader<>(
                            new MsiteInfoHandler(), AppUtils.toMobileSiteXml(msg.getData().getString("URL_TO_LOAD")), SourceType.XML);

                    infoLoader.setStatus( R.id.message_finished );

                    // Create the feed loader
                    FeedLoader feedLoader = new FeedLoader(infoLoader, new DefaultResultLoader(LoaderService.this), msg.replyTo);
                    executor.execute(feedLoader);
                    break;
                }
				case 5: {
                    // Create the data loader
                    DataLoader feedDataLoader2 = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_games_news), SourceType.XML);

                    feedDataLoader2.setStatus( R.id.message_finished );

                    // Create the feed loader
					FeedLoader feedLoader2 = new FeedLoader(feedDataLoader2, new DefaultResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(feedLoader2);
					break;
				}
				case 6: {
					// The request URL is the feed_api_url prefix with a fixed feed address
					// appended as one encoded query value.
					String imageUrl = getString(R.string.feed_api_url);
					String imageFile = "http://feeds.example/flickr-rss/rss.php?tags=brasilia+architecture&tagmode=all&sort=interestingness-desc&num=50";
					// Encode the feed URL so it can be passed as the query parameter

					String encoded = null;
					try {
						// Encoding turns characters such as ':', '/', '?', '&' and '=' into
						// percent escapes, so for example "a=b&c" becomes "a%3Db%26c"; the
						// embedded feed's own parameters then stay inside one value instead of
						// splitting the outer query.
						encoded = URLEncoder.encode(imageFile, "UTF-8");
						imageUrl = imageUrl + encoded;
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this branch is
						// not expected to run; if it did, imageUrl would stay as the bare prefix.
						e.printStackTrace();
					}

                    // Create the data loader
                    DataLoader feedDataLoader3 = new DataLoader<>(
							new FeedJsonParser(), imageUrl, SourceType.JSON );
                    feedDataLoader3.setStatus( R.id.message_finished );
                    
                    // Create the feed loader
					FeedLoader feedLoader3 = new FeedLoader(feedDataLoader3, new DefaultResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(feedLoader3);
					break;
				}
				case 7: {
                    Log.e("", "photos " + getString(R.string.feed_url_paok_photos));
                    DataLoader loader = new DataLoader<>(
                            new UrlListParser(), getString(R.string.feed_url_paok_photos), SourceType.XML );
                    loader.setStatus( R.id.message_finished );
                    FeedLoader feedLoader = new FeedLoader( loader, new DefaultResultLoader(LoaderService.this), msg.replyTo );
                    executor.execute(feedLoader);
                    break;
				}
				case 8: {
                    // Create the data loader
                    DataLoader feedDataLoader = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_history), SourceType.XML );
                    feedDataLoader.setStatus( R.id.message_finished );

                    // Create the feed loader
					FeedLoader feedLoader6 = new FeedLoader(feedDataLoader, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(feedLoader6);
					break;
				}
				// Same steps as case 6 with a different embedded feed address and result count.
				case 9: {
					String imageUrl = getString(R.string.feed_api_url);
					String imageFile = "http://feeds.example/flickr-rss/rss.php?tags=Cheerleaders&tagmode=all&sort=interestingness-desc&num=25";
					// Encode the feed URL so it can be passed as the query parameter
					String encoded = null;
					try {
						encoded = URLEncoder.encode(imageFile, "UTF-8");
						imageUrl = imageUrl + encoded;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

                    // Create the data loader
                    DataLoader feedDataLoader3 = new DataLoader<>(new FeedJsonParser(), imageUrl, SourceType.JSON );

                    feedDataLoader3.setStatus( R.id.message_finished );

                    // Create the feed loader
					FeedLoader feedLoader3 = new FeedLoader(feedDataLoader3, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(feedLoader3);
					break;
				}
				case 10: {
                    // Create the data loader
                    DataLoader feedDataLoader4 = new DataLoader<>(
                            new PlayerParser(), getString(R.string.feed_url_paok_lineup), SourceType.XML);

                    feedDataLoader4.setStatus( R.id.message_finished );

                    // Create the feed loader
                    FeedLoader feedLoader4 = new FeedLoader(feedDataLoader4, new FeedResultLoader(LoaderService.this), msg.replyTo);
                    executor.execute(feedLoader4);
                    break;
				}
				case 11: {
                    // Create the data loader
                    DataLoader feedDataLoader5 = new DataLoader<>(
                            new StaffParser(), getString(R.string.feed_url_paok_technical_team), SourceType.XML);

                    // Shares FeedResultLoader with case 10. Only this status id tells staff
                    // results apart from player results.
                    feedDataLoader5.setStatus( R.id.message_finished_technical_team );

                    // Create the feed loader
                    FeedLoader feedLoader = new FeedLoader(feedDataLoader5, new FeedResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(feedLoader);
					break;
				}
				case 12: {
                    // Create the data loader
                    DataLoader feedDataLoader8 = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_arena_address), SourceType.XML );

                    // The only NewsHandler request tagged message_finished_arena_details, which
                    // sets the arena address apart from the arena history of case 13.
                    feedDataLoader8.setStatus( R.id.message_finished_arena_details );

                    // Create the feed loader
					FeedLoader feedLoader8 = new FeedLoader(feedDataLoader8, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(feedLoader8);

					break;
				}

				case 13: {

                    // Create the data loader
                    DataLoader feedDataLoader9 = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_arena_history), SourceType.XML );

                    feedDataLoader9.setStatus( R.id.message_finished );

                    // Create the feed loader
					FeedLoader feedLoader9 = new FeedLoader(feedDataLoader9, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(feedLoader9);
					break;
				}

				case 14: {

                    // Create the data loader
                    DataLoader feedDataLoader10 = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_sponsors), SourceType.XML);

                    feedDataLoader10.setStatus( R.id.message_finished );

                    // Create the feed loader
					FeedLoader feedLoader10 = new FeedLoader(feedDataLoader10, new DefaultResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(feedLoader10);
					break;
				}
				case 15: {

                    // Create the data loader
                    DataLoader matchDataLoader = new DataLoader<>(
                            new MatchHandler(), getString(R.string.feed_url_paok_superleague), SourceType.XML);

                    // Case 20 repeats this parser, status and MatchDetailsResultLoader but takes
                    // its URL from the message instead of this fixed resource.
                    matchDataLoader.setStatus( R.id.message_finished_match_schedule );
                    // Create the feed loader
                    FeedLoader matchLoader = new FeedLoader(matchDataLoader, new MatchDetailsResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(matchLoader);
					break;
				}
				case 16: {

                    // Create the data loader
                    DataLoader feedDataLoader11 = new DataLoader<>(
                            new NewsHandler(), getString(R.string.feed_url_paok_standings), SourceType.XML);

                    feedDataLoader11.setStatus( R.id.message_finished );
                    // Create the feed loader
					FeedLoader feedLoader11 = new FeedLoader(feedDataLoader11, new DefaultResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(feedLoader11);
					break;
				}
				case 17: {

                    // Create the data loader
                    DataLoader twitterLoader = new DataLoader<>(
                            new FeedParser(), getString(R.string.feed_url_twitter),
                            SourceType.XML );

                    twitterLoader.setStatus( R.id.message_finished );
                    // Create the feed loader
					FeedLoader feedLoader2 = new FeedLoader(twitterLoader, new StaffResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(feedLoader2);
					break;
				}
				case 18: {

                    DataLoader bannerLoader = new DataLoader<>(
                            new BannerHandler(), getString(R.string.feed_url_paok_banners), SourceType.XML );
                    bannerLoader.setStatus( R.id.message_finished );

                    FeedLoader feedLoader = new FeedLoader(bannerLoader, new GroupResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(feedLoader);
					break;
				}
				case 19: {
					// If the loaded data is needed for live, save the reply messenger
					if ("LiveService".equalsIgnoreCase(msg.getData().get("LOADED_DATA") + "")) {
						// Each registration overwrites the previous one, so only the last
						// "LiveService" sender among codes 19, 20 and 30 gets the later forwards.
						replyMessenger = msg.replyTo;
					}
                    // Create the data loader
                    DataLoader competitionDataLoader = new DataLoader<>(new CompetitionHandler(),
                            getString(R.string.feed_url_paok_competitions), SourceType.XML);
                    competitionDataLoader.setStatus(R.id.message_finished );

                    // Create the feed loader
					FeedLoader loader = new FeedLoader(competitionDataLoader, new SummaryResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(loader);

					break;
				}
				case 20: {
					// If the loaded data is needed for live, save the reply messenger
					if ("LiveService".equalsIgnoreCase(msg.getData().get("LOADED_DATA") + "")) {
						replyMessenger = msg.replyTo;
					}

                    // The schedule URL comes from URL_TO_LOAD in the bundle, and the result uses
                    // the same status and result loader as case 15.
                    DataLoader loadCompetitionMatches = new DataLoader<>(new MatchHandler(),
                            msg.getData().getString("URL_TO_LOAD"), SourceType.XML);

                    loadCompetitionMatches.setStatus( R.id.message_finished_match_schedule);
                    FeedLoader loader = new FeedLoader(loadCompetitionMatches, new MatchDetailsResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(loader);
					break;
				}
				case 21: {
                    // Standings come from the URL_TO_LOAD bundle entry and go through
                    // Player2ResultLoader with their own status id.
                    DataLoader loadStandingsData = new DataLoader<>( new StandingsParser(), msg.getData().getString( "URL_TO_LOAD" ),
                            SourceType.XML );

                    loadStandingsData.setStatus( R.id.message_standings_loaded);

                    FeedLoader loader = new FeedLoader( loadStandingsData, new Player2ResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(loader);
					break;
				}

				case 22: {

                    // LOADED_DATA is used twice: toString is called on it for the parser, so it
                    // must be present, and it is appended unencoded as the game id, e.g. 1234
                    // gives statistics_url_paok + "?method=roster&gameid=1234".
                    DataLoader lineUpLoader = new DataLoader<>( new MatchLineupParser(msg.getData().get("LOADED_DATA").toString(),
                                    getResources().getString(R.string.line_up_url_paok), getResources().getString(R.string.referee),
							getResources().getString(R.string.substitutes)), getResources().getString(R.string.statistics_url_paok) + "?method=roster&gameid="
							+ msg.getData().get("LOADED_DATA"), SourceType.JSON );

                    lineUpLoader.setStatus( R.id.message_finished );

					FeedLoader loader = new FeedLoader(lineUpLoader, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(loader);
					break;
				}
				case 23: {
					// Forward the request to the live service first
					if (AppUtils.getPreferences().getBoolean("enable_live", true)) {
						if (replyMessenger != null) {
							// A fresh message with code 3 is obtained rather than resending msg,
							// which is still being dispatched; it copies the bundle and replyTo so
							// the live service can answer the original client directly.
							Message tempMsg = Message.obtain(null, 3);
							tempMsg.setData(msg.getData());
							tempMsg.replyTo = msg.replyTo;
							try {
								// A failed forward is only logged; the match events load below
								// runs whether or not the forward succeeded.
								replyMessenger.send(tempMsg);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}

                    // The parser receives the icon map, a new JsonRequest and the game id string,
                    // and the URL becomes film_url_paok + "?method=livedata&gameid=" + id, e.g. id
                    // 1234 gives "...?method=livedata&gameid=1234".
                    DataLoader filmLoader = new DataLoader<>( new MatchEventsParser(iconResourceIds, new JsonRequest(),
                            msg.getData().get("LOADED_DATA") + ""), getResources().getString(R.string.film_url_paok) + "?method=livedata&gameid="
                            + msg.getData().get("LOADED_DATA"), SourceType.JSON );

                    filmLoader.setStatus( R.id.message_finished_match_film );

					FeedLoader loader = new FeedLoader(filmLoader, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(loader);
					break;
				}
				case 26: {
					// Notify the live service
					if (AppUtils.getPreferences().getBoolean("enable_live", true) && replyMessenger != null) {
						Message tempMsg = Message.obtain(null, 4);
						try {
							replyMessenger.send(tempMsg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case 27: {
					// Notify the live service
					if (AppUtils.getPreferences().getBoolean("enable_live", true) && replyMessenger != null) {
						Message tempMsg = Message.obtain(null, 5);
						try {
							replyMessenger.send(tempMsg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case 28: {
					// Notify the live service
					if (AppUtils.getPreferences().getBoolean("enable_live", true) && replyMessenger != null) {
						Message tempMsg = Message.obtain(null, 6);
						try {
							replyMessenger.send(tempMsg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case 29: {

                    // The match program is read as JSON with GameParser and tagged
                    // message_finished_match_program.
                    DataLoader matchProgramLoader = new DataLoader<>(
                            new GameParser(), getString(R.string.galanis_programm), SourceType.JSON );

                    matchProgramLoader.setStatus( R.id.message_finished_match_program);

					FeedLoader feedLoader9 = new FeedLoader(matchProgramLoader, new DefaultResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(feedLoader9);
					break;
				}
				case 30: {
					// If the loaded data is needed for live, save the reply messenger
					if ("LiveService".equalsIgnoreCase(msg.getData().get("LOADED_DATA") + "")) {
						replyMessenger = msg.replyTo;
					}

                    // Same request as case 19 with CompetitionHandler and SummaryResultLoader, but
                    // tagged message_finished_competitions so the receiver can tell the two apart.
                    DataLoader loadLiveData = new DataLoader<>(
                            new CompetitionHandler(), getString(R.string.feed_url_paok_competitions), SourceType.XML);
                    loadLiveData.setStatus( R.id.message_finished_competitions);

					FeedLoader loader = new FeedLoader(loadLiveData, new SummaryResultLoader(LoaderService.this), msg.replyTo);

					executor.execute(loader);

					break;
				}
				case 31: {
					// Unlike cases 22 and 23, this reads LOADED_DATA with getString, which gives
					// null for a missing or non-string value, so the URL then ends in
					// "gameid=null".
					DataLoader loadStatisticsData = new DataLoader<>(new StatsParser(), getString(R.string.statistics_url_paok) + "?method=stats&gameid="
							+ msg.getData().getString("LOADED_DATA"), SourceType.JSON);
					loadStatisticsData.setStatus(R.id.message_statistics_loaded);
					FeedLoader loader = new FeedLoader(loadStatisticsData, new DefaultResultLoader(LoaderService.this), msg.replyTo);
					executor.execute(loader);
					break;
				}

				default:
					// The base Handler implementation does nothing, so unknown codes are dropped
					// without a reply.
					super.handleMessage(msg);
					break;
				}
			}
		};
		// Created after handler exists, since the Messenger needs it; onBind depends on this being
		// set before any client binds.
		messenger = new Messenger(handler);
	}
}
