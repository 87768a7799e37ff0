package com.lanvelia.paokfc.model;

import com.lanvelia.paokfc.config.StringConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A Team is an object which can hold information about a team,
 * its captain, starters, substitutes, reserves and squad.
 *
 */
public class Team implements StringConfig,Serializable {
	
	/** the name **/
	private String name;

	/** the shortName **/
	private String shortName;

	/** the logos URL **/
	private String logoUrl;

	/** the city **/
	private String city;

	/** the stadium **/
	private String stadium;

	/** flag for showing if a team is active or not **/
	private boolean active = false;

	/** List with team starters**/
	private List<String> starters = null;

	/** List with team substitutes**/
	private List<String> substitutes = null;

	/** List with team reserves **/
	private List<String> reserves = null;

	/** team's captain **/
	private String captain = null;

	/** team's squad **/
	private SortedMap<String, String> squad = new TreeMap<String, String>();

	
	/**
	 * Instantiates a new team.
	 */
	public Team() {
		// The lists are created here, so the add methods never hit null.
		reserves = new ArrayList<String>();
		starters = new ArrayList<String>();
		substitutes = new ArrayList<String>();
	}

	/**
	 * Gets team's name
	 * 
	 * @return the name of team
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Sets team's name
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets team's short name
	 * 
	 * @return the shortName of team
	 */
	public String getShortName() {
		return this.shortName;
	}

	/**
	 * Sets team's short name
	 * 
	 * @param shortName
	 *            the shortName to set
	 */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Gets logo's URL
	 * 
	 * @return the url of logo
	 */
	@Override
	public String getUrl() {
		return this.logoUrl;
	}

	/**
	 * Sets logo's URL
	 * 
	 * @param url
	 *            the url to set
	 */
	public void setLogoUrl(String url) {
		this.logoUrl = url;
	}
	
	/**
	 * Sets team's city
	 * 
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Gets the category; feeds store it as the city, and rows without one are headers
	 * 
	 * @return the city, or null if none was set
	 */
	public String getCategory() {
		return this.city;
	}

	/**
	 * Gets team's stadium
	 * 
	 * @return the stadium of team
	 */
	public String getStadium() {
		return this.stadium;
	}

	/**
	 * Sets the stadium
	 * 
	 * @param stadium
	 *            the stadium to set
	 */
	public void setStadium(String stadium) {
		this.stadium = stadium;
	}

	/**
	 * Gets the squad
	 * 
	 * @return the squad of team
	 */
	public Map<String,String> getSquad() {
		// Returns the live TreeMap; entries put through it are what getSquadEntry and getKey read.
		return this.squad;
	}

	/**
	 * Gets the last or the first squad entry
	 * 
	 * @return the entry, or null if the squad is empty
	 */
	public String getSquadEntry(boolean last) {
		// Empty squad gives null instead of throwing. Keys compare as strings, so with keys "2"
		// and "10" the last entry is the one under "2".
		if(this.squad.isEmpty())
			return null;
		else{
			if(last == true)
				return 	this.squad.get(this.squad.lastKey());
			else
				return this.squad.get(this.squad.firstKey());
		}
	}

	/**
	 * Gets the last squad entry
	 * 
	 * @return the entry, or null if the squad is empty
	 */
	@Override
	public String getKey() {
		return getSquadEntry(true);
	}

	/**
	 * Gets the starters
	 * 
	 * @return the starters of team
	 */
	public List<String> getStarters() {
		// The list itself is returned, so callers share it with the team.
		return this.starters;
	}

	/**
	 * Adds the starter
	 * 
	 * @param starter
	 *            the starter to add
	 */
	public boolean addStarter(String starter) {
		return this.starters.add(starter);
	}

	/**
	 * Adds a reserve
	 * 
	 * @param reserve
	 *            the reserve to add
	 */
	public boolean addReserve(String reserve) {
		return this.reserves.add(reserve);
	}

	/**
	 * Adds a substitute
	 * 
	 * @param substitute
	 *            the substitute to add
	 */
	public boolean addSubstitute(String substitute) {
		return this.substitutes.add(substitute);
	}

	
	/**
	 * Gets the substitutes
	 * 
	 * @return the substitutes of team
	 */
	public List<String> getSubstitutes() {
		return this.substitutes;
	}

	/**
	 * Gets the reserves
	 * 
	 * @return the reserves of team
	 */
	public List<String> getReserves() {
		return this.reserves;
	}
	
	/**
	 * Sets the captain
	 * 
	 * @param captain
	 *            the captain to set
	 */
	public void setCaptain(String captain) {
		this.captain = captain;
	}

	/**
	 * Gets the captain
	 * 
	 * @return the captain of team
	 */
	public String getCaptain() {
		return this.captain;
	}

}
