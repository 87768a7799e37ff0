package com.lanvelia.paokfc.model;

import java.util.ArrayList;
import java.util.List;

public class Lineup {

	private String coach = null;
	private String formation = null;
	private String captain = null;
	private String referee = null;
	private String stadium = null;
	private String notes = null;
	/**
	 * Created with the object and never replaced, so hasNoIncidents and addIncident never hit
	 * null.
	 */
	private List<Incident> incidents = new ArrayList<Incident>();
	/**
	 * Starts as an empty list, but setSubstitutes stores whatever reference it is given, null
	 * included.
	 */
	private List<String> substitutes = new ArrayList<String>();
	/**
	 * Stays 0 until setAttendance is called.
	 */
	private int attendance = 0;

	/**
	 * Gets the coach.
	 * 
	 * @return the coach
	 */
	public String getCoach() {
		return coach;
	}

	/**
	 * Sets the coach.
	 * 
	 * @param coach
	 *            the coach to set
	 */
	public void setCoach(String coach) {
		this.coach = coach;
	}

	/**
	 * Gets the formation.
	 * 
	 * @return the formation
	 */
	public String getFormation() {
		return formation;
	}

	/**
	 * Sets the formation.
	 * 
	 * @param formation
	 *            the formation to set
	 */
	public void setFormation(String formation) {
		this.formation = formation;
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
	public void setAttendance(int attendance){
		this.attendance = attendance;
	}

	/**
	 * Sets the captain.
	 * 
	 * @param captain
	 *            the captain to set
	 */
	public void setCaptain(String captain) {
		this.captain = captain;
	}

	/**
	 * Gets the referee.
	 * 
	 * @return the referee
	 */
	public String getReferee() {
		return referee;
	}

	/**
	 * Sets the referee.
	 * 
	 * @param referee
	 *            the referee to set
	 */
	public void setReferee(String referee) {
		this.referee = referee;
	}

	/**
	 * Sets the substitutes.
	 * 
	 * @param subst
	 *            the substitutes to set
	 */
	public void setSubstitutes(List<String> subst) {
		this.substitutes = subst;
	}

	/**
	 * Gets if there are no incidents
	 * 
	 * @return true if there are no incidents
	 */
	public boolean hasNoIncidents(){
		return incidents.isEmpty();
	}

	/**
	 * Adds an incident to the list.
	 * 
	 * @param event
	 *            the event to add.
	 * @see java.util.Collection#add(Object)
	 */
	public boolean addIncident(Incident event) {
		return incidents.add(event);
	}

	/**
	 * Gets an incident from the list.
	 * 
	 * @param index
	 *            the index of the incident to get
	 * @return the incident
	 */
	public Incident getIncident(int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < number of incidents; hasNoIncidents
		// covers the empty case.
		return incidents.get(index);
	}
	
	/**
	 * Sets extra notes
	 * 
	 * @param notes
	 *            the notes to set
	 */
	public void setNotes(String notes){
		this.notes = notes;
	}
	
	/**
	 * Sets the Stadium
	 * 
	 * @param stadium
	 *            the stadium to set
	 */
	public void setStadium(String stadium){
		this.stadium = stadium;
	}
}
