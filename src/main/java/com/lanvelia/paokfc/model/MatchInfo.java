package com.lanvelia.paokfc.model;

/**
 * Plain holder. All strings start null and attendance starts at 0 until a setter or the full
 * constructor runs.
 */
public class MatchInfo {
	
	private String venue = null;
	private String competition = null;
	private String round = null;
	private String date = null;
	private String time = null;
	private int attendance = 0;

    /**
     * Default constructor.
     */
    public MatchInfo() {
		
	}

	/**
	 * Instantiates a new match info.
	 * 
	 * @param date
	 *            the date
	 * @param time
	 *            the time
	 * @param venue
	 *            the venue
	 * @param competition
	 *            the competition
	 * @param round
	 *            the round
	 * @param attendance
	 *            the attendance
	 */
	public MatchInfo(String date, String time, String venue,
			String competition, String round, int attendance) {
		// Arguments come in the order date, time, venue, competition, round, attendance. Each is
		// stored as given, null included.
		super();
		this.time = time;
		this.date = date;
		this.venue = venue;
		this.competition = competition;
		this.round = round;
		this.attendance = attendance;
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
	 * Gets the round.
	 * 
	 * @return the round
	 */
	public String getRound() {
		return round;
	}

	/**
	 * Sets the round.
	 * 
	 * @param round
	 *            the round to set
	 */
	public void setRound(String round) {
		this.round = round;
	}

	/**
	 * Gets the attendance.
	 * 
	 * @return the attendance
	 */
	public int getAttendance() {
		return attendance;
	}

	/**
	 * Sets the attendance.
	 * 
	 * @param attendance
	 *            the attendance to set
	 */
	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}
	
	/**
	 * Set the date
	 * @param date
	 *            the date
	 */
	public void setDate(String date){
		this.date = date;
	}
	
	/**
	 * Get the date
	 * @return the date
	 */
	public String getDate(){
		return this.date;
	}
	
	/**
	 * Set the time
	 * @param time
	 *            the time
	 */
	public void setTime(String time){
		this.time = time;
	}
	
	/**
	 * Get the time
	 * @return the time
	 */
	public String getTime(){
		return this.time;
	}
}
