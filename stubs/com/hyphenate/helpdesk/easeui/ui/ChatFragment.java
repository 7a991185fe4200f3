// Replacement for the chat UI's fragment: the conversation named by "extra_service_im_number", a row
// per message (avatar, nick, text) through UIProvider's profile provider, and a text box with a send
// button. Nothing answers by itself.
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;

public class ChatFragment extends Fragment {
    private LinearLayout messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Conversation conversation = ChatClient.getInstance().chatManager()
                .getConversation(requireArguments().getString("extra_service_im_number"));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        EditText input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        // Sending only stores the message in the in-memory conversation and adds its row; unlike
        // the real helpdesk UI, nothing goes to a chat server.
        send.setOnClickListener(v -> {
            if (input.length() == 0) return;
            Message message = new Message(Message.Direct.SEND, input.getText().toString());
            conversation.addMessage(message);
            showMessage(message);
            input.setText("");
        });
        inputBar.addView(send);
        root.addView(inputBar);

        for (Message message : conversation.getAllMessages()) {
            showMessage(message);
        }
        return root;
    }

    private void showMessage(Message message) {
        Context context = messageList.getContext();
        LinearLayout row = new LinearLayout(context);
        ImageView avatar = new ImageView(context);
        row.addView(avatar, 96, 96);
        TextView nick = new TextView(context);
        nick.setVisibility(requireArguments().getBoolean("extra_show_nick") ? View.VISIBLE : View.GONE);
        row.addView(nick);
        TextView text = new TextView(context);
        text.setText(message.getText());
        row.addView(text);
        messageList.addView(row);
        UIProvider.UserProfileProvider provider = UIProvider.getInstance().getUserProfileProvider();
        if (provider != null) {
            provider.setNickAndAvatar(context, message, avatar, nick);
        }
    }
}
