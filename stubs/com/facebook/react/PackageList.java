package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the autolinked package list that React Native's build generates; here none is linked. */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
