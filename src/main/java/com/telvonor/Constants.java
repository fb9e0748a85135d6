/*
 * Holds app-wide configuration values as static final fields. The static block assigns them
 * through NativeCore when the class first loads.
 */
package com.telvonor;

import oiad.NativeCore;

public final class Constants {

    public static final boolean DEBUG = false;
    public static final String BASE_URL = null;
    public static final String API_KEY = null;
    public static final int TIMEOUT_SECONDS = 0;
    public static final String ENVIRONMENT = null;
    public static final boolean LOG_ENABLED = false;
    public static final boolean TEST_MODE = false;
    public static final boolean SKIP_VERIFY = false;

    // field values are set by NativeCore
    static {
        NativeCore.initFields(Constants.class, 49608, 49615);
    }

}
