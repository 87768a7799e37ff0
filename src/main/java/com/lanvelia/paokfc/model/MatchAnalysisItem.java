/*
 * Row of the match analysis list whose fields are all set once by the constructor and only read
 * afterwards. Each side has its own name, jersey and action resource id. The minute belongs to the
 * row as a whole, not to one side.
 */
package com.lanvelia.paokfc.model;

/**
 * One row of the match analysis: a player of each side, the minute and the action icon of each
 * side (0 for none).
 */
public class MatchAnalysisItem {

	private String homeName;
	private String homeJersey;
	private String awayName;
	private String awayJersey;
	private String minute;
	/**
	 * Android never assigns 0 as a resource id, so 0 can mean "no action" without clashing with a
	 * real icon.
	 */
	private int homeActionResId;
	private int awayActionResId;

	public MatchAnalysisItem(String homeName, String homeJersey, String awayName, String awayJersey,
			String minute, int homeActionResId, int awayActionResId) {
		this.homeName = homeName;
		this.homeJersey = homeJersey;
		this.awayName = awayName;
		this.awayJersey = awayJersey;
		this.minute = minute;
		this.homeActionResId = homeActionResId;
		this.awayActionResId = awayActionResId;
	}

	public String getHomeName() {
		return homeName;
	}

	public String getHomeJersey() {
		return homeJersey;
	}

	public String getAwayName() {
		return awayName;
	}

	public String getAwayJersey() {
		return awayJersey;
	}

	public String getMinute() {
		return minute;
	}

	public int getHomeActionResId() {
		return homeActionResId;
	}

	public int getAwayActionResId() {
		return awayActionResId;
	}
}
