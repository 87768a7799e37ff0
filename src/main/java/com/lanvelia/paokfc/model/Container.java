package com.lanvelia.paokfc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Container implements Serializable {
	
	/**
	 * Starts empty, but setEntries keeps the given reference as is, null included.
	 */
	private List<Entry> entries = new ArrayList<Entry>();

	
	/**
	 * Sets the entries
	 * 
	 * @param entries to set
	 */
	public void setEntries(List<Entry> entries) {
		this.entries = entries;
	}
	
	/**
	 * Gets the entries
	 * 
	 * @return the entries to get
	 */
	public List<Entry> getEntries(){
		return this.entries;
	}

	
	
	
}
