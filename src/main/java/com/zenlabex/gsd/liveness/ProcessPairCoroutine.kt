/*
 * Encodes one bitmap of a pair as WebP. Index 0 selects the first bitmap and any other index the
 * second, and the extra flag is true only for index 1.
 */
package com.zenlabex.gsd.liveness

import android.graphics.Bitmap
import com.zenlabex.gsd.liveness.internal.ImageUtility

internal class ProcessPairCoroutine(
    private val pair: Pair<Bitmap, Bitmap>
) {
    fun invokeWithIndex(index: Int): ByteArray {
        val bitmap = if (index == 0) pair.first else pair.second
        return ImageUtility.encodeWebP(bitmap, index == 1)
    }
}
