/*
 * Read-only holder for the single link string of the deeplink action.
 */
package com.sm.bean.nativeaction;

/**
 * 原生动作 "deeplink" 的数据：要打开的链接（可含 ${wxid} 等占位符）
 */
public class DeepLinkNativeBundle {
    String link;

    public String getLink() {
        return link;
    }
}
