package com.lanvelia.paokfc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 
 * Object for Category
 */
public class Category implements Serializable{
	
	private String name;
	private String code;
	/** range games **/
	private SortedMap<String, String> values = new TreeMap<String, String>();
	private List<Link> links =  new ArrayList<Link>();

	public Category() {
		
	}

	/**
	 * Gets the Name
	 * 
	 * @return the name to get
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the Name
	 * 
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets values
	 * 
	 * @return the values
	 */
	public SortedMap<String, String> getValues() {
		return values;
	}
	
	/**
	 * Sets code
	 * 
	 * @param code the code
	 */
	public void setCode(String code) {
		this.code = code;
		
	}

	/**
	 * Gets Links
	 * 
	 * @return the links
	 */
	public List<Link> getLinks() {
		return links;
	}
	
	/**
	 * Add Link
	 * 
	 * @param link the link to add
	 */
	public void addLink(Link link) {
		this.links.add(link);
		
	}
	
	/**
	 * Gets range
	 * 
	 * @return the range of games (for first and last)
	 */
	public String getBoundaryValue(boolean last){
		// true returns the value under the greatest key and false under the smallest, in String
		// order: with keys "10" and "9", lastKey is "9". An empty map throws
		// NoSuchElementException.
		if(last == true)
			return this.values.get(this.values.lastKey());
		else
			return this.values.get(this.values.firstKey());
	}
}
