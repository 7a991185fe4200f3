/*
 * Robolectric tests of BoatModule as JS would call it. Each test gets a fresh host activity, a
 * stub React context resumed on it, and the module made by BoatPackage, which also hands that
 * context to EventEmitter. Results come back through a promise that stores the last resolved
 * value, and started activities are read from Robolectric's record. ChatActivity and BankActivity
 * are then built from the recorded intents to follow each flow one step further.
 */
package com.brilevio.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.brilevio.bank.BankActivity;
import com.brilevio.bank.EventEmitter;
import com.brilevio.chat.ChatActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenbevio.boatapp.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BoatModuleTest {
    private Activity host;
    private ReactApplicationContext reactContext;
    private BoatModule module;
    private Object resolved;
    /**
     * Keeps only the latest value, so each check reads the result of the call just before it.
     */
    private final Promise promise = value -> resolved = value;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext = new ReactApplicationContext(host);
        // Makes host the context's current activity; with none, as in the last test, nothing gets
        // started.
        reactContext.onHostResume(host);
        module = (BoatModule) new BoatPackage().createNativeModules(reactContext).get(0);
    }

    @Test
    public void launchChatOpensChatSignedInAsGoodsUser() {
        WritableMap params = new WritableNativeMap();
        params.putInt("userId", 42);
        module.launchChat(params, promise);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // Avatar and officeMobile arrive as empty strings when the params leave them out.
        assertEquals("", intent.getStringExtra("avatar"));
        assertEquals("", intent.getStringExtra("officeMobile"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The signed-in name is the userId followed by _goods, so 42 gives 42_goods.
        assertEquals("42_goods", ChatClient.getInstance().currentUserName());
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
    }

    @Test
    public void abcPayStartsBankAppWithToken() {
        PackageInfo bankApp = new PackageInfo();
        bankApp.packageName = "com.android.bankabc";
        // Installing a package under the bank app's name is enough for the BankABCCaller stub to
        // find it.
        shadowOf(host.getPackageManager()).installPackage(bankApp);
        WritableMap params = new WritableNativeMap();
        params.putString("tokenId", "T-1");
        module.abcPay(params, promise);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BankActivity.class.getName(), intent.getComponent().getClassName());
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
        // BankActivity passes the token on to the bank app, with the method pay.
        Intent bankIntent = shadowOf(bank).getNextStartedActivity();
        assertEquals("com.android.bankabc", bankIntent.getPackage());
        assertEquals("pay", bankIntent.getStringExtra("method"));
        assertEquals("T-1", bankIntent.getStringExtra("tokenId"));
    }

    @Test
    public void registeredModuleIsBoatModuleAndItsContextCarriesEventsToJs() {
        assertEquals("BoatModule", module.getName());
        WritableMap params = new WritableNativeMap();
        params.putInt("code", 1);
        EventEmitter.sendEventToRn("payResult", params);
        EventEmitter.pageShow();
        assertEquals("[emit[payResult, {code=1}], emit[pageShow, null]]", reactContext.sentToJs.toString());

        // With no context, the next event is dropped: the count stays at 2 and EventEmitter logs
        // instead.
        EventEmitter.setReactContext(null);
        EventEmitter.pageShow();
        assertEquals(2, reactContext.sentToJs.size());
        assertEquals("ReactContext is null", ShadowLog.getLogsForTag("EventEmitter").get(0).msg);
    }

    @Test
    public void navigationBarHeightIsHalfThePlatformDimenInDpOrZeroWithoutBar() {
        module.getNavigationBarHeight(promise);
        assertEquals("{navigationBarHeight=0}", resolved.toString());
        // With no extra real height the result is 0; after the real display is made 48 pixels
        // taller than the app's area, the test expects 24.
        shadowOf(host.getWindowManager().getDefaultDisplay()).setRealHeight(host.getResources().getDisplayMetrics().heightPixels + 48);
        module.getNavigationBarHeight(promise);
        assertEquals("{navigationBarHeight=24}", resolved.toString());
    }

    @Test
    public void appInfoComesFromPackageManager() {
        module.getAppInfo(promise);
        // The expected values are those of the test build's package, with a domain key of goods.
        assertEquals("{domainKey=goods, versionName=1.6.7, versionCode=167}", resolved.toString());
    }

    @Test
    public void notificationCheckFollowsTheSystemSetting() {
        module.checkNotificationOpen(promise);
        assertEquals("{isEnabled=true}", resolved.toString());
        NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager's switch is what NotificationManagerCompat reads, so the result
        // follows it.
        shadowOf(manager).setNotificationsEnabled(false);
        module.checkNotificationOpen(promise);
        assertEquals("{isEnabled=false}", resolved.toString());
    }

    @Test
    public void openNotifySettingOpensAppNotificationSettingsInNewTask() {
        module.openNotifySetting(promise);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(host.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Compared for equality, so the new-task flag must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void openNotifySettingWithoutActivityStartsNothing() {
        reactContext.onHostResume(null);
        module.openNotifySetting(promise);
        // Looks in the application's record of started activities, since there is no activity to
        // start from.
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
    }
}
