/*
 * Carries one family share link; all four fields are read-only with no setters, so values arrive
 * through field access only.
 */
package com.sm.vo;

/**
 * 家人共享链接：地址、访问密码、状态（1 启用，2 停用）、权限类型（1 或 2）
 */
public class UserShareURLVO {
    String url;
    String password;
    int state;
    int type;

    public String getUrl() {
        return url;
    }

    public String getPassword() {
        return password;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
