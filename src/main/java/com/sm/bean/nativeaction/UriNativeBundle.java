/*
 * Read-only holder for the single URI string of the uri action.
 */
package com.sm.bean.nativeaction;

/**
 * 原生动作 "uri" 的数据：交给系统打开的地址
 */
public class UriNativeBundle {
    String uri;

    public String getUri() {
        return uri;
    }
}
