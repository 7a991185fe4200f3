/*
 * Robolectric tests of ChatActivity, which signs in to the chat client as the user from its intent
 * and then puts a ChatFragment into R.id.container. The ChatClient stub posts sign-in replies to
 * the main looper, so tests idle that looper before looking for the fragment. ChatClient is a
 * singleton, so a user signed in by one launch is still signed in for the next. The tests also
 * cover the dial button, the status bar, closing, and the avatar given to sent messages.
 */
package com.brilevio.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevio.boatapp.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Runs only onCreate, so the sign-in reply is still queued on the main looper.
     */
    private static ActivityController<ChatActivity> create(int userId, String officeMobile) {
        Intent intent = new Intent().putExtra("userId", userId).putExtra("officeMobile", officeMobile);
        return Robolectric.buildActivity(ChatActivity.class, intent).create();
    }

    private static ChatActivity launch(int userId, String officeMobile) {
        // Runs start-up through to visible, then idles the looper so the sign-in reply and the
        // fragment commit are done before returning.
        ChatActivity chat = create(userId, officeMobile).start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    @Test
    public void sameUserReusesSessionWithoutNewSignIn() {
        launch(42, "");
        ActivityController<ChatActivity> again = create(42, "");
        // The latest dialog is the one from the first launch, already closed; a new sign-in would
        // have left a dialog showing here.
        assertFalse("no sign-in pending", ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
    }

    @Test
    public void cancellingTheDialogDropsThePendingSignIn() {
        ActivityController<ChatActivity> chat = create(7, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling before the looper runs means the sign-in reply comes after the cancel, and no
        // chat is expected.
        shadowOf(dialog).getOnCancelListener().onCancel(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chat.get().getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void signInEndingAfterStopStillAddsTheChat() {
        // The activity is stopped before the looper delivers the sign-in reply, yet the fragment
        // is still expected afterwards.
        ActivityController<ChatActivity> chat = create(8, "").start().resume().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
    }

    @Test
    public void phoneImageDialsOfficeMobileOnlyWhenGiven() {
        ChatActivity chat = launch(42, "95599");
        chat.findViewById(R.id.right_image).performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95599", dial.getDataString());

        // With an empty officeMobile the right image does nothing, so no dial intent is recorded.
        ChatActivity noNumber = launch(42, "");
        noNumber.findViewById(R.id.right_image).performClick();
        assertNull(shadowOf(noNumber).getNextStartedActivity());
    }

    @Test
    public void transparentStatusBarWithDarkIconsAndLeftImageOrBackKeyClose() {
        ChatActivity chat = launch(42, "");
        assertEquals(Color.TRANSPARENT, chat.getWindow().getStatusBarColor());
        int flags = chat.getWindow().getDecorView().getSystemUiVisibility();
        // The light-status-bar flag asks for dark icons; the mask checks that bit alone.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        chat.findViewById(R.id.left_image).performClick();
        assertTrue(chat.isFinishing());
        ChatActivity other = launch(42, "");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void sentMessagesGetTheAvatarPlaceholderAndReceivedOnesAreLeftAlone() {
        ChatActivity chat = launch(42, "");
        ViewGroup fragmentView = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The indexes follow the ChatFragment stub's layout: child 0 is the scroll view holding
        // the message list, and child 1 is the input bar with the text box, then the send button.
        ViewGroup inputBar = (ViewGroup) fragmentView.getChildAt(1);
        ((EditText) inputBar.getChildAt(0)).setText("hello");
        inputBar.getChildAt(1).performClick();
        ViewGroup rows = (ViewGroup) ((ViewGroup) fragmentView.getChildAt(0)).getChildAt(0);
        // The last row is the message just sent, and each row's first child is its avatar.
        ImageView avatar = (ImageView) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
        assertEquals(R.drawable.hd_default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        ImageView received = new ImageView(chat);
        // Calls the provider that ChatActivity registered directly, with a received message, to
        // show that it leaves that avatar empty.
        UIProvider.getInstance().getUserProfileProvider().setNickAndAvatar(chat,
                new Message(Message.Direct.RECEIVE, "hi"), received, new TextView(chat));
        assertNull(received.getDrawable());
    }
}
