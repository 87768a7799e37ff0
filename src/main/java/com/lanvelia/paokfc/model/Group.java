package com.lanvelia.paokfc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A Group is a collection of {@link Event} objects.
 *
 */
public class Group {
	/**
	 * Defaults to 0 until setType is called.
	 */
	private int type;
	/**
	 * Created with the group and handed out directly by getEvents, so changing that list changes
	 * the group.
	 */
	private List<Event> events = new ArrayList<Event>();

	/**
	 * Gets the type of group.
	 * 
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the type.
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Gets the events of this group.
	 * 
	 * @return the list of events in the collection
	 */
	public List<Event> getEvents() {
		return events;
	}

	/**
	 * Adds an event to the group.
	 * 
	 * @param event
	 *            the event to add to the group
	 * @see java.util.Collection#add(Object)
	 */
	public boolean addEvent(Event event) {
		return events.add(event);
	}

	/**
	 * Gets an event from the group.
	 * 
	 * @param index
	 *            the index of the event in the list
	 * @return the event
	 */
	public Event getEvent(int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < number of events.
		return events.get(index);
	}
}
