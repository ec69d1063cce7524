/*
 * Note record shared by the note list and the save and query endpoints. The client sets the user
 * id, text and image, while id and date have no setters and are only filled from server JSON.
 */
package com.sm.bean;

import com.sm.bean.user.UserProfile;

import cn.bmob.v3.BmobObject;

/**
 * 健康笔记：文字加一张图片（image1 为 OSS 地址）
 */
public class Note extends BmobObject {
    String id;
    String userid;
    String note;
    String image1;
    String date;//时间 "yyyy-MM-dd HH:mm:ss"，新笔记由服务器填写

    public Note(String userid, String note) {
        this.userid = userid;
        this.note = note;
    }

    public Note(UserProfile user, String note) {
        // Reads user.getId(), so user must not be null.
        this(user.getId(), note);
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }
}
