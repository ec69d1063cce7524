/*
 * Names an Activity class and carries its arguments as an untyped Gson JsonElement for the
 * receiver to interpret.
 */
package com.sm.bean.nativeaction;

import com.google.gson.JsonElement;

/**
 * 原生动作 "class" 的数据：要打开的 Activity 类名及传给它的参数
 */
public class ClassNativeBundle {
    String className;
    JsonElement bundle;

    public String getClassName() {
        return className;
    }

    public JsonElement getBundle() {
        return bundle;
    }
}
