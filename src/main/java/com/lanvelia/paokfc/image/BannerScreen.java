/*
 * Lists the banner screens, each with a fixed integer id from 0 to 8 that getId returns.
 */
package com.lanvelia.paokfc.image;

public enum BannerScreen {

	BANNER_SCREEN_ID_MAIN (0),
	BANNER_SCREEN_ID_SEASON (1),
	BANNER_SCREEN_ID_LEAGUE_MATCHES (2),
	BANNER_SCREEN_ID_MATCH_ANALYSIS (3),
	BANNER_SCREEN_ID_MATCH_DETAILS (4),
	BANNER_SCREEN_ID_MATCH_LINEUP (5),
	BANNER_SCREEN_ID_MATCH_STATISTICS (6),
	BANNER_SCREEN_ID_MULTIMEDIA (7),
	BANNER_SCREEN_ID_NEWS_DETAILS (8);
	
	
	private final int id;
	
	BannerScreen(int id){
		this.id = id;
	}
	
	/**
	 * Returns the id passed to the constructor, such as 3 for BANNER_SCREEN_ID_MATCH_ANALYSIS.
	 */
	public int getId(){
		return this.id;
	}
	
}
