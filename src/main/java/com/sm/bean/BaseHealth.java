/*
 * Value object for one measurement's high, low and heart-rate numbers. It converts to and from a
 * three-element array in the fixed order high, low, heart rate. The JSON-array constructor and
 * toList must keep that same order, since one reads what the other writes.
 */
package com.sm.bean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次测量的基础数据：高压、低压、心率
 */
public class BaseHealth {
    int high;//高压
    int low;//低压
    int hearts;//心率

    public BaseHealth() {
    }

    public BaseHealth(int high, int low, int hearts) {
        this.high = high;
        this.low = low;
        this.hearts = hearts;
    }

    /**
     * 由 [high,low,hearts] 形式的数组构造，缺少的项为0
     */
    public BaseHealth(JSONArray array) {
        if (array != null) {
            // optInt gives 0 for a missing or non-numeric entry, so [120,80] yields hearts 0, and
            // a null array leaves all three at 0.
            this.high = array.optInt(0);
            this.low = array.optInt(1);
            this.hearts = array.optInt(2);
        }
    }

    /**
     * 转为 [high,low,hearts]，即 ProcessInfo 中保存的形式
     */
    public List<Integer> toList() {
        List<Integer> list = new ArrayList<>();
        list.add(high);
        list.add(low);
        list.add(hearts);
        return list;
    }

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
