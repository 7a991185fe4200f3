/*
 * Static bridge from native code to React Native's JavaScript device events. setReactContext must
 * store the context first. Before that, sends are logged and dropped.
 */
package com.brilevio.bank;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventEmitter {

    private static final String TAG = "EventEmitter";

    public static ReactApplicationContext mReactContext;

    public static void setReactContext(ReactApplicationContext mReactContext) {
        EventEmitter.mReactContext = mReactContext;
    }

    public static void pageShow() {
        // Sends no payload. JavaScript listeners subscribe under the name "pageShow".
        sendEventToRn("pageShow", null);
    }

    public static void sendEventToRn(String eventName, Object params) {
        if (mReactContext == null) {
            Log.e(TAG, "ReactContext is null");
            return;
        }
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
