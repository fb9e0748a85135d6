package com.facebook.react.bridge;

/** Stand-in for React Native's Dynamic: a prop value of any JavaScript type. */
public interface Dynamic {
    ReadableType getType();

    double asDouble();
}
