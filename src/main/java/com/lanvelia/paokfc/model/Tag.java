package com.lanvelia.paokfc.model;

import java.io.Serializable;

public class Tag implements Serializable{

	/**
	 * Null until setValue is called; only a setter exists.
	 */
	private String value;

	
	
	/**
	 * Sets the value
	 * 
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
}
