package com.sm.bean;

/**
 * Carries only the enable flag, which is false until set.
 */
public class AdSettings {
    boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
