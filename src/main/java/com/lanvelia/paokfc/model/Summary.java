package com.lanvelia.paokfc.model;

import java.io.Serializable;

/**
 * 
 * Object for summary in each article
 */
public class Summary implements Serializable{

	/** the title **/
	private String title;
	
	/** the subtitle **/
	private String subtitle;
	
	/** the article url **/
	private String url;
	
	/** the article text **/
	private String text;

	/**
	 * Every field stays null until its setter runs. Only String fields are held, so the object can
	 * be put in a Bundle as Serializable.
	 */
	public Summary() {
		
	}

	/**
	 * Gets the Title
	 * 
	 * @return the title to get
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Sets the Title
	 * 
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the Subtitle
	 * 
	 * @return the subtitle to get
	 */
	public String getSubtitle() {
		return this.subtitle;
	}
	
	/**
	 * Sets the Subtitle
	 * 
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	
	/**
	 * Gets the Url
	 * 
	 * @return the url to get
	 */
	public String getUrl() {
		return this.url;
	}
	
	/**
	 * Sets the Url
	 * 
	 * @param url the url to set
	 */
	public void setUrl(String url){
		this.url = url;
	}
	
	/**
	 * Gets the Text
	 * 
	 * @return the text to get
	 */
	public String getText() {
		return this.text;
	}
	
	/**
	 * Sets the Text
	 * 
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
}
