/*
 * Holds one line of the AI chat: whether the user sent it, its text, and whether it is a
 * placeholder shown while the AI is still thinking.
 */
package com.sm.bean;

public class AiChatMessage {
    boolean userMessage;
    String message;
    boolean isThinking;//ai 正在思考 中
    /**
     * Marks the message as the user's own and leaves isThinking false.
     */
    public AiChatMessage(String m) {
        userMessage=true;
        message=m;
    }
    /**
     * Leaves userMessage false, so this builds a non-user message, optionally in the thinking
     * state.
     */
    public AiChatMessage(String m,boolean isThinking) {
        message=m;
        this.isThinking=isThinking;
    }

    public AiChatMessage(boolean userMessage, String message, boolean isThinking) {
        this.userMessage = userMessage;
        this.message = message;
        this.isThinking = isThinking;
    }

    public boolean isUserMessage() {
        return userMessage;
    }

    public void setUserMessage(boolean userMessage) {
        this.userMessage = userMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isThinking() {
        return isThinking;
    }

    public void setThinking(boolean thinking) {
        isThinking = thinking;
    }
}
