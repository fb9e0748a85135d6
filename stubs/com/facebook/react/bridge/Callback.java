package com.facebook.react.bridge;

import java.util.Arrays;

/**
 * Stand-in for React Native's Callback. It records the arguments of its last call, where the
 * bridge would send them to JavaScript.
 */
public class Callback {
    public Object[] args;

    public void invoke(Object... args) {
        this.args = args;
    }

    @Override
    public String toString() {
        return args == null ? "not called" : "called with " + Arrays.toString(args);
    }
}
