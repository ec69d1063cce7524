/*
 * Holds one page of query results. The fields have only getters. getRecords replaces a missing
 * list with an empty one and keeps it, so anything added to the returned list stays.
 */
package com.sm.bean;

import java.util.ArrayList;

/**
 * 分页查询结果：总页数、当前页、本页的记录
 */
public class PageBPR {
    int pages;//总页数
    int current;//当前页
    ArrayList<BPRInfo> records;

    public int getPages() {
        return pages;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * 从不返回 null，服务器未返回记录时为空列表
     */
    public ArrayList<BPRInfo> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
