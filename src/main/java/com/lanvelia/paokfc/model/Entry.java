package com.lanvelia.paokfc.model;

import java.io.Serializable;

public class Entry implements Serializable{
	
	/**
	 * All three strings are null until set. Serializable, so an Entry can sit in a Container or a
	 * Bundle.
	 */
	private String key;
	private String value;
	private String note;
	
	/**
	 * Gets the key
	 * 
	 * @return the key to get
	 */
	public String getKey(){
		return this.key;
	}
	
	public void setKey(String key){
		this.key = key;
	}
	
	/**
	 * Gets the value
	 * 
	 * @return the value to get
	 */
	public String getValue(){
		return this.value;
	}
	
	/**
	 * Sets the value
	 * 
	 * @param value the value to set
	 */
	public void setValue(String value){
		this.value = value;
	}
	
	/**
	 * Set the note
	 * 
	 * @param note the note to set
	 */
	public void setNote(String note){
		this.note = note;
	}
	
	/**
	 * Gets the note
	 * 
	 * @return the note to get
	 */
	public String getNote(){
		return this.note;
	}
}
