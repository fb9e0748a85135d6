/*
 * Exposes the analytics SDK's start call to React Native JavaScript as module "SmartUX"; the
 * promise resolves with null on success or is rejected with code E_SMARTUX and the thrown
 * exception.
 */
package com.telvonor.smartux;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import ic.vnpt.analytics.heatmap.SmartUX;

public class SmartUXModule extends ReactContextBaseJavaModule {

    SmartUXModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SmartUX";
    }

    /** Starts the SDK with the project's key and the tracking server's base URL. */
    @ReactMethod
    public void start(String projectKey, String urlTracking, Promise promise) {
        try {
            // getCurrentActivity can be null; SmartUX.start then hooks only activities resumed
            // later.
            SmartUX.start(getReactApplicationContext(), projectKey, urlTracking, getCurrentActivity());
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject("E_SMARTUX", e);
        }
    }
}
