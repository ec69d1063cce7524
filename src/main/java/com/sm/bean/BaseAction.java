/*
 * Action filled by Gson; data stays a raw JSON tree so each actionType can read its own shape.
 */
package com.sm.bean;

import com.google.gson.JsonElement;

/**
 * 一个原生动作：{"actionType":"deeplink|class|alert|uri","data":{...}}，由 WebViewActionProcess 执行
 */
public class BaseAction {
    String actionType;
    JsonElement data;

    public String getActionType() {
        return actionType;
    }

    public JsonElement getData() {
        return data;
    }
}
