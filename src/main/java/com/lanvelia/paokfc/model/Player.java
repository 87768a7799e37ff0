package com.lanvelia.paokfc.model;

/**
 * An Player is an object which can hold information about a player. Such as his photoUrl,number,
 * name & surname(if he exists) and his position.
 */
public class Player {

	/**
	 * All fields start null. The line-up table shows number and name only when photoUrl is
	 * non-null, and takes an initial only when firstName is non-null.
	 */
	private String photoUrl = null;
	private String number = null;
	private String firstName = null;
	private String lastName = null;
	private String position = null;

	public Player() {
	}

	/**
	 * @return the photoUrl
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * @param photoUrl the photoUrl to set
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * @return the player's number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return the player's firstName(has or not)
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the player's lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(String position) {
		this.position = position;
	}
}
