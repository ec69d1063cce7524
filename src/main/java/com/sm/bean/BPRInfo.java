/*
 * One blood-pressure record: high and low pressure and heart rate, optional glucose, triglyceride
 * and weight values, tags, the measurement process, owner identifiers and a display colour. The
 * process and tags getters create an empty object on the first call and store it, so they never
 * return null. Callers can therefore fill the returned object in place to edit the record.
 */
package com.sm.bean;

import java.util.ArrayList;
import java.util.List;

public class BPRInfo {
    private int high;
    private int low;
    private int hearts;
    private String date;
    /**
     * Stored as plain int codes; the meaning of each value is not defined in this class.
     */
    private int arm;
    private int feel;
    private  int scene;//场景
    private float glu;//血糖
    private float tg;//甘油三脂
    private float weight;

    private List<String> tags;//标签
    private String id;
    private String userid;
    private ProcessInfo process;//过程

    private String wxunionid;
    private String bmobuserid;


    /**
     * A display colour value that no constructor sets, so it is 0 until setBackgroundColor is
     * called.
     */
    private int backgroundColor;

    public BPRInfo() {
    }

    /**
     * Sets only the three core readings; the floats stay 0 and the strings and lists stay null
     * until their setters or lazy getters run.
     */
    public BPRInfo(int high, int low, int hearts) {
        this.high = high;
        this.low = low;
        this.hearts = hearts;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getHearts() {
        return hearts;
    }

    public void setHearts(int hearts) {
        this.hearts = hearts;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
     * Creates and keeps an empty ProcessInfo when none is set, so even a record without a process
     * gains one after this call.
     */
    public ProcessInfo getProcess() {
        if (process == null) {
            process = new ProcessInfo();
        }
        return process;
    }

    /**
     * Passing null is allowed; the next getProcess call replaces it with a fresh empty
     * ProcessInfo.
     */
    public void setProcess(ProcessInfo process) {
        this.process = process;
    }

    public String getWxunionid() {
        return wxunionid;
    }

    public void setWxunionid(String wxunionid) {
        this.wxunionid = wxunionid;
    }

    public String getBmobuserid() {
        return bmobuserid;
    }

    public void setBmobuserid(String bmobuserid) {
        this.bmobuserid = bmobuserid;
    }

    public float getTg() {
        return tg;
    }

    public void setTg(float tg) {
        this.tg = tg;
    }

    public float getGlu() {
        return glu;
    }

    public void setGlu(float glu) {
        this.glu = glu;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Same lazy creation as getProcess: adding to the returned list changes this record's tags
     * directly.
     */
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
