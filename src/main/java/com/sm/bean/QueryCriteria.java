/*
 * Collects the filters for a record-list query. Dates are held as Date objects and tags as JSON
 * text, so every field is a plain value. setNotes serialises the array, so editing an array
 * returned by getNotes changes nothing until it is passed back through setNotes. The three int
 * filters start at 0 when never set.
 */
package com.sm.bean;

import com.sm.utils.JSONFactory;

import org.json.JSONArray;

import java.util.Date;

/**
 * 记录列表的查询条件：日期范围、每天的时段、测量部位/感受/场景（0为不限）和标签
 */
public class QueryCriteria {
    /**
     * The start and end of the date range have setters but no getters here, so they are written
     * and never read in this class.
     */
    Date startTime;
    Date endTime;
    Date timeRangeFrom;//时段开始，null 表示全天
    Date timeRangeTo;//时段结束
    int arm;
    int feel;
    int scene;
    /**
     * 标签以 JSON 数组文本保存，便于随本对象一起转为 JSON
     */
    String notes;

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getTimeRangeFrom() {
        return timeRangeFrom;
    }

    public void setTimeRangeFrom(Date timeRangeFrom) {
        this.timeRangeFrom = timeRangeFrom;
    }

    public Date getTimeRangeTo() {
        return timeRangeTo;
    }

    public void setTimeRangeTo(Date timeRangeTo) {
        this.timeRangeTo = timeRangeTo;
    }

    public int getArm() {
        return arm;
    }

    public void setArm(int arm) {
        this.arm = arm;
    }

    public int getFeel() {
        return feel;
    }

    public void setFeel(int feel) {
        this.feel = feel;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * 每次解析出新的数组，从不返回 null（无标签时为空数组）
     */
    public JSONArray getNotes() {
        return JSONFactory.safeParseJSONArray(notes);
    }

    public void setNotes(JSONArray notes) {
        // A null array clears the tags; any other array is stored as its JSON text.
        this.notes = notes == null ? null : notes.toString();
    }
}
