/*
 * Opens a customer-service chat screen on the Hyphenate helpdesk SDK. onCreate sets the layout and
 * dark status-bar icons, wires the back and dial buttons, registers the avatar provider and then
 * logs in. The user name comes from the userId extra. A cached SDK session for that same name is
 * reused; otherwise a network login runs. Both paths end in toChatActivity. On the UI thread it
 * dismisses the shared progress dialog and attaches one ChatFragment, tagged "chatFragment", into
 * the container view.
 */
package com.brilevio.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenbevio.boatapp.R;
import com.brilevio.BaseActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

public class ChatActivity extends BaseActivity {

    private static final String TAG = ChatActivity.class.getSimpleName();

    String officeMobile;
    ChatFragment chatFragment;
    ImageView imgBack;
    ImageView imgPhone;

    public static void launchActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTranslate(true);
        initView();
        setEaseUIProvider();
        login();

    }

    private void login() {
        // userId defaults to 0 when the extra is absent. For example, userId 42 gives the user
        // name "42_goods".
        int id = getIntent().getIntExtra("userId", 0);
        String channelId = "goods";
        String userName = String.format("%d_%s", id, channelId);
        String password = "CHAT_PASSWORD_PLACEHOLDER";

        // The session is reused only when the logged-in name matches. A different user, or no
        // session at all, goes through the full login.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            if (TextUtils.equals(ChatClient.getInstance().currentUserName(), userName)) {
                // 已经登录好，直接跳到会话页面
                progressDialog = getProgressDialog();
                progressDialog.setMessage("正在联系客服，请稍等…");
                progressDialog.show();
                toChatActivity();
            } else {
                login(userName, password);
            }
        } else {
            login(userName, password);
        }
    }

    private void login(String userName, String password) {
        // Marks the wait as active. If the user cancels the dialog with back, this becomes false
        // and both callbacks return early without opening the chat or showing a toast.
        progressShow = true;
        progressDialog = getProgressDialog();
        progressDialog.setMessage("正在联系客服，请稍等…");
        if (!progressDialog.isShowing()) {
            // When the activity is already finishing, this returns before the dialog is shown and
            // before the login starts.
            if (this.isFinishing()) return;
            progressDialog.show();
        }
        // UI work in the callbacks is posted through runOnUiThread, both here and in
        // toChatActivity.
        ChatClient.getInstance().login(userName, password, new Callback() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "demo login success!");
                if (!progressShow) {
                    return;
                }
                // 登陆成功，获取数据
                toChatActivity();
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "login fail,code:" + code + ",error:" + error);
                // A failure closes the dialog and shows a toast.
                if (!progressShow) {
                    return;
                }
                // Dismissing is skipped while the activity is finishing, so no dismiss is
                // attempted on a window that is being torn down. The toast is still shown.
                runOnUiThread(() -> {
                    if (!ChatActivity.this.isFinishing())
                        progressDialog.dismiss();
                    Toast.makeText(ChatActivity.this, "联系客服失败，请稍后再试", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    String chatFragmentTAG = "chatFragment";

    private void toChatActivity() {
        runOnUiThread(() -> {
            if (!ChatActivity.this.isFinishing())
                progressDialog.dismiss();
            // 传递参数，启动聊天窗口
            Bundle fragmentArgs = new Bundle();
            String serviceImNumber = "kefuchannelimid_452814";
            Conversation conversation = ChatClient.getInstance().chatManager().getConversation(serviceImNumber);
            if(conversation.officialAccount() != null) {
                conversation.officialAccount().getName();
            }
            // The fragment is looked up by tag first, so a repeated call or a restored fragment
            // does not add a second copy. Arguments are set only on a newly created fragment.
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(chatFragmentTAG);
            if (chatFragment == null) {
                chatFragment = new ChatFragment();
                fragmentArgs.putString("extra_service_im_number", serviceImNumber);
                fragmentArgs.putBoolean("extra_show_nick", true);
                chatFragment.setArguments(fragmentArgs);
                // commitAllowingStateLoss lets the add go through even when the login callback
                // arrives after state was saved. The cost is that the transaction is not kept in
                // saved state.
                getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment, chatFragmentTAG).commitAllowingStateLoss();
            }
        });
    }

    private void setEaseUIProvider() {
        // 设置头像
        String avatar = getIntent().getStringExtra("avatar");
        // Only outgoing messages get the user's avatar, loaded as a circle with a placeholder.
        // Incoming messages keep the SDK's default handling. avatar is an empty string when
        // launchChat received none.
        UIProvider.getInstance().setUserProfileProvider((context, message, view, textView) -> {
            if(message.direct() == Message.Direct.SEND){
                Glide.with(context).load(avatar)
                        .apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop()).into(view);
            }
        });
    }

    protected void initView() {
        officeMobile = getIntent().getStringExtra("officeMobile");
        imgBack = findViewById(R.id.left_image);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgPhone = findViewById(R.id.right_image);
        imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no office number, the button does nothing. ACTION_DIAL only opens the
                // dialer with the number filled in; it does not place the call.
                if(!TextUtils.isEmpty(officeMobile)) {
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+officeMobile));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole activity directly.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the chat fragment. It is null until toChatActivity has run.
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
