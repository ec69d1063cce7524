/*
 * Plain holder of one high, low and heart-rate triple, with no tie to a record or list position;
 * all three default to 0.
 */
package com.sm.bean;

/**
 * 简化的血压数据（如平均值）：高压、低压、心率
 */
public class BPRSimple {
    int high;
    int low;
    int hearts;

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getHearts() {
        return hearts;
    }

    public void setHearts(int hearts) {
        this.hearts = hearts;
    }
}
