/*
 * Holds one sort order for record queries: the field to sort by and whether it is ascending. Both
 * values can still be changed after construction.
 */
package com.sm.bean;

/**
 * 排序方式：按哪个字段（BPRInfo 的 JSON 字段名），是否升序
 */
public class OrderInfo {
    String field;
    boolean asc;

    public OrderInfo(String field, boolean asc) {
        this.field = field;
        this.asc = asc;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }
}
