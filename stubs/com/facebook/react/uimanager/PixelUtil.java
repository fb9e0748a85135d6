package com.facebook.react.uimanager;

import android.content.res.Resources;

/** Stand-in for React Native's PixelUtil, scaling by the display density. */
public final class PixelUtil {
    private PixelUtil() {
    }

    public static float toPixelFromDIP(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
