/*
 * Adds two mutable strings, name and text, to what Link already holds. Both stay null until their
 * setters run, and neither setter checks its value.
 */
package com.lanvelia.paokfc.model;

/**
 * A NamedLink is a Link with a name and a text; a goal scorer is stored as name, minute (text) and
 * shirt number (url).
 */
public class NamedLink extends Link {

	private String name;
	private String text;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
