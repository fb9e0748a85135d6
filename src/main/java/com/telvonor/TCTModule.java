/*
 * Registers a React Native module whose name comes from NativeCore. Its one bridge method, start,
 * only reads the current activity and returns nothing to JavaScript.
 */
package com.telvonor;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import oiad.NativeCore;

public class TCTModule extends ReactContextBaseJavaModule {

    public TCTModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NativeCore.getString(5474);
    }

    @ReactMethod
    public void start() {
        getCurrentActivity();
    }

}
