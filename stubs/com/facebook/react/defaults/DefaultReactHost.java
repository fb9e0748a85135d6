package com.facebook.react.defaults;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

/** Stand-in for React Native's DefaultReactHost; the new-architecture host is not rebuilt. */
public final class DefaultReactHost {
    private DefaultReactHost() {
    }

    public static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost, Object jsRuntimeFactory) {
        return new ReactHost() {
        };
    }
}
