package com.lanvelia.paokfc.model;

public class Contact {

	private String street;
	private String city;
	private String phone;
	private String email;
	
	/**
	 * Stores the four values as given, without checks.
	 */
	public Contact(String street, String city, String phone, String email) {
		super();
		this.street = street;
		this.city = city;
		this.phone = phone;
		this.email = email;
	}
	
	/**
	 * Same result as passing four nulls to the other constructor.
	 */
	public Contact(){
		this.street = null;
		this.city = null;
		this.phone = null;
		this.email = null;
	}
	
	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}
	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
}
