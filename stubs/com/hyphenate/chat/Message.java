// Replacement for the chat SDK's text message: who sent it (this user or the other side) and its text.
package com.hyphenate.chat;

public class Message {
    public enum Direct { SEND, RECEIVE }

    private final Direct direct;
    private final String text;

    public Message(Direct direct, String text) {
        this.direct = direct;
        this.text = text;
    }

    public Direct direct() {
        return direct;
    }

    public String getText() {
        return text;
    }
}
