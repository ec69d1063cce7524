package com.sm.bean.remoteSetting;

/**
 * The enable flag is false until set. The startup ad is created empty when missing, so
 * getStartupAd never returns null.
 */
public class AdSettings {
    boolean enable;
    StartupAd startupAd;//开屏广告
    InnerPageAd innerPageAd;//页内广告
    boolean noInnerPageAd;//不显示页内广告

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public StartupAd getStartupAd() {
        if (startupAd == null) {
            startupAd = new StartupAd();
        }
        return startupAd;
    }

    public InnerPageAd getInnerPageAd() {
        return innerPageAd;
    }

    public boolean isNoInnerPageAd() {
        return noInnerPageAd;
    }

    /**
     * 开屏广告：force 为真时必须点击广告才能进入，text 为提示文字（HTML）
     */
    public static class StartupAd {
        boolean force;
        String text;

        public boolean isForce() {
            return force;
        }

        public String getText() {
            return text;
        }
    }
}
