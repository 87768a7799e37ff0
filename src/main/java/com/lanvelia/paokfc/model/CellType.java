package com.lanvelia.paokfc.model;

/**
 * A CellType is a type which can hold information about
 * a cell.
 *
 */
public enum CellType {
	/**
	 * The header of a table row
	 */
	CELL_TYPE_HEADER(0),
	/**
	 * A Bio Cell
	 */
	CELL_TYPE_BIO(1),
	/**
	 * Details Cell
	 */
	CELL_TYPE_DETAILS(2),
	/**
	 * First info cell
	 */
	CELL_TYPE_FIRST_INFO(3),
	/**
	 * The First Info header
	 */
	CELL_TYPE_FIRST_INFO_HEADER(4),
	/**
	 * The headre of the career 
	 */
	CELL_TYPE_CAREER_HEADER(5),
	/**
	 * The career for a season
	 */
	CELL_TYPE_CAREER(6),
	/**
	 * The national teams cell
	 */
	CELL_TYPE_NATIONAL_TEAMS(7);
	
	/**
	 * The number given to each constant, 0 to 7. getValue returns this number, not ordinal(),
	 * although the two match for the current order.
	 */
	private final int value;
	
	CellType(final int value) {
		this.value = value;
	}
	
	/**
	 * 
	 * @return an int value representing the cell type
	 */
	public int getValue(){
		return this.value;
	}
}
