/*
 * Serializable holder for a person's birthplace, birth date, position and nationality, each filled
 * through its own setter.
 */
package com.lanvelia.paokfc.model;

import java.io.Serializable;

public class Details implements Serializable {
	
	private String birthplace;
	/**
	 * Kept as text exactly as given; no date parsing or format check happens here.
	 */
	private String birthDate;
	private String position;
	private String nationality;
	
	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
}
