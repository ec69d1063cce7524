/*
 * Groups up to three readings from one day into a single row of a morning/noon/evening table.
 * dateTime is fixed at construction, while each slot can be replaced through its setter.
 * getBPRInfoByIndex lets a table loop over columns 0 to 2 instead of calling the three getters.
 * Any other index, such as 3 or -1, yields null just like an empty slot, so callers must
 * null-check in both cases.
 */
package com.sm.bean;

/**
 * 医生视图的一行：一天中清晨（上午）、中午、晚上各一条记录，没有的为 null
 */
public class TraditionalRecord {
    String dateTime;
    BPRInfo swBPRInfo;//上午
    BPRInfo zwBPRInfo;//中午
    BPRInfo xwBPRInfo;//晚上

    public TraditionalRecord(String dateTime, BPRInfo swBPRInfo, BPRInfo zwBPRInfo, BPRInfo xwBPRInfo) {
        this.dateTime = dateTime;
        this.swBPRInfo = swBPRInfo;
        this.zwBPRInfo = zwBPRInfo;
        this.xwBPRInfo = xwBPRInfo;
    }

    /**
     * 按列取记录：0 上午，1 中午，2 晚上，其他为 null
     */
    public BPRInfo getBPRInfoByIndex(int index) {
        switch (index) {
            case 0:
                return swBPRInfo;
            case 1:
                return zwBPRInfo;
            case 2:
                return xwBPRInfo;
            default:
                return null;
        }
    }

    public String getDateTime() {
        return dateTime;
    }

    public BPRInfo getSwBPRInfo() {
        return swBPRInfo;
    }

    public void setSwBPRInfo(BPRInfo swBPRInfo) {
        this.swBPRInfo = swBPRInfo;
    }

    public BPRInfo getZwBPRInfo() {
        return zwBPRInfo;
    }

    public void setZwBPRInfo(BPRInfo zwBPRInfo) {
        this.zwBPRInfo = zwBPRInfo;
    }

    public BPRInfo getXwBPRInfo() {
        return xwBPRInfo;
    }

    public void setXwBPRInfo(BPRInfo xwBPRInfo) {
        this.xwBPRInfo = xwBPRInfo;
    }
}
