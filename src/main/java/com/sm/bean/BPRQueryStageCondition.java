/*
 * One time range of a stage query; a list of these forms the body of APIService.queryStage.
 */
package com.sm.bean;

/**
 * 阶段查询的一个时间段，时间格式 "yyyy-MM-dd HH:mm:ss"
 */
public class BPRQueryStageCondition {
    String startDT;
    String endDT;

    public BPRQueryStageCondition(String startDT, String endDT) {
        this.startDT = startDT;
        this.endDT = endDT;
    }

    public String getStartDT() {
        return startDT;
    }

    public String getEndDT() {
        return endDT;
    }
}
