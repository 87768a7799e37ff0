/*
 * Serializable bean of nine separate strings, each null until its setter runs. No field depends on
 * another, so the setters can be called in any order and any subset of them can be left unset.
 */
package com.lanvelia.paokfc.model;

import java.io.Serializable;

/**
 * A Player2 holds one row of text values; the standings feed stores a team's table row in it.
 */
public class Player2 implements Serializable {

	private String name;
	private String position;
	private String nationality;
	private String birthDate;
	private String weight;
	private String height;
	private String photo;
	private String role;
	private String birthplace;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Unlike the other fields, role has no getter, so a value set here cannot be read back through
	 * this class.
	 */
	public void setRole(String role) {
		this.role = role;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}
}
