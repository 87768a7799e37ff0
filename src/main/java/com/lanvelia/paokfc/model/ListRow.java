/*
 * Holds one row of the player bio list with two texts and a CellType, all set by the constructor.
 * There are no setters, so a row never changes after it is created.
 */
package com.lanvelia.paokfc.model;

/**
 * One row of the player bio list: up to four texts and the kind of cell that shows them.
 */
public class ListRow {

	private String textOne;
	private String textTwo;
	private String textThree;
	private String textFour;
	private CellType cellType;

	public ListRow(String textOne, String textTwo, CellType cellType) {
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.cellType = cellType;
	}

	public CellType getCellType() {
		return cellType;
	}

	public String getTextOne() {
		return textOne;
	}

	public String getTextTwo() {
		return textTwo;
	}

	public String getTextThree() {
		return textThree;
	}

	public String getTextFour() {
		return textFour;
	}
}
