/*
 * Immutable snapshot of app and user values, built by MyApplication.getBaseAppInfo. Null inputs
 * become empty strings, so placeholder replacement never inserts the text null.
 */
package com.sm.bean;

/**
 * 应用与当前用户的基本信息，用于替换原生动作链接中的 ${wxid}、${uid}、${buildVersionCode} 等占位符
 */
public class BaseAppInfo {
    String wxid;
    String uid;
    int versionCode;
    String versionName;
    String token;

    /**
     * 未知的项（如手机号登录的用户没有 wxid）保存为空串，替换占位符时即为空
     */
    public BaseAppInfo(String wxid, String uid, int versionCode, String versionName, String token) {
        this.wxid = wxid == null ? "" : wxid;
        this.uid = uid == null ? "" : uid;
        this.versionCode = versionCode;
        this.versionName = versionName == null ? "" : versionName;
        this.token = token == null ? "" : token;
    }

    public String getWxid() {
        return wxid;
    }

    public String getUid() {
        return uid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getToken() {
        return token;
    }
}
