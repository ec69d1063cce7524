/*
 * Immutable pair of a tag text and the number of times it occurred, set once in the constructor.
 */
package com.sm.bean;

/**
 * 标签及其出现次数
 */
public class NoteCounter {
    String note;
    int count;

    public NoteCounter(String note, int count) {
        this.note = note;
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }
}
