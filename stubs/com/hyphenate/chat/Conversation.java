// Replacement for the chat SDK's conversation: its messages, in the order they came.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Message> messages = new ArrayList<>();

    /** No service names one here. */
    public OfficialAccount officialAccount() {
        return null;
    }

    public List<Message> getAllMessages() {
        return messages;
    }

    public void addMessage(Message message) {
        messages.add(message);
    }
}
