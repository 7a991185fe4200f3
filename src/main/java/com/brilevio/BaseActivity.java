/*
 * Base for the app's React Native activities, with two helpers for subclasses. setTranslate draws
 * the layout behind a transparent status bar and picks dark or light status-bar icons.
 * getProgressDialog lazily builds one progress dialog per activity and reuses it. Subclasses set
 * progressShow to true before slow work; cancelling the dialog sets it back to false, so their
 * callbacks can tell that the user left the wait.
 */
package com.brilevio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.facebook.react.ReactActivity;

public abstract class BaseActivity extends ReactActivity {

    /**
     * Set true by subclasses when a wait starts. The dialog's cancel listener resets it to false.
     */
    protected boolean progressShow;
    protected ProgressDialog progressDialog;

    protected void setTranslate(boolean darkText) {

        View decorView = getWindow().getDecorView();
        // From API 21, the fullscreen-layout and stable flags let content draw under the status
        // bar with fixed insets, and the transparent colour lets it show through.
        if (Build.VERSION.SDK_INT >= 21) {
            //            改变 system bar 的背景色，status bar 变色就是这里
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Reads back the current flags so that only the light-status-bar bit changes and the
            // layout flags set above stay. For example, darkText true ORs the bit in and gives
            // dark icons; false masks it out and gives light icons.
            int systemUi = decorView.getSystemUiVisibility();
//            字体颜色 黑色，false为白色
            if (darkText) {
                systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUi);
        }
    }

    /**
     * 获取进度dialog
     */
    protected ProgressDialog getProgressDialog() {
        // Created on the first call only. Later callers get the same instance and may change its
        // message. Touching outside does not cancel it, but the back key does, which runs the
        // listener below.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }

}
