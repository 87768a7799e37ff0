package com.lanvelia.paokfc.model;

import java.io.Serializable;

/**
 * A Link is an object which holds a label
 * and a url.
 * 
 *
 */
public class Link implements Serializable {
	
	/**
	 * Both are null until set; label has only a setter.
	 */
	private String label;
	private String url;

	/**
	 * Sets the label
	 * 
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Gets the url
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * Sets the url
	 * 
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	
}
