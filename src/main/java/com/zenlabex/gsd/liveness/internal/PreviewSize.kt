/*
 * Holds a preview Size plus its longer and shorter side, so landscape and portrait sizes compare
 * alike; toString joins both sides.
 */
package com.zenlabex.gsd.liveness.internal

import android.util.Size
import oiad.NativeCore

class PreviewSize(width: Int, height: Int) {
    var size = Size(width, height)
    var longerSide = size.width.coerceAtLeast(size.height)
    var shorterSide = size.width.coerceAtMost(size.height)
    override fun toString(): String = NativeCore.string(2882) + longerSide + NativeCore.string(2883) + shorterSide + NativeCore.string(2884)
}
