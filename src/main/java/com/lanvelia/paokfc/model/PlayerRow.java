package com.lanvelia.paokfc.model;

import com.lanvelia.paokfc.config.IntConfig;

/**
 * An PlayerRow is an object which can hold information about two players and about the row.
 */
public class PlayerRow implements IntConfig {
	
	private Player homePlayer;
	private Player awayPlayer;
	private int rowType;
	
	/**
	 * Leaves both players null and rowType 0.
	 */
	PlayerRow(){
	}

	public PlayerRow(Player homePlayer,Player awayPlayer,int rowType){
		this.homePlayer = homePlayer;
		this.awayPlayer = awayPlayer;
		this.rowType = rowType;
	}
	
	public Player getHomePlayer(){
		return homePlayer;
	}
	
	public Player getAwayPlayer(){
		return awayPlayer;
	}
	
	@Override
	public int getCode() {
		// The line-up table draws code 2 as a row with two players.
		return rowType;
	}

}
