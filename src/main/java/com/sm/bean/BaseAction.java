package com.sm.bean;

/**
 * 一个原生动作：{"actionType":"deeplink|class|alert|uri","data":{...}}，由 WebViewActionProcess 执行
 */
public class BaseAction {
    String actionType;
    Object data;

    public String getActionType() {
        return actionType;
    }

    public Object getData() {
        return data;
    }
}
