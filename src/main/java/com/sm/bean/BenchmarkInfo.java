/*
 * Holds an on/off flag and a lower and an upper BaseHealth benchmark, which
 * User.getBenchmarkObject fills from a JSON string.
 */
package com.sm.bean;

public class BenchmarkInfo {
    boolean enable;
    BaseHealth minBenchmark;//最小值基准
    BaseHealth maxBenchmark;//最大值基准

    /**
     * Creates and keeps an empty BaseHealth on the first read, so this never returns null, even
     * after setMinBenchmark(null).
     */
    public BaseHealth getMinBenchmark() {

        if (minBenchmark == null)
            minBenchmark = new BaseHealth();
        return minBenchmark;
    }

    public void setMinBenchmark(BaseHealth minBenchmark) {
        this.minBenchmark = minBenchmark;
    }

    /**
     * Uses the same lazy creation as getMinBenchmark, so callers can read fields without a null
     * check.
     */
    public BaseHealth getMaxBenchmark() {

        if (maxBenchmark == null)
            maxBenchmark = new BaseHealth();
        return maxBenchmark;
    }

    public void setMaxBenchmark(BaseHealth maxBenchmark) {
        this.maxBenchmark = maxBenchmark;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
