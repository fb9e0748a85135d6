package com.facebook.react.uimanager;

/** Stand-in for React Native's ViewManager; this app registers none. */
public abstract class ViewManager<T, C> {
}
