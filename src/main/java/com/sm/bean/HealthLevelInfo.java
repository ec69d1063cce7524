/*
 * Holds one band of pressure values as start and end bounds for high pressure and for low
 * pressure.
 */
package com.sm.bean;

public class HealthLevelInfo {
    int highStart;
    /**
     * Spelled hightEnd here and in getHightEnd and setHightEnd, so a rename has to change all
     * three together.
     */
    int hightEnd;
    int lowStart;
    int lowEnd;

    /**
     * Stores the four bounds as given, without checking that each start is below its end.
     */
    public HealthLevelInfo(int highStart, int hightEnd, int lowStart, int lowEnd) {
        this.highStart = highStart;
        this.hightEnd = hightEnd;
        this.lowStart = lowStart;
        this.lowEnd = lowEnd;
    }

    public int getHighStart() {
        return highStart;
    }

    public void setHighStart(int highStart) {
        this.highStart = highStart;
    }

    public int getHightEnd() {
        return hightEnd;
    }

    public void setHightEnd(int hightEnd) {
        this.hightEnd = hightEnd;
    }

    public int getLowStart() {
        return lowStart;
    }

    public void setLowStart(int lowStart) {
        this.lowStart = lowStart;
    }

    public int getLowEnd() {
        return lowEnd;
    }

    public void setLowEnd(int lowEnd) {
        this.lowEnd = lowEnd;
    }
}
