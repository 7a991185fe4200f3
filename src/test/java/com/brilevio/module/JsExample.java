/*
 * Acts as the JS side of React Native. It builds a host activity and a stub React context, picks
 * BoatModule from BoatPackage, and calls the @ReactMethod named by the property call, with params
 * from the JSON in the property params. Each screen that started is then built. The property send,
 * if set, is typed into the first fragment's input bar and sent. What each screen started and
 * shows is printed, and finally the events sent to JS. The property install adds a package, so a
 * bank app can be found.
 */
package com.brilevio.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.hyphenate.chat.ChatClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The start: plays the JS side of React Native (README). Not a test: surefire runs it only by name. */
@RunWith(RobolectricTestRunner.class)
public class JsExample {

    @Test
    public void run() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (System.getProperty("install") != null) {
            PackageInfo app = new PackageInfo();
            app.packageName = System.getProperty("install");
            shadowOf(host.getPackageManager()).installPackage(app);
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(host);
        reactContext.onHostResume(host);
        Object module = new BoatPackage().createNativeModules(reactContext).stream()
                .filter(m -> m.getName().equals("BoatModule")).findFirst().get();

        JSONObject json = new JSONObject(System.getProperty("params", "{}"));
        WritableMap params = new WritableNativeMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // JSON integers become ints; every other value, including booleans, decimals and
            // numbers too large for an int, is passed as its string. So {"userId": 42} uses
            // putInt, while {"userId": "42"} uses putString.
            if (value instanceof Integer) params.putInt(key, (Integer) value);
            else params.putString(key, String.valueOf(value));
        }
        Promise promise = value -> System.out.println("resolved: " + value);
        for (Method method : module.getClass().getMethods()) {
            // With call unset, the name check fails for every method, so nothing is called.
            if (method.getName().equals(System.getProperty("call")) && method.isAnnotationPresent(ReactMethod.class)) {
                System.out.println("JS calls BoatModule." + method.getName() + "(" + json + ")");
                // Two-argument methods are taken as (params, promise), and all others as
                // (promise).
                if (method.getParameterCount() == 2) method.invoke(module, params, promise);
                else method.invoke(module, promise);
            }
        }
        // Runs what the call posted to the main thread before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (Intent intent : started(host)) {
            // Intents that no activity in Robolectric's package manager resolves, such as ones
            // aimed at another app, are printed by started() but not built.
            if (host.getPackageManager().resolveActivity(intent, 0) == null) continue;
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(screen.get().getLocalClassName() + " shows; toast: " + ShadowToast.getTextOfLatestToast());
            List<Fragment> fragments = ((FragmentActivity) screen.get()).getSupportFragmentManager().getFragments();
            // Child 1 of the ChatFragment stub's view is the input bar: text box first, then the
            // send button.
            if (System.getProperty("send") != null) {
                ViewGroup inputBar = (ViewGroup) ((ViewGroup) fragments.get(0).getView()).getChildAt(1);
                ((EditText) inputBar.getChildAt(0)).setText(System.getProperty("send"));
                inputBar.getChildAt(1).performClick();
            }
            // Drains and prints what the screen itself started, such as BankActivity's intent to
            // the bank app.
            started(screen.get());
            System.out.println("finishing: " + screen.get().isFinishing() + "; fragments: " + fragments
                    + "; chat user: " + ChatClient.getInstance().currentUserName());
            print(screen.get().getWindow().getDecorView());
        }
        System.out.println("sent to JS: " + reactContext.sentToJs);
    }

    private static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // Each returned intent is taken off the record, so the loop ends when it is empty.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; intents.add(intent)) {
            System.out.println(activity.getLocalClassName() + " started " + intent + " " + intent.getExtras());
        }
        return intents;
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // Only an id above zero is printed by its entry name; any other prints none.
            System.out.println("  image: " + (res > 0 ? view.getResources().getResourceEntryName(res) : "none"));
        }
        // The condition checks for ViewGroup, so leaf views recurse no further.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
