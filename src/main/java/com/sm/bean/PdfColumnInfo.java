/*
 * Describes one column of a PDF table: its title, a column id taken from the COL_ constants, and a
 * float weight. The constants give each column kind a distinct id from 1 to 11.
 */
package com.sm.bean;

public class PdfColumnInfo {
    public static final int COL_DATE=1;//日期
    public static final int COL_HIGH=2;//高压
    public static final int COL_LOW=3;//低压
    public static final int COL_HEART=4;//心率
    public static final int COL_ARM=5;//测量部位
    public static final int COL_SENCES=6;//场景
    public static final int COL_FELLING=7;//感受

    /**
     * These ids continue the sequence at 8 to 11; a new column needs an unused value so it stays
     * distinguishable from the others.
     */
    public static final int COL_XT=8;
    public static final int COL_XZ=9;
    public static final int COL_WEIGHT=10;
    public static final int COL_NOTE=11;

    String colName;
    int colId;
    float weight;

    /**
     * Stores the values as given and does not check colId against the COL_ constants.
     */
    public PdfColumnInfo(String colName, int colId, float weight) {
        this.colName = colName;
        this.colId = colId;
        this.weight = weight;
    }

    public int getColId() {
        return colId;
    }

    public void setColId(int colId) {
        this.colId = colId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }


}
