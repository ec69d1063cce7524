/*
 * Body of APIService.queryNote, serialised by Gson. The user id and the start and end bounds are
 * set separately, and any left null are omitted from the JSON because MyRetrofit's Gson does not
 * write nulls.
 */
package com.sm.bean;

/**
 * 笔记的查询条件，时间格式 "yyyy-MM-dd HH:mm:ss"
 */
public class NoteQueryCondition {
    String userid;
    String startDT;
    String endDT;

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
}
