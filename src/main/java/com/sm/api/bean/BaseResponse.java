/*
 * Generic envelope that Gson fills from each server reply, holding status code, message and typed
 * payload. The two-argument constructor builds a reply locally when there is no server body.
 */
package com.sm.api.bean;

/**
 * 服务器统一返回格式：{code, msg, data}，code==200 表示成功
 */
public class BaseResponse<T> {
    private boolean success;//本地构造时使用（如网络超时）
    private int code;
    private String msg;
    private T data;

    public BaseResponse() {
    }

    public BaseResponse(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
