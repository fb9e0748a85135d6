/*
 * Declares a zero default mode; class loading triggers one NativeCore.evxx call that receives this
 * class.
 */
package com.telvonor.Epassport;

import oiad.NativeCore;

public final class EpassportSettings {
    public static final int DEFAULT_MODE = 0;

    static {
        NativeCore.evxx(EpassportSettings.class, 45639, 45639);
    }
}
