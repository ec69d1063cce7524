/*
 * Read-only settings for an in-page web ad. When absent, enable is false, pattern and url are
 * null, and the aspect ratio is 0.
 */
package com.sm.bean.remoteSetting;

/**
 * 页内广告（网页）：pattern 为按打开次数轮转的开关串，如 "101" 表示第1、3次显示；
 * webviewAspectRatio 为宽高比，0 表示不调整高度
 */
public class InnerPageAd {
    boolean enable;
    String pattern;
    String url;
    float webviewAspectRatio;

    public boolean isEnable() {
        return enable;
    }

    public String getPattern() {
        return pattern;
    }

    public String getUrl() {
        return url;
    }

    public float getWebviewAspectRatio() {
        return webviewAspectRatio;
    }
}
