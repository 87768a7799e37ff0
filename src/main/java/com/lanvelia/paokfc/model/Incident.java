package com.lanvelia.paokfc.model;

public class Incident {
	private String player = null;
	private String assistant = null;
	private String kind = null;
	private String minute = null;
	private String extra = null;
	/**
	 * Scores start at 0 and the strings at null. Only player has a getter, so the rest are only
	 * stored.
	 */
	private int homeScore = 0;
	private int awayScore = 0;

	/**
	 * Gets the player.
	 * 
	 * @return the player
	 */
	public String getPlayer() {
		return player;
	}

	/**
	 * Sets the player.
	 * 
	 * @param player
	 *            the player to set
	 */
	public void setPlayer(String player) {
		this.player = player;
	}

	/**
	 * Sets the home score.
	 * 
	 * @param homeScore
	 *            the home score to set
	 */
	public void setHomeScore(int homeScore){
		this.homeScore = homeScore;
	}

	/**
	 * Sets the assistant.
	 * 
	 * @param assistant
	 *            the assistant to set
	 */
	public void setAssistant(String assistant) {
		this.assistant = assistant;
	}

	/**
	 * Sets the away score.
	 * 
	 * @param awayScore
	 *            the away score to set
	 */
	public void setAwayScore(int awayScore) {
		this.awayScore = awayScore;
	}

	/**
	 * Sets the kind of incident.
	 * 
	 * @param kind
	 *            the kind to set
	 */
	public void setKind(String kind) {
		this.kind = kind;
	}

	/**
	 * Sets the minute that the incident occurred
	 * 
	 * @param mins
	 *            the minute to set
	 */
	public void setMinute(String mins){
		this.minute = mins;
	}

	/**
	 * Sets the extra value
	 * 
	 * @param extra
	 *            the extra to set
	 */
	public void setExtra(String extra){
		this.extra = extra;
	}
}
