// Replacement for the chat SDK's client. It stands in for the sign-in service, which can't be had
// here: any non-empty user and password sign in. Results arrive later on the main thread, as a
// server's reply would.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final int ERROR_INVALID_USER = 202;
    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String currentUserName;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, Callback callback) {
        handler.post(() -> {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                callback.onError(ERROR_INVALID_USER, "user name or password is empty");
                return;
            }
            currentUserName = userName;
            callback.onSuccess();
        });
    }

    public boolean isLoggedInBefore() {
        return currentUserName != null;
    }

    public String currentUserName() {
        return currentUserName;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
