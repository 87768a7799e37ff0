package com.lanvelia.paokfc.model;

import com.lanvelia.paokfc.config.IntConfig;

/**
 * A Referee row is an object used in the line-up table to describe
 * a row which involves the referee's information.
 */
public class RefereeRow implements IntConfig{
	
	/** the name of the referee**/
	private String name;
	
	/** the city of the referee**/
	private String city;
	
	private int refereeType;
	
	/**
	 * refereeType stays 0 here, so getCode returns 0 and the line-up table draws this as a referee
	 * row.
	 */
	public RefereeRow(){
		this.name = null;
		this.city = null;
	}

	public RefereeRow(String name,String city,int refereeType){
		this.name = name;
		this.city = city;
		this.refereeType = refereeType;
	}
	
	public String getName(){
		return name;
	}
	
	public String getCity(){
		return city;
	}
	
	@Override
	public int getCode() {		
		return refereeType;
	}

}
