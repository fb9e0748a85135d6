package com.facebook.react.bridge;

import java.util.HashMap;

/** Stand-in for React Native's WritableMap, kept as a plain map. */
public class WritableMap extends HashMap<String, Object> {
    public void putDouble(String key, double value) {
        put(key, value);
    }
}
