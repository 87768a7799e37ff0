package com.lanvelia.paokfc.model;

/**
 * An Event holds the label, the value and the kind of a match event.
 */
public class Event {
	/**
	 * Label and value are null until set. Kind defaults to 0, so an event never given a kind reads
	 * as 0.
	 */
	private String label;
	private String value;
	
	/** the kind of event */
	private int kind;

	/**
	 * Gets the event label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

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
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the kind of event.
	 * 
	 * @return a code representing the kind of event
	 */
	public int getKind() {
		return kind;
	}

	/**
	 * Sets the kind of event.
	 * 
	 * @param kind
	 *            the kind to set
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}

	
}
