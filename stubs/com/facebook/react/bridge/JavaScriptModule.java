package com.facebook.react.bridge;

/** Stand-in for React Native's JavaScriptModule marker. */
public interface JavaScriptModule {
}
