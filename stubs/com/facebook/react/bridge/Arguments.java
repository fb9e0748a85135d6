package com.facebook.react.bridge;

/** Stand-in for React Native's Arguments. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableMap();
    }
}
