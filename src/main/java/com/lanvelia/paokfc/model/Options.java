/*
 * Mutable holder that is filled one setter at a time and has no constructor arguments. Until its
 * setter runs, each int field reads 0 and each string reads null. Only header, index and total
 * have getters; the other four fields can be written but not read back through this class.
 */
package com.lanvelia.paokfc.model;

/**
 * One statistic row read from the statistics page: its header, the home (index) and away (total)
 * values, and each side's percentage and colour.
 */
public class Options {

	private String header;
	private int index;
	private int total;
	private int limit;
	private String prefix;
	private int offset;
	private String suffix;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
