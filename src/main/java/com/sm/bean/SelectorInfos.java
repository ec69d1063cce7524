/*
 * A plain bean of mixed fields with getters and setters. The Jackson annotation makes
 * deserialization skip JSON properties that have no matching field instead of failing.
 */
package com.sm.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectorInfos {
	long grm;
	String 替;
	int digits;
	String 和;
	byte aByte;
	String[] t;
	public long getGrm() {
		return grm;
}

	public void setGrm(long grm) {
		this.grm = grm;
	}

	public String get替() {
		return 替;
	}

	public void set替(String s) {
		替 = s;
	}

	public int getDigits() {
		return digits;
	}

	public void setDigits(int digits) {
		this.digits = digits;
	}

	public String get和() {
		return 和;
	}

	public void set和(String s) {
		和 = s;
	}

	public byte getaByte() {
		return aByte;
	}

	public void setaByte(byte aByte) {
		this.aByte = aByte;

	}

	/**
	 * Returns the stored array itself, so a caller's changes to its elements alter this object.
	 */
	public String[] getT() {
		return t;
	}

	public void setT(String[] t) {
		this.t = t;
	}
}
