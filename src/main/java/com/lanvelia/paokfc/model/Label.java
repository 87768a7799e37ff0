package com.lanvelia.paokfc.model;

public class Label {

	/**
	 * Null until setText is called; getText returns it unchanged.
	 */
	private String text = null;
	
	

	/**
	 * Gets the text.
	 * 
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
}
