package com.sm.bean.nativeaction;

/**
 * 原生动作 "class" 的数据：要打开的 Activity 类名及传给它的参数
 */
public class ClassNativeBundle {
    String className;
    Object bundle;

    public String getClassName() {
        return className;
    }

    public Object getBundle() {
        return bundle;
    }
}
