/*
 * Body of APIService.query, serialised by Gson field by field. Null string filters are left out of
 * the JSON, while the int filters are always sent, including 0. pageIndex selects the page, so the
 * same object can serve later pages by changing only that field.
 */
package com.sm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压记录的查询条件（分页）。时间为 "yyyy-MM-dd HH:mm:ss"，时段为 "HH:mm:ss"，
 * arm/feel/scene 为0表示不限，tags 为空表示不按标签过滤
 */
public class BPRQueryCondition {
    String userid;
    String startDT;//开始日期
    String endDT;//结束日期
    String startTime;//每天的开始时段
    String endTime;//每天的结束时段
    int arm;
    int feel;
    int scene;
    /**
     * Starts as an empty list, but JSON carrying tags as null can leave it null, which getTags
     * repairs.
     */
    List<String> tags = new ArrayList<>();//标签
    int pageIndex;//页码，从1开始

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStartDT() {
        return startDT;
    }

    public void setStartDT(String startDT) {
        this.startDT = startDT;
    }

    public String getEndDT() {
        return endDT;
    }

    public void setEndDT(String endDT) {
        this.endDT = endDT;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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
     * 从不返回 null，调用方直接向其中添加标签
     */
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
