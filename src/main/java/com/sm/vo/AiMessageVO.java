/*
 * Carries the AI assistant's reply text, read only through getMessage, with no setter.
 */
package com.sm.vo;

/**
 * AI 助手的回复
 */
public class AiMessageVO {
    String message;

    public String getMessage() {
        return message;
    }
}
