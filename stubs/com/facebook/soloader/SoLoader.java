package com.facebook.soloader;

import android.content.Context;

import com.facebook.react.soloader.OpenSourceMergedSoMapping;

/** Stand-in for SoLoader: React Native's native libraries do not exist here, so nothing loads. */
public final class SoLoader {
    private SoLoader() {
    }

    public static void init(Context context, OpenSourceMergedSoMapping mapping) {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }
}
