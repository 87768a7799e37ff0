package com.lanvelia.paokfc.model;

public class Note {

	/**
	 * Each field stays null until its setter runs, so getText and getHint can return null.
	 */
	private String label = null;
	private String text = null;
	private String hint = null;

	/**
	 * Sets the label.
	 * 
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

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
	
	/**
	 * Gets the hint.
	 * 
	 * @return the hint
	 */
	public String getHint(){
		return hint;
	}
	
	/**
	 * Sets the hint
	 * 
	 * @param hint
	 *            the hint to set
	 */
	public void setHint(String hint){
		this.hint = hint;
	}
}
