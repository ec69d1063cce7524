/*
 * Read-only data for an alert dialog action. The payloads are plain Objects, so each button can
 * carry a follow-up action of any shape. Both texts and payloads are null when absent, and
 * cancelable defaults to false.
 */
package com.sm.bean.nativeaction;

/**
 * 原生动作 "alert" 的数据：对话框标题、内容（HTML）、按钮文字，以及点击按钮后再执行的动作
 */
public class AlertNativeBundle {
    String title;
    String content;
    String okText;
    String cancelText;
    Object okButtonPayload;//点击确定后执行的动作
    Object cancelButtonPayload;//点击取消后执行的动作
    boolean cancelable;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOkText() {
        return okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public Object getOkButtonPayload() {
        return okButtonPayload;
    }

    public Object getCancelButtonPayload() {
        return cancelButtonPayload;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
