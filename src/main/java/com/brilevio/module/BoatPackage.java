package com.brilevio.module;

import com.brilevio.bank.EventEmitter;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers BoatModule with React Native and hands the React context to EventEmitter.
 */
public class BoatPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // EventEmitter sends every later event through this context; with no context set, an event
        // is only logged as missing.
        EventEmitter.setReactContext(reactContext);
        return Collections.singletonList(new BoatModule(reactContext));
    }
}
