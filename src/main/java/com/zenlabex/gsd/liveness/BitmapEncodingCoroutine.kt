/*
 * Encodes a bitmap as WebP bytes through ImageUtility.encodeWebP, so a mapping lambda can call it
 * for each bitmap.
 */
package com.zenlabex.gsd.liveness

import android.graphics.Bitmap
import com.zenlabex.gsd.liveness.internal.ImageUtility

internal class BitmapEncodingCoroutine {

    fun encode(bitmap: Bitmap): ByteArray {
        return ImageUtility.encodeWebP(bitmap)
    }
}
