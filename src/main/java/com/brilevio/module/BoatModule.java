/*
 * React Native module, exposed as "BoatModule", whose methods answer JavaScript through promises.
 * launchChat and abcPay copy a JS map into a Bundle, with defaults for missing keys, and start
 * ChatActivity or BankActivity from the current activity. The other methods report the navigation
 * bar height in dp, the build flavor and package version, and whether notifications are enabled,
 * or open the system notification settings. Most depend on getCurrentActivity(). launchChat and
 * abcPay fail through requireNonNull when it is null.
 */
package com.brilevio.module;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.fenbevio.boatapp.BuildConfig;
import com.brilevio.bank.BankActivity;
import com.brilevio.chat.ChatActivity;
import com.brilevio.util.NotificationsUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Objects;

class BoatModule extends ReactContextBaseJavaModule {
    private static final String TAG = BoatModule.class.getSimpleName();

    private ReactApplicationContext reactContext;

    /**
     * Read once from system resources when the class loads, for example 3.0 on a 480 dpi screen.
     * pxToDp relies on it.
     */
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public BoatModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void launchChat(ReadableMap params, Promise promise) {
        Log.d(TAG, "launchChat: ----->" + params);
        // Missing keys become 0 or an empty string, so ChatActivity always receives every extra.
        int userId = params.hasKey("userId") ? params.getInt("userId") : 0;
        String avatar = params.hasKey("avatar") ? params.getString("avatar") : "";
        String officeMobile = params.hasKey("officeMobile") ? params.getString("officeMobile") : "";
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("avatar", avatar);
        bundle.putString("officeMobile", officeMobile);
        // The promise resolves as soon as the activity is started, not when the chat ends.
        ChatActivity.launchActivity(Objects.requireNonNull(getCurrentActivity()), bundle);
        promise.resolve(null);
    }

    @ReactMethod
    public void abcPay(ReadableMap params, Promise promise) {
        String tokenId = params.hasKey("tokenId") ? params.getString("tokenId") : "";
        Bundle bundle = new Bundle();
        bundle.putString("tokenId", tokenId);
        BankActivity.launchActivity(Objects.requireNonNull(getCurrentActivity()), bundle);
        promise.resolve(null);
    }

    @ReactMethod
    public void getNavigationBarHeight(Promise promise) {
        WritableMap result = new WritableNativeMap();
        Resources resources = getCurrentActivity().getResources();
        // When no navigation bar is detected, this returns 0 without any resource lookup.
        if (!isNavigationBarShow()) {
            result.putInt("navigationBarHeight", 0);
            promise.resolve(result);
            return;
        }
        // Looks up the platform's own dimension by name in the "android" package.
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        //获取NavigationBar的高度
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        //取高度的一半
        navigationBarHeight = navigationBarHeight/2;
        // Example: 144 px at density 3.0 is halved to 72, then 72 / 3.0 + 0.5 = 24.5, which
        // truncates to 24 dp.
        result.putInt("navigationBarHeight", pxToDp(navigationBarHeight));
        promise.resolve(result);
    }

    public static int pxToDp(final float pxValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest whole dp. For
        // example, 100 px at density 2.625 gives 38.1 + 0.5, which truncates to 38.
        return (int) (pxValue / DENSITY + 0.5f);
    }

    public boolean isNavigationBarShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//虚拟键的view,为了判断是否显示了虚拟键
            Display display = getCurrentActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // getSize leaves out system decoration while getRealSize covers the whole display.
            // Unequal heights, such as 2340 real against 2201 usable, are taken to mean a
            // navigation bar is shown.
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(getCurrentActivity()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // On older devices, having neither a permanent menu key nor a hardware back key is
            // taken to mean on-screen keys are shown.
            return !(menu || back);
        }
    }

    @ReactMethod
    public void getAppInfo(Promise promise) {
        WritableMap result = new WritableNativeMap();
        // domainKey carries the product flavor name of the build.
        result.putString("domainKey", BuildConfig.FLAVOR);
        String versionName = "";
        int versionCode = 0;
        // Any failure is printed, and the promise still resolves with an empty versionName and
        // versionCode 0.
        try {
            PackageInfo packageInfo = getCurrentActivity().getPackageManager()
                    .getPackageInfo(getCurrentActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.putString("versionName", versionName);
        result.putInt("versionCode", versionCode);
        promise.resolve(result);
    }

    @ReactMethod
    public void checkNotificationOpen(Promise promise) {
        WritableMap result = new WritableNativeMap();
        // The answer goes under the key "isEnabled", computed from the application context rather
        // than the current activity.
        result.putBoolean("isEnabled",
                NotificationsUtils.isNotificationEnabled(reactContext));
        promise.resolve(result);
    }

    @ReactMethod
    public void openNotifySetting(Promise promise) {
        // Nothing is opened when there is no foreground activity or no stored context.
        if (this.getCurrentActivity() == null) {
            return;
        }
        ReactApplicationContext context = reactContext;
        if (context == null) {
            return;
        }
        String pkg = context.getApplicationContext().getPackageName();
        ApplicationInfo appInfo = context.getApplicationContext().getApplicationInfo();

        Intent localIntent = new Intent();
        // 直接跳转到应用通知设置的代码：
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // API 26 and later use the platform's package extra for the app's notification page.
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0引导
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // API 21 to 25 use the same action with the "app_package" and "app_uid" extras
            // instead.
            localIntent.putExtra("app_package", pkg);
            localIntent.putExtra("app_uid", appInfo.uid);
        } else {
            // 其他
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Older versions open the app details page, addressed by a package URI.
            localIntent.setData(Uri.fromParts("package", pkg, null));
        }
        // NEW_TASK is set on the intent before the current activity starts it.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getCurrentActivity().startActivity(localIntent);
        promise.resolve(null);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name.
        return "BoatModule";
    }
}
