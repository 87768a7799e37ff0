package com.lanvelia.paokfc.model;

import com.lanvelia.paokfc.activities.Screen;

public class Item {

	/** text on menu which points at this item **/
	private String title;
	/** number of position in menu**/
	private int position;
	/** screen reference related at this item **/
	private Screen screen;
	/** define if that screen is selected or not **/
	private boolean enabled = false;

	/**
	 * Constructor.
	 * 
	 * @param title
	 *            the menu's item title
	 * @param position
	 *            the menu's item position
	 * @param screen
	 *            reference related with item
	 */
	public Item(String title, int position, Screen screen) {
		// enabled stays false with this constructor.
		super();
		this.title = title;
		this.position = position;
		this.screen = screen;
	}

	/**
	 * Constructor.
	 * 
	 * @param title
	 *            the menu's item title
	 * @param enabled
	 *            the first activity with highlighted menu's item
	 * @param screen
	 *            reference related with item
	 */
	public Item(String title, boolean enabled, Screen screen) {
		// position stays 0 with this constructor, so getPosition cannot tell it apart from an item
		// at position 0.
		super();
		this.title = title;
		this.screen = screen;
		this.enabled = enabled;
	}

	/**
	 * Gets menu's item title
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Gets menu's item position
	 * 
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Gets item screen
	 * 
	 * @return the screen
	 */
	public Screen getScreen() {
		return screen;
	}

	/**
	 * Returns if menu's item is enabled.
	 * 
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

}
