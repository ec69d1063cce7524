/*
 * Text for a selectable item with an optional text colour and background resource. Both of those
 * start at -1, and the constructors that omit them keep that value.
 */
package com.sm.bean;

public class SelectorInfo {
	String text;
	int textColor =-1;


	int backgroudResource=-1;

	public SelectorInfo() {
	}

	public SelectorInfo(String text) {
		this.text = text;
	}

	public SelectorInfo(String text, int textColor) {
		this.text = text;
		this.textColor = textColor;
	}

	public SelectorInfo(String text, int textColor, int backgroudResource) {
		this.text = text;
		this.textColor = textColor;
		this.backgroudResource = backgroudResource;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getBackgroudResource() {
		return backgroudResource;
	}

	public void setBackgroudResource(int backgroudResource) {
		this.backgroudResource = backgroudResource;
	}

}
