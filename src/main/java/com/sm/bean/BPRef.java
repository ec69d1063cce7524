/*
 * Groups upper and lower BaseHealth reference values with a reminder switch. Each getter creates
 * its object on first use and keeps it, so callers never get null and edits to the returned object
 * stick.
 */
package com.sm.bean;

public class BPRef {
	Remind remind;
	BaseHealth max;
	BaseHealth min;

	public BaseHealth getMax() {
		if (max == null) {
			max = new BaseHealth();
		}
		return max;
	}

	public void setMax(BaseHealth max) {
		this.max = max;
	}

	public BaseHealth getMin() {
		if (min == null) {
			min = new BaseHealth();
		}
		return min;
	}

	public void setMin(BaseHealth min) {
		this.min = min;
	}

	public Remind getRemind() {
		if (remind == null) {
			remind = new Remind();
		}
		return remind;
	}

	public void setRemind(Remind remind) {
		this.remind = remind;
	}

}
