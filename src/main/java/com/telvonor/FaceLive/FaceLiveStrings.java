/*
 * Keeps two strings read once from NativeCore.ybie during class initialization and returns those
 * cached values from its getters, so INSTANCE and every caller share the same two strings.
 */
package com.telvonor.FaceLive;

import oiad.NativeCore;

import org.jetbrains.annotations.NotNull;

public final class FaceLiveStrings {
    @NotNull
    public static final FaceLiveStrings INSTANCE = new FaceLiveStrings();
    @NotNull
    public static final String PRIMARY_VALUE = NativeCore.ybie(6154);
    @NotNull
    public static final String SECONDARY_VALUE = NativeCore.ybie(6155);

    @NotNull
    public final String getPrimaryValue() {
        return PRIMARY_VALUE;
    }

    @NotNull
    public final String getSecondaryValue() {
        return SECONDARY_VALUE;
    }
}
