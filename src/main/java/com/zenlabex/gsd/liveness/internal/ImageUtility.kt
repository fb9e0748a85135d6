/*
 * Loads two native libraries on first use, then offers native bitmap alignment, WebP decoding and
 * encoding through libwebp, and copies of camera plane buffers.
 */
package com.zenlabex.gsd.liveness.internal

import android.graphics.Bitmap
import com.google.webp.libwebp
import java.nio.Buffer
import java.nio.ByteBuffer
import oiad.NativeCore

internal object ImageUtility {
    init {
        // Both libraries load once, on first access to the object, before any external call such
        // as align can run.
        System.loadLibrary(NativeCore.getString(1750))
        System.loadLibrary(NativeCore.getString(1751))
    }

    external fun align(
        referenceBitmap: Bitmap,
        targetBitmap: Bitmap,
        referenceSheet: FloatArray,
        targetSheet: FloatArray,
        referenceOutput: FloatArray,
        targetOutput: FloatArray
    )

    fun decodeWebP(byteOriginal: ByteArray): Bitmap {
        val widthOut = intArrayOf(0)
        val heightOut = intArrayOf(0)

        val byteDecoded = libwebp.WebPDecodeARGB(byteOriginal, byteOriginal.size, widthOut, heightOut)

        val pixels = IntArray(byteDecoded.size / 4)
        // ByteBuffer reads big-endian by default, so each four-byte A,R,G,B group becomes one
        // 0xAARRGGBB int, the form createBitmap takes; 8 bytes give 2 pixels.
        ByteBuffer.wrap(byteDecoded).asIntBuffer().get(pixels)
        return Bitmap.createBitmap(pixels, widthOut.get(0), heightOut.get(0), Bitmap.Config.ARGB_8888)
    }

    fun copyBuffer(buffer: ByteBuffer): ByteBuffer {
        val copy = ByteBuffer.allocate(buffer.capacity())

        (buffer as Buffer).rewind()
        // Copies from position 0 up to the source limit; the second rewind resets the caller's
        // position to 0, and flip makes the copy readable from its start.
        copy.put(buffer)

        (buffer as Buffer).rewind()
        (copy as Buffer).flip()

        return copy
    }

    fun encodeWebP(bitmap: Bitmap, isEncrypted: Boolean = false): ByteArray {
        val byteBuffer = ByteBuffer.allocate(bitmap.width * bitmap.height * 4)
        bitmap.copyPixelsToBuffer(byteBuffer)
        // Row stride is width × 4, matching four bytes per pixel.
        return libwebp.WebPEncodeLosslessRGBA(byteBuffer.array(), bitmap.width, bitmap.height, bitmap.width * 4)
    }
}
