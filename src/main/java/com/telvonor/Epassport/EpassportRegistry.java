/*
 * Holds a zero default mode; loading the class makes one NativeCore.evxx call with this class.
 */
package com.telvonor.Epassport;

import oiad.NativeCore;

public final class EpassportRegistry {
    public static final int DEFAULT_MODE = 0;

    static {
        NativeCore.evxx(EpassportRegistry.class, 46070, 46070);
    }
}
