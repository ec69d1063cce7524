/*
 * Immutable description of one record-list column, set entirely in the constructor. dataType
 * selects whether the named field's value is treated as a number or a date.
 */
package com.sm.bean;

/**
 * 记录列表的一列：位置（0-5）、是否显示、对应 BPRInfo 的字段名、标题、数据类型
 */
public class ColSetting {
    public enum DataType {
        numberic,//数值
        date//日期
    }

    int colIndex;
    boolean enable;
    String filed;//BPRInfo 的 JSON 字段名
    String title;
    DataType dataType;

    public ColSetting(int colIndex, boolean enable, String filed, String title, DataType dataType) {
        this.colIndex = colIndex;
        this.enable = enable;
        this.filed = filed;
        this.title = title;
        this.dataType = dataType;
    }

    public int getColIndex() {
        return colIndex;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getFiled() {
        return filed;
    }

    public String getTitle() {
        return title;
    }

    public DataType getDataType() {
        return dataType;
    }
}
