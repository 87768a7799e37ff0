/*
 * Immutable pair of label and code. getCode fulfils IntConfig by returning the int passed at
 * construction, with no range check.
 */
package com.lanvelia.paokfc.model;

import com.lanvelia.paokfc.config.IntConfig;

import java.io.Serializable;

/**
 * A title row of the line-up table; the line-up parser gives it code 3.
 */
public class Tag2 implements IntConfig, Serializable {

	private String label;
	private int code;

	public Tag2(String label, int code) {
		this.label = label;
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int getCode() {
		return code;
	}
}
