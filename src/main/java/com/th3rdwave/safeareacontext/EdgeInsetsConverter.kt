/*
 * Converts SafeAreaInsets and ScreenInsets, held in pixels, into density-independent values for
 * JavaScript. Each of the four functions reads top, right, bottom and left and divides them by the
 * screen density through PixelUtil. It then returns them either as a Kotlin map of Floats or as a
 * React WritableMap of Doubles. For example, 55 px at density 2.75 becomes 20 dp.
 */
package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.PixelUtil
import oiad.NativeCore.ns

internal object EdgeInsetsConverter {
    /**
     * Returns a HashMap, so key order is not kept. On a density 3.0 screen a top inset of 66 px
     * becomes 22.0 here.
     */
    @JvmStatic
    fun insetsToDipMap(insets: SafeAreaInsets): Map<String, Float> {
        val top = PixelUtil.toDIPFromPixel(insets.top)
        val right = PixelUtil.toDIPFromPixel(insets.right)
        val bottom = PixelUtil.toDIPFromPixel(insets.bottom)
        val left = PixelUtil.toDIPFromPixel(insets.left)
        return hashMapOf<String, Float>(
          ns(8363) to top,
          ns(8364) to right,
          ns(8365) to bottom,
          ns(8366) to left
        )
    }

    /**
     * The WritableMap form widens each Float to Double because it stores numbers through
     * putDouble.
     */
    @JvmStatic
    fun insetsToWritableMap(insets: SafeAreaInsets): WritableMap =
      Arguments.createMap().also {
        val top = PixelUtil.toDIPFromPixel(insets.top).toDouble()
        it.putDouble(ns(8369), top)
        val right = PixelUtil.toDIPFromPixel(insets.right).toDouble()
        it.putDouble(ns(8370), right)
        val bottom = PixelUtil.toDIPFromPixel(insets.bottom).toDouble()
        it.putDouble(ns(8371), bottom)
        val left = PixelUtil.toDIPFromPixel(insets.left).toDouble()
        it.putDouble(ns(8372), left)
      }

    /**
     * Same conversion as insetsToDipMap, but for ScreenInsets and under its own four keys.
     */
    @JvmStatic
    fun edgesToDipMap(screenInsets: ScreenInsets): Map<String, Float> {
        val top = PixelUtil.toDIPFromPixel(screenInsets.top)
        val right = PixelUtil.toDIPFromPixel(screenInsets.right)
        val bottom = PixelUtil.toDIPFromPixel(screenInsets.bottom)
        val left = PixelUtil.toDIPFromPixel(screenInsets.left)
        return hashMapOf<String, Float>(
          ns(8374) to top,
          ns(8375) to right,
          ns(8376) to bottom,
          ns(8377) to left
        )
    }

    @JvmStatic
    fun edgesToWritableMap(screenInsets: ScreenInsets): WritableMap =
      Arguments.createMap().also {
        val top = PixelUtil.toDIPFromPixel(screenInsets.top).toDouble()
        it.putDouble(ns(8380), top)
        val right = PixelUtil.toDIPFromPixel(screenInsets.right).toDouble()
        it.putDouble(ns(8381), right)
        val bottom = PixelUtil.toDIPFromPixel(screenInsets.bottom).toDouble()
        it.putDouble(ns(8382), bottom)
        val left = PixelUtil.toDIPFromPixel(screenInsets.left).toDouble()
        it.putDouble(ns(8383), left)
      }
}
