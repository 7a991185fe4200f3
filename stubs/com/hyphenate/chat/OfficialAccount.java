// Replacement for the chat SDK's official account of a conversation.
package com.hyphenate.chat;

public class OfficialAccount {
    private String name;

    public String getName() {
        return name;
    }
}
