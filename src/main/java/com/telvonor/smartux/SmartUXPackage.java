/*
 * Plugs the analytics bridge into React Native: each createNativeModules call builds a new
 * SmartUXModule for the given context, and the package adds no native views.
 */
package com.telvonor.smartux;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** Registers SmartUXModule, through which JavaScript starts the analytics SDK. */
public class SmartUXPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new SmartUXModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
