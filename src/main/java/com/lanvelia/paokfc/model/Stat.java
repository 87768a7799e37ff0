/*
 * Immutable match statistic: the constructor sets the title and both counts, and nothing changes
 * them afterwards.
 */
package com.lanvelia.paokfc.model;

import java.io.Serializable;

/**
 * A Stat holds one match statistic with its home and away values.
 */
public class Stat implements Serializable {

	private String title;
	private int homeAttempts;
	private int awayAttempts;

	public Stat(String title, int homeAttempts, int awayAttempts) {
		this.title = title;
		this.homeAttempts = homeAttempts;
		this.awayAttempts = awayAttempts;
	}

	public String getTitle() {
		return title;
	}

	public int getHomeAttempts() {
		return homeAttempts;
	}

	public int getAwayAttempts() {
		return awayAttempts;
	}

	@Override
	public String toString() {
		// Example: title "Shots" with 12 and 5 gives "Shots: 12 - 5"; a null title prints as
		// "null".
		return title + ": " + homeAttempts + " - " + awayAttempts;
	}
}
