/*
 * Reads liveness settings from a private SharedPreferences file whose name and every key start
 * with the same prefix; the class only reads, and each getter returns its default when the key is
 * absent.
 */
package com.zenlabex.gsd.liveness.internal

import android.content.Context
import android.content.SharedPreferences
import oiad.NativeCore

class LivenessPrefs(context: Context) {
    val prefix: String = NativeCore.string(2872)
    val enabledKey : String = prefix + NativeCore.string(2873)
    val flagKey: String = prefix + NativeCore.string(2874)
    val autoKey: String = prefix + NativeCore.string(2875)
    val thresholdKey: String = prefix + NativeCore.string(2876)
    val offsetKey: String = prefix + NativeCore.string(2877)
    val preferences: SharedPreferences = context.getSharedPreferences(prefix + NativeCore.string(2878), Context.MODE_PRIVATE)
    /**
     * Defaults: enabled and auto on, flag off, threshold 0.005, offset -40.
     */
    fun isEnabled(): Boolean = preferences.getBoolean(enabledKey, true)
    fun isFlag(): Boolean = preferences.getBoolean(flagKey, false)
    fun isAuto(): Boolean = preferences.getBoolean(autoKey, true)
    fun getThreshold(): Float = preferences.getFloat(thresholdKey, 0.005f)
    fun getOffset(): Float = preferences.getFloat(offsetKey, -40.0f)
}
