package com.facebook.react;

/** Stand-in for React Native's ReactHost of the new architecture, which this app leaves off. */
public interface ReactHost {
}
