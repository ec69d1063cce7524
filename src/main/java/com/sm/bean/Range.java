/*
 * Checks a float against a closed interval. With min 50 and max 300, both 50 and 300 pass and 49.9
 * fails.
 */
package com.sm.bean;

/**
 * 数值的有效范围，两端都包含在内
 */
public class Range {
    float min;
    float max;

    public Range(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public boolean inThisRange(float value) {
        return value >= min && value <= max;
    }
}
