/*
 * Carries the AI seat state read from the server; only state has a setter, and endDateTime and
 * stateMessage are read-only.
 */
package com.sm.vo;

/**
 * AI 助手的状态：state 为0表示空闲，否则正在为他人服务直到 endDateTime（"yyyy-MM-dd HH:mm:ss"）
 */
public class AiStateVO {
    int state;
    /**
     * Read in the tests by cutting off the first 11 characters, which leaves the HH:mm:ss part.
     */
    String endDateTime;
    String stateMessage;//服务器给出的提示，为空时用默认提示

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getStateMessage() {
        return stateMessage;
    }
}
