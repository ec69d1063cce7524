/*
 * Request body with three independent setters. The ints default to 0 and the password to null,
 * which is how items left unset appear.
 */
package com.sm.dto;

/**
 * 修改家人共享链接：每次只设置一项，未设置的为 0 或 null
 */
public class UserShareURLDTO {
    int state;//1 启用，2 停用
    String password;
    int type;//权限类型

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
