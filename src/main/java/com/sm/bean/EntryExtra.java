/*
 * Extra data attached to a chart entry: its own index, the index of its data set, its x-axis index
 * and an optional id. Everything is plain fields with accessors.
 */
package com.sm.bean;

public class EntryExtra {
	String id;
	int index;
	int dateSetIndex;
	int xAxisIndex;


	/**
	 * Leaves all three indexes at 0 and id null.
	 */
	public EntryExtra() {

	}

	/**
	 * Does not set id; it stays null until setId is called.
	 */
	public EntryExtra(int index, int dateSetIndex, int xAxisIndex) {
		this.index = index;
		this.dateSetIndex = dateSetIndex;
		this.xAxisIndex = xAxisIndex;
	}

	public int getDateSetIndex() {
		return dateSetIndex;
	}

	public void setDateSetIndex(int dateSetIndex) {
		this.dateSetIndex = dateSetIndex;
	}

	public int getxAxisIndex() {
		return xAxisIndex;
	}

	public void setxAxisIndex(int xAxisIndex) {
		this.xAxisIndex = xAxisIndex;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
