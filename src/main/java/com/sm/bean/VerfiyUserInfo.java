/*
 * Read-only message and URL pair; it has no setters or constructor arguments.
 */
package com.sm.bean;

/**
 * 用户验证（付费）提示：提示文字和付费页地址（地址中的 {wxid} 由调用方替换）
 */
public class VerfiyUserInfo {
    String msg;
    String url;

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
