/*
 * Wraps EPIDKit session-key creation in a static helper, which NECModule uses to turn the bundled
 * certificate stream into a session key string.
 */
package com.telvonor;

import java.io.InputStream;

import oiad.NativeCore;

import org.json.JSONException;

import sg.com.zenlabex.epidkit.EPIDKit;

public class SessionKeyHelper {

    public static final String SESSION_KEY_UNUSED = null;

    // field values are set by NativeCore
    static {
        NativeCore.initFields(SessionKeyHelper.class, 49616, 49616);
    }

    /**
     * Builds a new EPIDKit on every call, so no kit state carries over between calls.
     */
    public static String createSessionKey(InputStream stream) throws JSONException {
        return new EPIDKit().createSessionKey(stream);
    }

}
