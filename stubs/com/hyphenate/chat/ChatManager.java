// Replacement for the chat SDK's conversation store: one conversation per id, kept in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class ChatManager {
    private final Map<String, Conversation> conversations = new HashMap<>();

    public Conversation getConversation(String id) {
        return conversations.computeIfAbsent(id, key -> new Conversation());
    }
}
