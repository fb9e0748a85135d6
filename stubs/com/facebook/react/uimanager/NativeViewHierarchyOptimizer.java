package com.facebook.react.uimanager;

/** Stand-in for React Native's NativeViewHierarchyOptimizer, handed to shadow nodes before layout. */
public class NativeViewHierarchyOptimizer {
}
