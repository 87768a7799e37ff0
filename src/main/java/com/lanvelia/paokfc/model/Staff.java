package com.lanvelia.paokfc.model;

/**
 * Each role is a plain string and stays null until its setter is called.
 */
public class Staff {

	private String manager;
	private String assistant;
	private String doctor;
	private String physio;
	private String kitman;

	/**
	 * @return the manager
	 */
	public String getManager() {
		return manager;
	}

	/**
	 * @param manager the manager to set
	 */
	public void setManager(String manager) {
		this.manager = manager;
	}

	/**
	 * @param assistant the assistant to set
	 */
	public void setAssistant(String assistant) {
		this.assistant = assistant;
	}

	public String getDoctor(){
		return this.doctor;
	}
	
	/**
	 * @param doctor the doctor to set
	 */
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getKitman(){
		return this.kitman;
	}
	
	/**
	 * @param physio the physio to set
	 */
	public void setPhysio(String physio) {
		this.physio = physio;
	}

	/**
	 * @param kitman the kitman to set
	 */
	public void setKitman(String kitman) {
		this.kitman = kitman;
	}
}
