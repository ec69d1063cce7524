package com.sm.inter;

/**
 * Reports whether a photo was saved.
 */
public interface OnSavePhoto {
    /**
     * 图片保存结果，true 表示已保存。
     */
    void onStateChange(boolean isSaved);
}
