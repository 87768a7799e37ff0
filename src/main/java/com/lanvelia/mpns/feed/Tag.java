/*
 * Serializable tag holding a name and a selected flag that the tag list checkboxes toggle.
 */
package com.lanvelia.mpns.feed;

import java.io.Serializable;

public class Tag implements Serializable {

	private boolean selected = false;
	private String name;
	
	@Override
	public Object clone() {
		return this.copy();
	}

	public void setSelected(boolean selected) {
	
		this.selected = selected;
	}

	public boolean getSelected() {
		return this.selected;
		
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies both fields into a new Tag; the name String reference is shared, not duplicated.
	 */
	public Tag copy() {
		Tag copy = new Tag();
		copy.setSelected(this.getSelected());
		copy.setName(this.getName());
		
		return copy;
	}
	

}
