/*
 * A single reminder on/off flag, false until setEnable is called.
 */
package com.sm.bean;

public class Remind {
	boolean enable;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
