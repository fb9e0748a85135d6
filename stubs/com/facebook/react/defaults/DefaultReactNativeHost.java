package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

/** Stand-in for React Native's DefaultReactNativeHost. */
public abstract class DefaultReactNativeHost extends ReactNativeHost {
    protected DefaultReactNativeHost(Application application) {
        super(application);
    }

    protected boolean isNewArchEnabled() {
        return false;
    }
}
