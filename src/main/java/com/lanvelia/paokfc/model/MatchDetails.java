package com.lanvelia.paokfc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchDetails implements Serializable {

	private String competition = null;
	private String date = null;
	private String time = null;
	private String venue = null;
	private String homeTeamName = null;
	private String homeLogoUrl = null;
	private String awayTeamName = null;
	private String awayLogoUrl = null;
	private String score = null;
	/**
	 * Boxed Boolean; the two-argument constructor may store null here.
	 */
	private Boolean finished = false;
	
	private List<NamedLink> homeEvents;
	private List<NamedLink> awayEvents;

	/**
	 * Only this constructor creates both event lists.
	 */
	public MatchDetails() {
		this.homeEvents = new ArrayList<NamedLink>();
		this.awayEvents = new ArrayList<NamedLink>();
	}
	
	/**
	 * Instantiates a new match details.
	 * 
	 * @param competition
	 *            the competition
	 * @param finished
	 *            the finished
	 */
	public MatchDetails(String competition, Boolean finished) {
		// This constructor leaves both event lists null. The add methods create them on first use,
		// but the getters return null until then.
		super();
		this.competition = competition;
		this.finished = finished;
	}

	/**
	 * Gets the competition.
	 * 
	 * @return the competition
	 */
	public String getCompetition() {
		return competition;
	}

	/**
	 * Sets the competition.
	 * 
	 * @param competition
	 *            the competition to set
	 */
	public void setCompetition(String competition) {
		this.competition = competition;
	}

	/**
	 * Gets the date.
	 * 
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Sets the date.
	 * 
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Gets the time.
	 * 
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * Sets the time.
	 * 
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Gets the venue.
	 * 
	 * @return the venue
	 */
	public String getVenue() {
		return venue;
	}

	/**
	 * Sets the venue.
	 * 
	 * @param venue
	 *            the venue to set
	 */
	public void setVenue(String venue) {
		this.venue = venue;
	}


	/**
	 * Gets the homeTeamName.
	 * 
	 * @return the homeTeamName
	 */
	public String getHomeTeamName() {
		return homeTeamName;
	}

	/**
	 * Sets the homeTeamName.
	 * 
	 * @param homeTeamName
	 *            the homeTeamName to set
	 */
	public void setHomeTeamName(String homeTeamName) {
		this.homeTeamName = homeTeamName;
	}
	
	/**
	 * Gets the homeLogoUrl.
	 * 
	 * @return the homeLogoUrl
	 */
	public String getHomeLogoUrl(){
		return homeLogoUrl;
	}

	/**
	 * Sets the homeLogoUrl.
	 * 
	 * @param url
	 *            the homeLogoUrl to set
	 */
	public void setHomeLogoUrl(String url){
		this.homeLogoUrl = url;
	}
	
	/**
	 * Gets the awayTeamName.
	 * 
	 * @return the awayTeamName
	 */
	public String getAwayTeamName() {
		return awayTeamName;
	}

	/**
	 * Sets the awayTeamName.
	 * 
	 * @param awayTeamName
	 *            the awayTeamName to set
	 */
	public void setAwayTeamName(String awayTeamName) {
		this.awayTeamName = awayTeamName;
	}
	
	/**
	 * Gets the awayLogoUrl.
	 * 
	 * @return the awayLogoUrl
	 */
	public String getAwayLogoUrl(){
		return awayLogoUrl;
	}

	/**
	 * Sets the awayLogoUrl.
	 * 
	 * @param url
	 *            the awayLogoUrl to set
	 */
	public void setAwayLogoUrl(String url){
		this.awayLogoUrl = url;
	}
	
	/**
	 * Gets the score.
	 * 
	 * @return the score
	 */
	public String getScore(){
		return score;
	}

	/**
	 * Sets the score.
	 * 
	 * @param score
	 *            the score to set
	 */
	public void setScore(String score){
		this.score = score;
	}
	
	/**
	 * Checks if is finished.
	 * 
	 * @return the finished
	 */
	public Boolean isFinished() {
		// Returns the boxed value; a null stored by the constructor throws NullPointerException
		// when unboxed in a condition.
		return finished;
	}

	/**
	 * Gets the homeEvents
	 * 
	 * @return the homeEvents
	 */
	public List<NamedLink> getHomeEvents() {
		return homeEvents;
	}

	/**
	 * Gets the awayEvents
	 * 
	 * @return the awayEvents
	 */
	public List<NamedLink> getAwayEvents() {
		return awayEvents;
	}

	/**
	 * Adds an event to awayEvents list
	 * 
	 * @param link
	 *            the event to add.
	 * @see java.util.Collection#add(Object)
	 */
	public boolean addAwayEvent(NamedLink link) {
		// Creates the list on first add when the two-argument constructor left it null.
		if (awayEvents == null){
			awayEvents = new ArrayList<NamedLink>();
		}
		return awayEvents.add(link);
	}
	
	/**
	 * Adds an event to homeEvents list
	 * 
	 * @param link
	 *            the event to add.
	 * @see java.util.Collection#add(Object)
	 */
	public boolean addHomeEvent(NamedLink link) {
		// Same lazy creation as for awayEvents.
		if (homeEvents == null){
			homeEvents = new ArrayList<NamedLink>();
		}
		return homeEvents.add(link);
	}
	
	
}
